/*
 * Click handler that closes the dialog it was given; the ParchiListHolder argument is not kept.
 */
package app.location;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(ParchiListHolder parchiListHolder, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
