/*
 * Shows a full-screen dialog that warns about the cash-on-delivery charge and lets the user either
 * keep cash on delivery or switch to online payment. The caller sets codListener and
 * onlineListener, then calls showConfirmation. Each button closes the dialog and then reports the
 * choice to its listener.
 */
package app.location;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrorix.services.R;

import com.bumptech.glide.Glide;

public class CodConfirmationDialog {

    /**
     * Called when the user keeps cash on delivery.
     */
    public interface CashOnDeliveryListener {
        void onCashOnDelivery();
    }

    public CashOnDeliveryListener codListener = null;

    /**
     * Called when the user chooses to pay online instead.
     */
    public interface OnlinePaymentListener {
        void onSwitchOnline();
    }

    public OnlinePaymentListener onlineListener = null;

    public Context context;

    public CodConfirmationDialog(Context ctx) {
        this.context = ctx;
    }

    public void showConfirmation() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.cod_confirmation);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The window first gets the screen width in pixels and keeps its current height.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = dialog.getWindow().getAttributes().height;
        dialog.getWindow().setLayout(width, height);
        // These attributes start from the window's current ones, make the window fill its parent
        // both ways, center it, and apply the dialog animation style.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        ImageView imageView = dialog.findViewById(R.id.image_holder);
        Glide.with(context).load(R.drawable.cod_confirm).into(imageView);
        // The rate_button view acts as the cash-on-delivery choice and feedback_button as the
        // online-payment choice; their labels are set below.
        final Button rateBtn = dialog.findViewById(R.id.rate_button);
        final Button okBtn = dialog.findViewById(R.id.feedback_button);
        EditText feedbackBox = dialog.findViewById(R.id.feedback_form);
        TextView title = dialog.findViewById(R.id.title);
        TextView body = dialog.findViewById(R.id.body);
        title.setText("Are You Sure About COD?");
        body.setText("Unfortunately, cash on delivery isn't free.\n \n" +
                "Our Delivery Partner Charges Us Rs. 50 For Every COD Order.\n " +
                "\nPay Online and Save that Rs. 50!");
        rateBtn.setText("Continue with Cash On Delivery");
        // Both listeners must be set before the user taps, since each button calls its listener
        // without a null check.
        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                codListener.onCashOnDelivery();
            }
        });

        okBtn.setText("Switch to Online Payment");
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                onlineListener.onSwitchOnline();
            }
        });
        dialog.show();
    }
}
