package app.order.invoice;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

public class RefundRequestCallback implements h.g_2 {
    public final Dialog dialog;
    public final Order_Tracker tracker;

    public RefundRequestCallback(Order_Tracker tracker, Dialog dialog) {
        this.tracker = tracker;
        this.dialog = dialog;
    }

    @Override
    public void b(h.f_2 call, IOException e) {
    }

    @Override
    public void a(h.f_2 call, h.g0 response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(tracker, "Refund Requested.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
