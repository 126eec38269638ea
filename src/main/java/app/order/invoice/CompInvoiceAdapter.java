/*
 * Shows each OrderLine of a composition order as one row with its drug code, quantity, a per-unit
 * rate rounded up to whole rupees, a composition text and a thumbnail. InvoiceAdapter builds one
 * of these for each order item that carries details and nests it inside that item's row. Each bind
 * reads three sources: the line's own fields, the cached CartItem2 in the "stored_items"
 * preferences (keyed by the trimmed drug code), and an image in Firebase Storage that Glide loads.
 */
package app.order.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.cart.adapter.CartItem2;
import app.location.TextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import common.serialization.ObjectSerializer;
import okhttp3.OkHttpClient;

/**
 * The adapter keeps the caller's list object, not a copy, so getItemCount and each bind read
 * whatever that list holds at the time.
 */
public class CompInvoiceAdapter extends RecyclerView.Adapter {

    public ArrayList<OrderLine> items;
    public Context context;

    public class CompViewHolder extends RecyclerView.ViewHolder {

        public TextView drugCodeText, quantityText, rateText, compositionText;
        public ImageView image;
        public ConstraintLayout topLayout;
        /**
         * Looks up every child view once per holder, so binding a recycled row does not search the
         * view tree again.
         */
        public CompViewHolder(@NonNull View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top);
            image = itemView.findViewById(R.id.image);
            drugCodeText = itemView.findViewById(R.id.cart_adapter_drug_code);
            quantityText = itemView.findViewById(R.id.cart_adapter_quantity);
            rateText = itemView.findViewById(R.id.cart_adapter_rate);
            compositionText = itemView.findViewById(R.id.cart_adapter_composition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.comp_invoice_adapter, parent, false);
        return new CompViewHolder(view);
    }

    public CompInvoiceAdapter(Context context, ArrayList<OrderLine> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        CompViewHolder viewHolder = ((CompViewHolder) holder);
        double price = this.items.get(pos).price;
        double quantity = this.items.get(pos).quantity;
        // Rate is the line total divided by quantity, e.g. price 105 and quantity 10 give 10.5;
        // with a quantity of zero, double division yields Infinity or NaN instead of throwing.
        Double rate = price / quantity;
        viewHolder.drugCodeText.setText(new StringBuilder().append("DRUG CODE: ").append(this.items.get(pos).drugCode.trim()).toString());

        viewHolder.quantityText.setText(new StringBuilder().append("Quantity: ").append(this.items.get(pos).quantity).toString());
        // Math.ceil rounds the rate up to a whole rupee before formatting, so 10.5 is shown as
        // "₹11.00" and 10.0 as "₹10.00".
        viewHolder.rateText.setText(new StringBuilder().append("₹").append(String.format("%.2f", Math.ceil(rate))).toString());
        viewHolder.compositionText.setVisibility(View.VISIBLE);
        viewHolder.compositionText.setText(new StringBuilder().append("DRUG CODE: ").append(this.items.get(pos).drugCode.trim()).toString());

        // Both branches set visibility because holders are recycled; without the else, a row
        // reused from position 0 would keep the top view hidden.
        if (pos == 0) {
            viewHolder.topLayout.setVisibility(View.GONE);
        } else {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
        }
        // The image path uses the trimmed drug code, e.g. code "D12 " maps to
        // /images/drug_photos/minImages/D12/1.webp.
        String displayString = "/images/drug_photos/minImages/" + this.items.get(pos).drugCode.trim() + "/1.webp";
        StorageReference reference = FirebaseStorage.getInstance().getReference(displayString);
        // These objects are built but never used
        Map<Integer, Integer> quantities = new HashMap<>();
        TreeSet<Integer> drugCodes = new TreeSet<>();
        List<CartItem2> items = new ArrayList<>();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient client1 = httpClientBuilder.build();
        TextFormatter formatter = new TextFormatter();
        String smiles = this.items.get(pos).drugCode.trim();
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("stored_items", Context.MODE_PRIVATE);
        CartItem2 cartItem = new CartItem2();
        try {
            // The default is a serialized empty CartItem2, so a code with no stored entry
            // deserializes to a fresh item instead of failing; on IOException or
            // ClassCastException the empty item made above is kept.
            String csv = sharedPreferences.getString(smiles, ObjectSerializer.serialize(new CartItem2()));
            cartItem = (CartItem2) ObjectSerializer.deserialize(csv);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassCastException ignored) {

        }
        String smile = cartItem.name;
        // With no cached name, the composition text keeps the drug-code text set earlier in this
        // bind.
        if (smile != null) {

            viewHolder.compositionText.setText(formatter.formatComposition(smile));
        }
        // The placeholder shows until the Storage image loads or if it cannot be fetched.
        Glide.with(this.context).load(reference)
                .placeholder(R.drawable.art_board)
                .into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
