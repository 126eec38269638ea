/*
 * Shows the order envelopes passed in the launching intent under "bos" in a vertical list, with a
 * cart button below. Pressing the button merges each envelope's drug or its details into the cart
 * through CartManager, then opens the cart screen. A listener on the "internal_cart" preferences
 * recounts the "Cart" and "Cart_Trans" lists and writes their total onto the button. The label
 * changes only when that preference file changes; onCreate never sets a count itself.
 */
package com.obrorix.services.UI.Prescriptions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.cart;

import common.serialization.ObjectSerializer;
import app.location.CartManager;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.transaction.adapter.TransactionAdapter;
import app.cart.adapter.CartItem2;

import java.io.IOException;
import java.util.ArrayList;

public class Transcription_Activity extends AppCompatActivity {
    // Preferences hold their listeners weakly; the screen keeps its own alive.
    public SharedPreferences.OnSharedPreferenceChangeListener cartListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transcription_viewer_new);
        Toolbar toolbar = findViewById(R.id.parchi_toolbar);

        setSupportActionBar(toolbar);

        // Glide is given the application context, so the icon load follows the application's
        // lifecycle rather than this screen's.
        final Context context = getApplicationContext();

        ImageView iconView = toolbar.findViewById(R.id.back_icon);

        TextView textView = toolbar.findViewById(R.id.title);

        textView.setText("My Transcriptions");

        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(iconView);

        // The back icon closes this screen, returning to whatever screen started it.
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        ArrayList<OrderEnvelope> items = new ArrayList<>();
        // This single list feeds both the adapter and the cart button, so both show and merge the
        // same envelopes; the cast is unchecked.
        ArrayList<OrderEnvelope> extra_items = (ArrayList<OrderEnvelope>) getIntent().getSerializableExtra("bos");

        Button cartButton = findViewById(R.id.trans_view_cart);

        cartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each envelope adds its product when one is set. Otherwise it adds its details,
                // but only when items is non-null. Envelopes with neither are skipped. Each merge
                // uses its own CartManager over a one-element list.
                for (int index = 0; index < extra_items.size(); ++index) {
                    if (extra_items.get(index).drug != null) {
                        ArrayList<CartItem2> temp = new ArrayList<>();
                        temp.add(extra_items.get(index).drug);
                        // The list for the unused kind is passed as null, and only the merge
                        // method matching the non-null list is called.
                        CartManager cartManager = new CartManager(Transcription_Activity.this, temp, null);
                        cartManager.mergeCartItems();
                    } else {
                        if (extra_items.get(index).details.items != null) {
                            ArrayList<OrderDetails> temp = new ArrayList<>();
                            temp.add(extra_items.get(index).details);
                            CartManager cartManager = new CartManager(Transcription_Activity.this, null, temp);
                            cartManager.mergeTransactionItems();
                        }
                    }
                }
                // The cart screen is started after the loop has called a merge for every envelope
                // that qualifies.
                Intent intent = new Intent(Transcription_Activity.this, cart.class);
                startActivity(intent);
            }
        });

        SharedPreferences sharedPreferencesCart = getSharedPreferences("internal_cart", Context.MODE_PRIVATE);

        // The callback runs for a change to any key in "internal_cart", not only the two keys it
        // reads.
        sharedPreferencesCart.registerOnSharedPreferenceChangeListener(cartListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

                try {
                    // A missing key falls back to a serialized empty list, so it counts as zero;
                    // for example, 2 stored cart items and 1 stored transaction give "Cart [3]".
                    ArrayList<CartItem2> retrieve_items = (ArrayList<CartItem2>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart", ObjectSerializer.serialize(new ArrayList<CartItem2>())));
                    ArrayList<OrderDetails> retrieve_trans = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(sharedPreferences.getString("Cart_Trans", ObjectSerializer.serialize(new ArrayList<OrderDetails>())));
                    Integer item_number = retrieve_items.size() + retrieve_trans.size();
                    cartButton.setText("Cart [" + item_number + "]");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        TransactionAdapter transactionAdapter = new TransactionAdapter(Transcription_Activity.this, extra_items, Boolean.FALSE);
        RecyclerView viewRecycler = findViewById(R.id.trans_view_recycler);
        viewRecycler.setAdapter(transactionAdapter);
        // The layout is vertical and not reversed, so the envelopes appear in list order from the
        // top.
        viewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
