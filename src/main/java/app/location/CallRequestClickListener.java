/*
 * Handles the submit tap of the call-request dialog. It copies the phone and reason fields into
 * the shared OptionSelector form. It then checks that these two fields and the already chosen time
 * are non-empty and that the phone text is exactly 10 characters long. If the checks pass, it
 * posts a JSON body through the form's OkHttp client. The reply is handled later by
 * CallRequestCallback, which gets the same form and dialog. A JSON build failure is the only error
 * reported here, by posting RequestFailureToast to the main looper.
 */
package app.location;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CallRequestClickListener implements View.OnClickListener {

    public final OptionSelector form;
    public final EditText phoneInput;
    public final EditText reasonInput;
    public final Dialog requestDialog;

    public CallRequestClickListener(OptionSelector optionSelector, EditText phoneInput, EditText reasonInput, Dialog requestDialog) {
        this.form = optionSelector;
        this.phoneInput = phoneInput;
        this.reasonInput = reasonInput;
        this.requestDialog = requestDialog;
    }

    @Override
    public void onClick(View view) {
        // The form takes the current text before validation, so it holds the latest input even
        // when a check below shows a toast and stops.
        this.form.primaryOption = this.phoneInput.getText().toString();
        this.form.secondaryOption = this.reasonInput.getText().toString();

        // checking validity and performing network call
        if (this.form.primaryOption.equals("") || this.form.secondaryOption.equals("") || this.form.selectedOption.equals("")){
            Toast.makeText(this.form.context, "You haven't filled the form fully.", Toast.LENGTH_SHORT).show();
        } else {
            // phone number must be exactly 10 digits
            if(this.form.primaryOption.length() != 10){
                Toast.makeText(this.form.context, "Your phone number should be 10 digits", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject object = new JSONObject();
                    object.put("phone_number", "+91" + this.form.primaryOption);
                    object.put("reason_for_call", this.form.secondaryOption);
                    object.put("time_of_call", this.form.selectedOption);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
                    Request.Builder builder = new Request.Builder();
                    builder.url("https://service.example/api/in-bound/call/requests/create-update");
                    builder.post(body);
                    Request request = builder.build();
                    Call call = this.form.httpClient.newCall(request);
                    CallRequestCallback callback = new CallRequestCallback(this.form, requestDialog);
                    // enqueue returns at once and runs the request on OkHttp's dispatcher threads,
                    // so onClick does not wait for the reply and does not close the dialog itself.
                    call.enqueue(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the put calls above can throw JSONException; the failure toast is
                    // queued on the main looper rather than shown inline.
                    new Handler(Looper.getMainLooper()).post(new RequestFailureToast(this.form));
                }
            }
        }
    }
}
