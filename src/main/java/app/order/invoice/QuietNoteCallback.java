/*
 * OkHttp callback that ignores the tracker it is given and discards both any response and any
 * failure, so the call's outcome is never observed.
 */
package app.order.invoice;

import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QuietNoteCallback implements Callback{
    public QuietNoteCallback(Order_Tracker tracker){

    }
    @Override
    public void onResponse(Call httpCall, Response httpResponse) {

    }
    @Override
    public void onFailure(Call httpCall, IOException e) {

    }
}
