/*
 * Moves the rating dialog to its review step when clicked. It retitles the dialog, hides the later
 * button, and gives the rate button a new handler. The next press of that button marks the host as
 * rated, opens a fixed address with an ACTION_VIEW intent through the host's context, and
 * dismisses the dialog.
 */
package app.location;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ReviewPromptListener implements View.OnClickListener {
    public final RatingStore host;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button rateButton;
    public final Button laterButton;
    public final Dialog dialog;
    public ReviewPromptListener(RatingStore host, TextView titleView, TextView subtitleView, Button rateButton, Button laterButton, Dialog dialog){
        this.host=host;
        this.titleView=titleView;
        this.subtitleView=subtitleView;
        this.rateButton=rateButton;
        this.laterButton=laterButton;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        titleView.setText("Thanks!!! :)");
        subtitleView.setText("Could You Rate us Please?");
        // The old handler is cleared before the button is relabelled and given its new one.
        rateButton.setOnClickListener(null);
        laterButton.setVisibility(View.GONE);
        rateButton.setText("Leave Review");
        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // markRated runs before the intent is started, so the rating is recorded before
                // leaving the app.
                host.markRated();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://app.example/api/app"));
                host.context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
