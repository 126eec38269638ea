/*
 * Shows a short failure toast with the form's context, packaged as a Runnable so it can be posted
 * to a main-thread Handler.
 */
package app.location;

import android.widget.Toast;

public class RequestFailureToast implements Runnable {

    public final OptionSelector form;

    public RequestFailureToast(OptionSelector form) {
        this.form = form;
    }

    @Override
    public void run() {
        Toast.makeText(this.form.context, "Unable to Create Request", Toast.LENGTH_SHORT).show();
    }
}
