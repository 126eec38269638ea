/*
 * Renders marketplace product cards for a horizontal or grid list. Each bind sizes the card from
 * the screen width and fills price, name, code and a packet description chosen by dosage-form
 * string. It also wires click listeners that carry this adapter and the position, plus the holder
 * for the quantity and purchase controls. Cart state comes from a CartManager built in the
 * constructor: items already in the cart show the quantity editor with their stored count, others
 * only the purchase button. A per-holder text watcher is swapped on every bind so quantity edits
 * go to the current position.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.CartManager;
import app.location.TextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class MarketProductAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's own list, used as is rather than
     * copied.
     */
    public ArrayList<CartItem2> items = new ArrayList<>();
    public Boolean expanded = false;
    public Context context;
    public TextFormatter stringFormatter = new TextFormatter();
    /**
     * Display width in pixels, read once in the constructor; card width and margins are fractions
     * of it.
     */
    public int screenWidth;
    /**
     * Built with two null arguments; here it is only asked whether an item is in the cart and for
     * its quantity.
     */
    public CartManager cartManager;

    /**
     * The context must be an Activity because it is cast to read the display metrics; any other
     * Context throws ClassCastException.
     */
    public MarketProductAdapter(Context c, ArrayList entries) {
        context = c;
        items = entries;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        cartManager = new CartManager(context, null, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.grid_item_marketplace, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        // Both controls are made visible first because a recycled view may have had either hidden
        // by an earlier bind; the cart check below hides one again.
        productViewHolder.purchaseButton.setVisibility(View.VISIBLE);
        productViewHolder.quantityLayout.setVisibility(View.VISIBLE);
        // Each card takes 40% of the screen width with 2.5% margins on both sides
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) productViewHolder.unitLayout.getLayoutParams();
        // On a 1080-pixel-wide screen this gives width 432 and margins of 27 each, so one card
        // occupies 486 pixels.
        layoutParams.width = (int) (((double) screenWidth) * 0.4d);
        layoutParams.leftMargin = (int) (((double) screenWidth) * 0.025d);
        layoutParams.rightMargin = (int) (((double) screenWidth) * 0.025d);
        productViewHolder.unitLayout.setLayoutParams(layoutParams);
        // MRP rounded to a whole rupee, e.g. 49.6 shows as "₹ 50".
        productViewHolder.price.setText("\u20B9 " + Math.round(items.get(position).mrp));
        // The name text is the item's imageUrl run through TextFormatter; tapping it opens the
        // product just as tapping the image does.
        productViewHolder.company.setText(stringFormatter.format(items.get(position).imageUrl));
        productViewHolder.company.setTextColor(context.getResources().getColor(R.color.colorBlack));
        productViewHolder.company.setOnClickListener(new MarketOpenProductClick(this, position));
        productViewHolder.drugCode.setText("DRUG CODE: " + items.get(position).id);
        productViewHolder.method.setText(items.get(position).brand);
        // Equal min and max lines give every card's name area the same height whatever the text
        // length.
        productViewHolder.company.setMinLines(4);
        productViewHolder.company.setMaxLines(4);
        // At most one decimal, and a whole number drops the fraction: 10.0 prints "10", 12.5
        // prints "12.5".
        DecimalFormat integerFormat = new DecimalFormat("###.#");
        // Packet description depends on the dosage form
        if (items.get(position).brand.equals("Tablet/Capsule")) {
            productViewHolder.packet.setText("strip of " + integerFormat.format(items.get(position).price) + " tablets");
        } else if (items.get(position).brand.equals("drops")) {
            productViewHolder.packet.setText("vial of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("enema")) {
            productViewHolder.packet.setText("enemas of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Gel/Cream/Ointment")) {
            // Only this form takes the unit from the item's unit field instead of a fixed word.
            productViewHolder.packet.setText("containers of " + integerFormat.format(items.get(position).price) + " " + items.get(position).unit);
        } else if (items.get(position).brand.equals("glue")) {
            productViewHolder.packet.setText("containers of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("gum")) {
            productViewHolder.packet.setText("packets of " + integerFormat.format(items.get(position).price) + " sticks");
        } else if (items.get(position).brand.equals("inhalation vapours")) {
            productViewHolder.packet.setText("containers of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("inhaler")) {
            productViewHolder.packet.setText("inhalers of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Injection")) {
            productViewHolder.packet.setText("vials of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("iut")) {
            // A few forms (iut, kit, patch, ring) get a fixed label with no size.
            productViewHolder.packet.setText("iuts");
        } else if (items.get(position).brand.equals("kit")) {
            productViewHolder.packet.setText("kits");
        } else if (items.get(position).brand.equals("nail laquer")) {
            productViewHolder.packet.setText("vials of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("paste")) {
            productViewHolder.packet.setText("containers of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("patch")) {
            productViewHolder.packet.setText("patch");
        } else if (items.get(position).brand.equals("Pessary")) {
            productViewHolder.packet.setText("strip of " + integerFormat.format(items.get(position).price) + " tablets");
        } else if (items.get(position).brand.equals("powder")) {
            productViewHolder.packet.setText("packet of " + integerFormat.format(items.get(position).price) + " gm");
        } else if (items.get(position).brand.equals("respule")) {
            productViewHolder.packet.setText("vial of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("ring")) {
            productViewHolder.packet.setText("rings");
        } else if (items.get(position).brand.equals("rub")) {
            productViewHolder.packet.setText("rub of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("shampoo")) {
            productViewHolder.packet.setText("bottle of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("soap")) {
            productViewHolder.packet.setText("soap of " + integerFormat.format(items.get(position).price) + " gm");
        } else if (items.get(position).brand.equals("spray")) {
            productViewHolder.packet.setText("spray of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Suspension/Syrup")) {
            productViewHolder.packet.setText("bottles of " + integerFormat.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("vaginal cream")) {
            productViewHolder.packet.setText("containers of " + integerFormat.format(items.get(position).price) + " gm");
        }
        // Listeners capture the position at bind time, which is why the parameter carries the
        // RecyclerView lint suppression.
        productViewHolder.addButton.setOnClickListener(new QuantityIncrementClick(this, productViewHolder, position));
        productViewHolder.subtractButton.setOnClickListener(new QuantityDecrementClick(this, productViewHolder, position));
        productViewHolder.purchaseButton.setOnClickListener(new PurchaseClick(this, position, productViewHolder));
        // the watcher of this view's previous item would take the text set below for that item
        productViewHolder.quantityField.removeTextChangedListener(productViewHolder.quantityWatcher);
        // The new watcher is stored in the holder so the next bind can remove it; it is attached
        // before the quantity text is set below, so it also sees that setText.
        productViewHolder.quantityField.addTextChangedListener(productViewHolder.quantityWatcher = new MarketQuantityWatcher(this, position, productViewHolder));
        // In-cart items hide the purchase button and show their stored quantity; the rest hide the
        // quantity editor.
        if (cartManager.isInCart(items.get(position))) {
            productViewHolder.purchaseButton.setVisibility(View.GONE);
            ((ProductViewHolder) productViewHolder).quantityField.setText("" + cartManager.getItemQuantity(items.get(position)));
        } else {
            ((ProductViewHolder) productViewHolder).quantityLayout.setVisibility(View.GONE);
        }
        // Thumbnail path is built from the item id, e.g. id 42 gives
        // /images/drug_photos/minImages/42/1.webp in Firebase Storage; the placeholder shows until
        // Glide finishes loading.
        StorageReference ref = FirebaseStorage.getInstance().getReference("/images/drug_photos/minImages/" + items.get(position).id + "/1.webp");
        ((RequestBuilder) Glide.with(context).load(ref).placeholder(R.drawable.art_board)).into(((ProductViewHolder) productViewHolder).image);
        ((ProductViewHolder) productViewHolder).image.setOnClickListener(new MarketOpenProductClick(this, position));
        ((ProductViewHolder) productViewHolder).wishlistButton.setOnClickListener(new WishlistToggleClick(this, productViewHolder, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so they identify list slots rather than products.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of one card, looked up once per inflation; quantityWatcher remembers the listener
     * attached by the latest bind.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout quantityLayout;
        public LinearLayout unitLayout;
        public TextView price;
        public TextView company;
        public TextView drugCode;
        public TextView method;
        public TextView packet;
        public TextView addButton;
        public TextView subtractButton;
        public EditText quantityField;
        public Button purchaseButton;
        public ImageView image;
        public Boolean selected = false;
        public ImageView wishlistButton;
        public MarketQuantityWatcher quantityWatcher;

        public ProductViewHolder(View v) {
            super(v);
            price = v.findViewById(R.id.grid_item_price);
            company = v.findViewById(R.id.grid_item_comp);
            purchaseButton = v.findViewById(R.id.grid_item_purchase_button);
            drugCode = v.findViewById(R.id.grid_item_drug_code);
            method = v.findViewById(R.id.grid_item_method);
            packet = v.findViewById(R.id.grid_item_packet);
            image = v.findViewById(R.id.image);
            unitLayout = v.findViewById(R.id.grid_unit);
            quantityLayout = v.findViewById(R.id.changequantity);
            addButton = v.findViewById(R.id.add);
            subtractButton = v.findViewById(R.id.subtract);
            quantityField = v.findViewById(R.id.quantity);
            wishlistButton = v.findViewById(R.id.wishlist);
        }
    }
}
