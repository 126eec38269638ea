/*
 * Switches the rating dialog into a feedback form when clicked. It shows the input, hides the
 * toggle button, relabels the submit button, and marks the host as rated right away. It then gives
 * the submit button a new handler that writes the typed text under Feedback/<ratingId>/<seconds>
 * in the database and closes the dialog once the write succeeds.
 */
package app.location;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

public class FeedbackClickListener implements View.OnClickListener {
    public final RatingStore host;
    public final EditText feedbackInput;
    public final Button toggleButton;
    public final Button submitButton;
    public final TextView headingView;
    public final TextView detailView;
    public final Dialog dialog;
    public FeedbackClickListener(RatingStore host, EditText feedbackInput, Button toggleButton, Button submitButton, TextView headingView, TextView detailView, Dialog dialog){
        this.host=host;
        this.feedbackInput=feedbackInput;
        this.toggleButton=toggleButton;
        this.submitButton=submitButton;
        this.headingView=headingView;
        this.detailView=detailView;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        feedbackInput.setVisibility(View.VISIBLE);
        toggleButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(null);
        submitButton.setText("Submit");
        headingView.setText("How Can We Improve?");
        detailView.setText("Please give as detailed feedback as possible.");
        // The host is marked rated as soon as the form opens, before any feedback is sent.
        host.markRated();
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String feedback=feedbackInput.getText().toString();
                // Empty text does nothing and the dialog stays open; whitespace-only text is still
                // sent.
                if(feedback.equals("")){
                    return;
                }
                // Milliseconds are cut to whole seconds, so 123456789 becomes "123456". Two
                // submissions within the same second therefore target the same key.
                String timestamp=Long.valueOf(System.currentTimeMillis()/1000).toString();
                FirebaseDatabase.getInstance().getReference("Feedback/" + host.ratingId + "/" + timestamp).setValue(feedback).addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(host.context,"Feedback Logged. Thanks Every Bit of Feedback Helps us Improve.",Toast.LENGTH_LONG).show();
                        // The dialog closes only on success; a failed write leaves it open and
                        // shows no message.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
