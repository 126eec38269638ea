// Stand-in for the Cashfree payment SDK's CFPaymentService (billing, not rebuilt): a payment opens
// CFPaymentActivity, which answers through onActivityResult (request code REQ_CODE) with the
// SDK's result keys. It answers unpaid (txStatus CANCELLED); only a test's own call to
// answerPaidForTest makes it answer paid.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class CFPaymentService {
    public static final int REQ_CODE = 9919;
    private static final CFPaymentService INSTANCE = new CFPaymentService();
    static boolean paid;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    /** For tests only: whether the next payments succeed. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public void setOrientation(int orientation) {
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage) {
        start(activity, params, "CARD");
    }

    public void upiPayment(Activity activity, Map<String, String> params, String token, String stage) {
        start(activity, params, "UPI");
    }

    private void start(Activity activity, Map<String, String> params, String mode) {
        Intent intent = new Intent(activity, CFPaymentActivity.class);
        intent.putExtra("orderId", params.get("orderId"));
        intent.putExtra("orderAmount", params.get("orderAmount"));
        intent.putExtra("paymentMode", mode);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
