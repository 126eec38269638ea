/*
 * RecyclerView adapter like ProductAddAdapter but without price or add button: each row shows only
 * an image and a name. Each bind loads the first product image from Firebase Storage through Glide
 * and builds a product_page intent with the id as Drug_Code, which both the image and name
 * listeners start.
 */
package app.ui.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.adapter.CartItem2;
import app.location.TextFormatter;

import com.obrorix.services.R;
import com.obrorix.services.UI.Product_Page.product_page;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

public class ProductListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<CartItem2> items;
    public TextFormatter formatter = new TextFormatter();

    public ProductListAdapter(Context context, ArrayList<CartItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This layout needs only the image and name views that ProductViewHolder looks up.
        View view = LayoutInflater.from(this.context).inflate(R.layout.generic_adapter_noadd, viewGroup, false);

        return new ProductListAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here always returns this adapter's
        // ProductViewHolder.
        ProductListAdapter.ProductViewHolder viewHolder = (ProductListAdapter.ProductViewHolder) holder;

        // Only the first image of the item is loaded
        Glide.with(context)
                .load(FirebaseStorage.getInstance().getReference("/images/drug_photos/minImages/" + this.items.get(position).id + "/" + "1.webp"))
                .placeholder(R.drawable.art_board)
                .into(viewHolder.productImage);

        // The shown name is the formatted imageUrl field.
        viewHolder.productName.setText(formatter.format(this.items.get(position).imageUrl));

        Intent prescription = new Intent(context, product_page.class);
        Bundle pBundle = new Bundle();
        pBundle.putString("Drug_Code", this.items.get(position).id.toString());
        prescription.putExtras(pBundle);

        // One intent instance is shared by both listeners of a row, so a tap on either opens the
        // same product.
        viewHolder.productImage.setOnClickListener(new PlainImageClickListener(this, prescription));
        viewHolder.productName.setOnClickListener(new PlainNameClickListener(this, prescription));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView productName;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.image);
            productName = itemView.findViewById(R.id.name);
        }
    }
}
