/*
 * RecyclerView adapter over CartItem2 products, each row showing image, name, price and an add
 * button. Binding loads the first product image from Firebase Storage through Glide and wires
 * AddButtonClickListener to add the item to the cart. It also builds one product_page intent
 * carrying the id as Drug_Code, which the image and name listeners both start.
 */
package app.ui.products;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class ProductAddAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<CartItem2> items;
    public TextFormatter formatter = new TextFormatter();

    public ProductAddAdapter(Context context, ArrayList<CartItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout must contain the image, name, rate and add views that ProductViewHolder looks
        // up.
        View view = LayoutInflater.from(this.context).inflate(R.layout.generic_item_main_screen_add, viewGroup, false);

        return new ProductAddAdapter.ProductViewHolder(view);
    }

    /**
     * Lint warns when position is kept beyond the bind call; here it is stored in
     * AddButtonClickListener, so that warning is suppressed.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductAddAdapter.ProductViewHolder viewHolder = (ProductAddAdapter.ProductViewHolder) holder;

        // Only the first image of the item is loaded
        Glide.with(context)
                .load(FirebaseStorage.getInstance().getReference("/images/drug_photos/minImages/" + this.items.get(position).id + "/" + "1.webp"))
                .placeholder(R.drawable.art_board)
                .into(viewHolder.productImage);

        // The shown name is the formatted imageUrl field, not a separate name field.
        viewHolder.productName.setText(formatter.format(this.items.get(position).imageUrl));
        // Each item needs mrp set, since toString is called on it directly; 120.0 shows as Rs.
        // 120.0.
        viewHolder.productRate.setText("Rs. " + this.items.get(position).mrp.toString());

        viewHolder.addButton.setOnClickListener(new AddButtonClickListener(this, position, viewHolder));

        Intent prescription = new Intent(context, product_page.class);
        Bundle pBundle = new Bundle();
        // Drug_Code carries the item id as text to product_page.
        pBundle.putString("Drug_Code", this.items.get(position).id.toString());
        prescription.putExtras(pBundle);

        viewHolder.productImage.setOnClickListener(new ProductImageClickListener(this, prescription));
        viewHolder.productName.setOnClickListener(new ProductNameClickListener(this, prescription));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView productName;
        public TextView productRate;
        public Button addButton;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.image);
            productName = itemView.findViewById(R.id.name);
            productRate = itemView.findViewById(R.id.rate);
            addButton = itemView.findViewById(R.id.add);
        }
    }
}
