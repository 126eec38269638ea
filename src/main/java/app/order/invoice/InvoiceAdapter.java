/*
 * Binds the order's item list, and each item becomes one of two row layouts. An item with details
 * shows its formatted name and a nested list driven by CompInvoiceAdapter over the details' lines.
 * An item without details shows the price layout: drug code, quantity, a rate rounded up to whole
 * rupees, a thumbnail from Firebase Storage, and a composition read from the cached CartItem2 in
 * the "stored_items" preferences. Each bind sets the visibility of both layouts, so a recycled
 * holder never shows the layout of its previous item.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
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
 * Holds the caller's list directly; each row reads its item by position at bind time.
 */
public class InvoiceAdapter extends RecyclerView.Adapter {

    public ArrayList<OrderItem> items;
    public Context context;

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        public TextView drugCodeText, quantityText, rateText, nameText;
        public ImageView image;
        public RecyclerView compositionsList;
        public LinearLayoutCompat priceLayout;
        public ConstraintLayout compositionLayout;
        public TextView dcText;

        /**
         * drugCodeText is bound to the view with id cart_adapter_composition, and dcText is bound
         * to cart_adapter_dc.
         */
        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            priceLayout = itemView.findViewById(R.id.invoice_1);
            compositionLayout = itemView.findViewById(R.id.invoice_2);
            image = itemView.findViewById(R.id.image);
            drugCodeText = itemView.findViewById(R.id.cart_adapter_composition);
            quantityText = itemView.findViewById(R.id.cart_adapter_quantity);
            rateText = itemView.findViewById(R.id.cart_adapter_rate);
            TextView compositionText = itemView.findViewById(R.id.cart_adapter_composition);
            dcText = itemView.findViewById(R.id.cart_adapter_dc);
            nameText = itemView.findViewById(R.id.cart_adapter_name2);
            compositionsList = itemView.findViewById(R.id.cart_adapter_compositions);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.invoice_adapter, parent, false);
        return new InvoiceViewHolder(view);
    }

    public InvoiceAdapter(Context context, ArrayList<OrderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        InvoiceViewHolder viewHolder = ((InvoiceViewHolder) holder);
        // A non-null details object decides the layout: the composition layout for order items
        // with details, the price layout otherwise.
        if (this.items.get(pos).details != null) {
            viewHolder.compositionLayout.setVisibility(View.VISIBLE);
            viewHolder.priceLayout.setVisibility(View.GONE);
            OrderDetails details = this.items.get(pos).details;
            TextFormatter formatter = new TextFormatter();
            // Hyphens in the details id become spaces before formatting, e.g. "cold-relief-pack"
            // is passed as "cold relief pack".
            viewHolder.nameText.setText(formatter.formatName(details.id.replaceAll("-", " ")));
            // A new nested adapter and layout manager are created on every bind, so a recycled
            // holder always shows the current item's lines.
            CompInvoiceAdapter adapter = new CompInvoiceAdapter(context, details.items);
            viewHolder.compositionsList.setAdapter(adapter);
            viewHolder.compositionsList.setLayoutManager(new LinearLayoutManager(context));
        } else {
            viewHolder.compositionLayout.setVisibility(View.GONE);
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            double price = this.items.get(pos).price;
            double quantity = this.items.get(pos).quantity;
            // Same per-unit rate as CompInvoiceAdapter: total over quantity, so a quantity of zero
            // gives Infinity or NaN rather than an exception.
            Double rate = price / quantity;
            viewHolder.drugCodeText.setText(new StringBuilder().append("DRUG CODE:").append(this.items.get(pos).name.trim()).toString());
            // Both text views get the trimmed name with no space after the colon, e.g. "DRUG
            // CODE:D12".
            viewHolder.dcText.setText(new StringBuilder().append("DRUG CODE:").append(this.items.get(pos).name.trim()).toString());

            viewHolder.quantityText.setText(new StringBuilder().append("Quantity: ").append(this.items.get(pos).quantity).toString());
            // Rounded up before formatting: 33.4 becomes "₹34.00".
            viewHolder.rateText.setText(new StringBuilder().append("₹").append(String.format("%.2f", Math.ceil(rate))).toString());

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
            String smiles = this.items.get(pos).name.trim();
            // The trimmed item name is the preferences key, the same key CompInvoiceAdapter uses
            // for drug codes.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("stored_items", Context.MODE_PRIVATE);
            // Starts as null so that an IOException or ClassCastException leaves the "DRUG CODE:"
            // text untouched, as the check below then skips.
            CartItem2 cartItem = null;
            try {
                // An absent key falls back to a serialized empty CartItem2, giving a real object
                // instead of null.
                String csv = sharedPreferences.getString(smiles, ObjectSerializer.serialize(new CartItem2()));
                cartItem = (CartItem2) ObjectSerializer.deserialize(csv);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ClassCastException ignored) {

            }

            if (cartItem != null) {
                if (cartItem.name != null) {

                    viewHolder.drugCodeText.setText(formatter.formatComposition(cartItem.name));
                } else {

                    // Reached when an item was read but has no name, which includes the empty
                    // default used for absent keys.
                    viewHolder.drugCodeText.setText("Unable to Load");
                }
            }
            // The thumbnail path is built from the trimmed name, matching the per-code folder
            // layout used by CompInvoiceAdapter.
            String displayString = "/images/drug_photos/minImages/" + this.items.get(pos).name.trim() + "/1.webp";
            StorageReference reference = FirebaseStorage.getInstance().getReference(displayString);
            Glide.with(context).load(reference)
                    .placeholder(R.drawable.art_board)
                    .into(viewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
