package app.order.invoice;

import android.widget.Toast;

import com.obrorix.services.UI.Order.Order_Tracker;

import d.f.a.c.n.g_2;

public class UploadFailureCallback implements g_2 {
    public final Order_Tracker tracker;

    public UploadFailureCallback(Order_Tracker tracker){
        this.tracker = tracker;
    }

    @Override
    public void a(Exception e) {
        Toast.makeText(tracker,"Unable to Upload Prescription",0).show();
    }
}
