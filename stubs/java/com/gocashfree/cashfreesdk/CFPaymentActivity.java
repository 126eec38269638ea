// Stand-in for the Cashfree payment SDK's checkout screen: it finishes at once with the result
// keys the SDK returns (txStatus, orderId, orderAmount, paymentMode, referenceId, txMsg).
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra("orderId", request.getStringExtra("orderId"));
        result.putExtra("orderAmount", request.getStringExtra("orderAmount"));
        result.putExtra("paymentMode", request.getStringExtra("paymentMode"));
        if (CFPaymentService.paid) {
            result.putExtra("txStatus", "SUCCESS");
            result.putExtra("referenceId", "CF" + System.currentTimeMillis());
            result.putExtra("txMsg", "Transaction Successful");
        } else {
            result.putExtra("txStatus", "CANCELLED");
            result.putExtra("txMsg", "Payment not completed");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
