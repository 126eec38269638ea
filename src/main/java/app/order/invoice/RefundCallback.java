package app.order.invoice;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

public class RefundCallback implements h.g_2 {
    public RefundCallback(Order_Tracker tracker) {}

    @Override
    public void b(h.f_2 call, IOException e) {}

    @Override
    public void a(h.f_2 call, h.g0 response) {}
}
