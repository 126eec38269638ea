/*
 * Copies the label of the checked payment radio button into the tracker's billingText and shows
 * the extra text field only when that label is "Other". When the reported button is not checked,
 * it hides the field and clears billingText.
 */
package app.order.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrorix.services.UI.Order.Order_Tracker;

public class PaymentMethodListener implements RadioGroup.OnCheckedChangeListener {
    public final Order_Tracker tracker;
    public final EditText otherField;

    public PaymentMethodListener(Order_Tracker tracker, EditText otherField) {
        this.tracker = tracker;
        this.otherField = otherField;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton button = radioGroup.findViewById(i);
        // INVISIBLE keeps the field's layout space, so the form does not shift when it appears or
        // hides.
        if (button.isChecked()) {
            this.tracker.billingText = button.getText().toString();
            if(this.tracker.billingText.equals("Other")){
                this.otherField.setVisibility(View.VISIBLE);

            }else{
                this.otherField.setVisibility(View.INVISIBLE);
            }
        }else{
            this.otherField.setVisibility(View.INVISIBLE);
            this.tracker.billingText = "";
        }
    }
}
