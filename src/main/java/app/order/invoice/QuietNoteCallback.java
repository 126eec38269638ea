package app.order.invoice;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

import h.f_2;
import h.g0;
import h.g_2;

public class QuietNoteCallback implements g_2{
    public QuietNoteCallback(Order_Tracker tracker){

    }
    @Override
    public void a(f_2 httpCall, g0 httpResponse) {

    }
    @Override
    public void b(f_2 httpCall,IOException e) {

    }
}
