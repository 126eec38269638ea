/*
 * Dismisses the given dialog whenever the attached view is tapped; the OptionSelector argument is
 * not stored.
 */
package app.location;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(OptionSelector optionSelector, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
