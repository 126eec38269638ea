/*
 * Handles a cart row's substitute action: it copies that cart item into a one-element CartItem2
 * list, shows the adapter's progress bar and prepares a dialog with a recycler. It then starts an
 * asynchronous HTTP request keyed by the item's drug code. SubstituteFetchCallback receives the
 * list, recycler and dialog to handle the reply.
 */
package app.cart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;
import okhttp3.Call;
import okhttp3.Request;

public class SubstituteClickListener implements View.OnClickListener {
    public final CartAdapter host;
    public final int position;

    public SubstituteClickListener(CartAdapter cartAdapter, int pos) {
        host = cartAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        CartItem2 entry = new CartItem2();
        // Fields are mapped into the shape MarketProductAdapter reads: its price text shows mrp,
        // its packet text shows price as pack size, and its dosage-form switch reads brand.
        entry.mrp = host.cartItems.get(position).price;
        entry.name = host.cartItems.get(position).composition;
        entry.price = host.cartItems.get(position).packetSize;
        entry.available = false;
        // MarketProductAdapter shows this value, passed through TextFormatter, as the card's name
        // text.
        entry.imageUrl = "JAM_" + host.cartItems.get(position).drugCode;
        entry.brand = host.cartItems.get(position).method;
        // drugCode must be a decimal integer string, or parseInt throws NumberFormatException
        // before any request is made.
        entry.id = Integer.parseInt(host.cartItems.get(position).drugCode);
        ArrayList<CartItem2> temp = new ArrayList();
        temp.add(entry);
        CartAdapter cartAdapter = host;
        String id = temp.get(0).id.toString();
        // The spinner appears before the dialog is built or the request is sent.
        cartAdapter.progressBar.setVisibility(View.VISIBLE);
        Dialog dialog1 = new Dialog(cartAdapter.context);
        dialog1.setContentView(R.layout.substitute_creator);
        RecyclerView recyclerView = dialog1.findViewById(R.id.recycler);
        Request request = new Request.Builder().url("https://service.example/api/validation/jak-to-jak/conveter/" + id).build();
        Call call = CartAdapter.createHttpClient().newCall(request);
        // The cast needs the adapter's context to be an Activity; enqueue returns at once, and
        // OkHttp runs the callback on a background thread.
        call.enqueue(new SubstituteFetchCallback(cartAdapter, (Activity) cartAdapter.context, temp, recyclerView, dialog1));
    }
}
