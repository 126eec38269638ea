package app.location;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The reply to a call-back request: on success the dialog closes with a confirmation, otherwise
 * the failure toast shows and the dialog stays open.
 */
public class CallRequestCallback implements Callback {
    public final OptionSelector form;
    public final Dialog dialog;

    public CallRequestCallback(OptionSelector form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        new Handler(Looper.getMainLooper()).post(new RequestFailureToast(form));
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean success = response.isSuccessful();
        response.close();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                Toast.makeText(form.context, "We Will Call You Soon", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                new RequestFailureToast(form).run();
            }
        });
    }
}
