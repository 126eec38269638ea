/*
 * Shows the saved-items list. It reads two serialized lists from the "wishlist" preferences,
 * "Cart" and "Cart_Trans", and wraps each entry in an OrderEnvelope: cart items fill drug, and
 * order details fill details. Cart entries come first in the merged list. The list goes to a
 * TransactionAdapter, whose click handler shares the same list and adapter; if nothing is loaded,
 * a toast is shown instead.
 */
package com.obrorix.services.UI.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrorix.services.R;
import app.cart.adapter.CartItem2;
import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.transaction.adapter.TransactionAdapter;

import common.serialization.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class wishlist_activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        Toolbar toolbar = this.findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);
        Context context = getApplicationContext();
        ImageView backIcon = toolbar.findViewById(R.id.back_icon);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Saved Items");
        Glide.with(context)
                .load(R.drawable.ic_baseline_arrow_back_ios_24).into(backIcon);
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences savedItems = getSharedPreferences("wishlist",MODE_PRIVATE);
        ArrayList<OrderEnvelope> envelopeList = new ArrayList<>();
        try {
            // A missing key falls back to a serialized empty list, which then goes through the
            // same deserialize call as a stored value.
            ArrayList<CartItem2> cartItems = (ArrayList<CartItem2>) ObjectSerializer.deserialize(savedItems
                    .getString("Cart",ObjectSerializer.serialize(new ArrayList<CartItem2>())));
            // A deserialized null is skipped, so envelopeList stays empty for this key.
            if(cartItems != null) {
                for (int i = 0; i < cartItems.size(); i++) {
                    OrderEnvelope orderEnvelope = new OrderEnvelope();
                    orderEnvelope.drug = cartItems.get(i);
                    envelopeList.add(orderEnvelope);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            ArrayList<OrderDetails> prescriptions = (ArrayList<OrderDetails>) ObjectSerializer.deserialize(savedItems.getString
                    ("Cart_Trans",ObjectSerializer.serialize(new ArrayList<OrderDetails>())));
            if(prescriptions != null) {
                for (int i = 0; i < prescriptions.size(); i++) {
                    OrderEnvelope orderEnvelope = new OrderEnvelope();
                    orderEnvelope.details = prescriptions.get(i);
                    envelopeList.add(orderEnvelope);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            envelopeList = null;
        }
        if (envelopeList != null && envelopeList.size()>0) {
            TransactionAdapter adapter = new TransactionAdapter(this, envelopeList, Boolean.TRUE);
            // WishlistRemovalHandler receives the same list instance the adapter was built from,
            // together with the adapter itself.
            adapter.itemClickListener = new WishlistRemovalHandler(envelopeList, adapter);
            RecyclerView recyclerView = this.findViewById(R.id.recycler);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }else{
            // This message covers both an empty wishlist and a failed read of "Cart_Trans".
            Toast.makeText(this,"You haven't saved any items.",Toast.LENGTH_SHORT).show();
        }
    }
}
