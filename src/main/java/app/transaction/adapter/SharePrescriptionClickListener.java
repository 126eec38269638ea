/*
 * Opens a bottom-anchored prompt for sharing one prescription by phone number. The prompt layout's
 * email and extra number fields are hidden, so only the phone field and Share button remain. The
 * button gets a PhoneShareClickListener holding this adapter, the phone field, the row position
 * and the dialog. The dialog is dismissed later in that chain, only after a successful copy.
 */
package app.transaction.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrorix.services.R;

public class SharePrescriptionClickListener implements View.OnClickListener {
    public final PrescriptionAdapter adapter;
    public final int position;

    public SharePrescriptionClickListener(PrescriptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.phone_email_prompt);
        int height = adapter.context.getResources().getDisplayMetrics().heightPixels;
        int width = adapter.context.getResources().getDisplayMetrics().widthPixels;
        // This full-display size is later replaced by the MATCH_PARENT and WRAP_CONTENT values set
        // in the copied attributes below.
        dialog.getWindow().setLayout(width, height);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current attributes are copied first so only width, height, gravity and animation
        // change and the rest are kept.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With WRAP_CONTENT height and BOTTOM gravity, the prompt sits as a sheet at the screen's
        // lower edge, spanning its width.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);

        EditText phoneEditText = dialog.findViewById(R.id.phone_email_pinput);
        EditText addOrderEditText = dialog.findViewById(R.id.phone_email_einput);
        Button shareButton = dialog.findViewById(R.id.phone_email_submit_button);
        EditText userNumEdText = dialog.findViewById(R.id.phone_email_ninput);
        TextView title = dialog.findViewById(R.id.phone_email_title);
        title.setText("Share Prescription");
        // GONE also removes the fields from layout, so the prompt shrinks to the phone field.
        addOrderEditText.setVisibility(View.GONE);
        userNumEdText.setVisibility(View.GONE);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new PhoneShareClickListener(adapter, phoneEditText, position, dialog));
        dialog.show();
    }
}
