/*
 * Toggles an order's payment type between online and cash on delivery each time the view is
 * clicked. Leaving "Online" opens a CodConfirmationDialog: its cash-on-delivery callback applies
 * the change, and its online callback reopens the tracker's online payment dialog. The switch back
 * to Online happens at once, with no dialog. Both directions shift the total and shipping charge
 * by 50 when the delivery method is not "Delivery", update the local order fields, refresh the
 * buttons, and pass a JSON patch to tracker.updateOrderInfo.
 */
package app.order.invoice;

import android.view.View;

import com.obrorix.services.UI.Order.Order_Tracker;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.CodConfirmationDialog;

public class PaymentChangeListener implements View.OnClickListener{
    public final Order_Tracker tracker;

    public PaymentChangeListener(Order_Tracker tracker){ this.tracker = tracker; }

    @Override
    public void onClick(View view) {
        // Any payment type other than exactly "Online", not only "COD", falls to the else branch
        // and is switched to Online.
        if (tracker.order.paymentType.equals("Online")) {
            CodConfirmationDialog confirmationDialog = new CodConfirmationDialog(tracker);
            confirmationDialog.codListener = new CodConfirmationDialog.CashOnDeliveryListener() {
                @Override
                public void onCashOnDelivery() {
                    try {
                        JSONObject statusObject = new JSONObject();
                        statusObject.put("payment_type", "COD");
                        // The 50 surcharge applies only when the delivery method is not
                        // "Delivery". For example, a total of "450" with shipping "0" becomes 500
                        // and 50 in the JSON and in the order fields. Non-numeric text makes
                        // parseInt throw NumberFormatException, which the JSONException catch does
                        // not handle.
                        if (!tracker.order.deliveryMethod.equals("Delivery")) {
                            statusObject.put("total_amount", Integer.parseInt(tracker.order.totalAmountText) + 50);
                            statusObject.put("shipping_charge", Integer.parseInt(tracker.order.shippingCharge) + 50);
                            tracker.order.totalAmountText = "" + (Integer.parseInt(tracker.order.totalAmountText) + 50);
                            tracker.order.shippingCharge = "" + (Integer.parseInt(tracker.order.shippingCharge) + 50);
                        }
                        // The local type is set before setupButtons so the buttons reflect the new
                        // state.
                        tracker.order.paymentType = "COD";
                        tracker.setupButtons();
                        tracker.updateOrderInfo(statusObject, true);
                    } catch (JSONException e) {

                    }
                }
            };
            confirmationDialog.onlineListener = new CodConfirmationDialog.OnlinePaymentListener() {
                @Override
                public void onSwitchOnline() {
                    Order_Tracker.showOnlinePaymentDialog(tracker);
                }
            };
            confirmationDialog.showConfirmation();
        } else {
            try {
                JSONObject statusObject = new JSONObject();
                statusObject.put("payment_type", "Online");
                // Reverses the COD surcharge, so for example 500 and 50 return to 450 and 0.
                if (!tracker.order.deliveryMethod.equals("Delivery")) {
                    statusObject.put("total_amount", Integer.parseInt(tracker.order.totalAmountText) - 50);
                    statusObject.put("shipping_charge", Integer.parseInt(tracker.order.shippingCharge) - 50);
                    tracker.order.totalAmountText = "" + (Integer.parseInt(tracker.order.totalAmountText) - 50);
                    tracker.order.shippingCharge = "" + (Integer.parseInt(tracker.order.shippingCharge) - 50);
                }
                tracker.order.paymentType = "Online";
                tracker.setupButtons();
                tracker.updateOrderInfo(statusObject, true);
            } catch (JSONException e) {

            }
        }
    }
}
