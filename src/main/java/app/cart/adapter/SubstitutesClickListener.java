/*
 * Sends the row's drug, wrapped in a one-item list, to a substitute lookup by its id, and hands
 * the reply to SubstituteFetchCallback together with a fresh CartAdapter, the activity, a dialog
 * and its recycler. The host CartAdapter starts empty with a total of 0.0, shares the cart's
 * settings and reports changes through a CompositionUpdateListener on this adapter.
 */
package app.cart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * "Substitutes" of a drug row in the cart: asks for its substitutes and shows them in a dialog
 * from which one can be added; the cart reloads after that.
 */
public class SubstitutesClickListener implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final int position;

    public SubstitutesClickListener(CartItemsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArrayList<CartItem2> drug = new ArrayList<>();
        drug.add(adapter.items.get(position).drug);
        CartAdapter host = new CartAdapter(adapter.context, new ArrayList<>(), 0.0, adapter.hasParchi,
                adapter.quantityMap, adapter.mode, adapter.progressBar);
        host.setChangeListener(new CompositionUpdateListener(adapter));
        adapter.progressBar.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.substitute_creator);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler);
        Request request = new Request.Builder()
                .url("https://service.example/api/validation/jak-to-jak/conveter/" + drug.get(0).id).build();
        // enqueue returns at once and the callback runs on OkHttp's thread; the cast requires the
        // adapter's context to be an Activity.
        CartItemsAdapter.createHttpClient().newCall(request)
                .enqueue(new SubstituteFetchCallback(host, (Activity) adapter.context, drug, recyclerView, dialog));
    }
}
