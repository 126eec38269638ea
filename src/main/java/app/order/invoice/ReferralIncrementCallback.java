package app.order.invoice;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

public class ReferralIncrementCallback implements h.g_2 {
    public ReferralIncrementCallback(Order_Tracker tracker) {}

    @Override
    public void b(h.f_2 call, IOException e) {}

    @Override
    public void a(h.f_2 call, h.g0 response) {}
}
