/*
 * Shows search results as a RecyclerView grid of drug cards sized as fractions of the screen
 * width. Each bind fills one card from its CartItem2 and attaches new listeners for the card's
 * position. It asks CartManager whether the item is already in the cart, which decides between the
 * purchase button and the quantity controls. The image is then loaded from Firebase Storage
 * through Glide.
 */
package app.search.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.obrorix.services.R;

import app.cart.adapter.CartItem2;
import app.location.CartManager;
import app.location.TextFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DrugGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list object, so later changes to that
     * list show up here after a notify call.
     */
    public ArrayList<CartItem2> items = new ArrayList<>();
    public Context context;
    public Boolean textReady = false;
    /**
     * Turns each item's imageUrl into the composition text shown in compView.
     */
    public TextFormatter formatter = new TextFormatter();
    /**
     * Card width and side margins are derived from this value on every bind.
     */
    public int screenWidth;
    /**
     * Built in the constructor and asked, on each bind, whether an item is in the cart and with
     * what quantity.
     */
    public CartManager cartManager;
    /** Told when an item is added from the grid or its quantity changes. */
    public ResultListener listener = null;

    public interface ResultListener {
        void onQuantityChanged(CartItem2 item);

        void onItemAdded(CartItem2 item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Both controls are shown again first because a recycled card keeps the visibility of its
        // last item; one is hidden again further down.
        viewHolder.purchaseButton.setVisibility(View.VISIBLE);
        viewHolder.changeQuantityLayout.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.gridUnitLayout.getLayoutParams();
        // With screenWidth 1080 a card is 432 wide with margins of 27 on each side, 486 in all, so
        // two cards fit a 1080-wide row.
        params.width = (int) (screenWidth*0.4);
        params.leftMargin=(int) (screenWidth*0.025);
        params.rightMargin=(int) (screenWidth*0.025);
        viewHolder.gridUnitLayout.setLayoutParams(params);
        // For example, an mrp of 49.6 is rounded and shown as "₹ 50".
        try {
            // If unboxing or formatting the price throws a NullPointerException, the cell shows
            // no price and the rest of it still binds.
            viewHolder.priceView.setText("₹ " + Math.round(items.get(position).mrp));
        }
        catch(NullPointerException e){
            viewHolder.priceView.setText("");
        }
        viewHolder.compView.setText(formatter.format(items.get(position).imageUrl));
        viewHolder.compView.setTextColor(context.getResources().getColor(R.color.colorBlack));
        // Tapping the composition text opens the product for this position.
        viewHolder.compView.setOnClickListener(new OpenProductClickListener(this,position));
        viewHolder.drugCodeView.setText("DRUG CODE: " + items.get(position).id);
        viewHolder.methodView.setText(items.get(position).brand);
        // Equal minimum and maximum lines fix the text block at four lines, so cards keep the same
        // height whatever the length of the text.
        viewHolder.compView.setMinLines(4);
        viewHolder.compView.setMaxLines(4);

        /**** Algo to disp price-ml for specific dosage form */
        DecimalFormat df = new DecimalFormat("###.#");
        // The brand string picks the pack label and price is printed as the pack size. Matching is
        // exact and case-sensitive, and a brand matching no branch leaves packetView as it was.
        if (items.get(position).brand.equals("Tablet/Capsule")) {
            viewHolder.packetView.setText("strip of " + df.format(items.get(position).price) + " tablets");
        } else if (items.get(position).brand.equals("drops")) {
            viewHolder.packetView.setText("vial of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("enema")) {
            viewHolder.packetView.setText("enemas of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Gel/Cream/Ointment")) {
            // Only this form takes its unit word from the item rather than a fixed "ml" or "gm".
            viewHolder.packetView.setText("containers of " + df.format(items.get(position).price) + " " + items.get(position).unit);
        } else if (items.get(position).brand.equals("glue")) {
            viewHolder.packetView.setText("containers of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("gum")) {
            viewHolder.packetView.setText("packets of " + df.format(items.get(position).price) + " sticks");
        } else if (items.get(position).brand.equals("inhalation vapours")) {
            viewHolder.packetView.setText("containers of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("inhaler")) {
            viewHolder.packetView.setText("inhalers of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Injection")) {
            viewHolder.packetView.setText("vials of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("iut")) {
            // These forms get a bare noun with no size.
            viewHolder.packetView.setText("iuts");
        } else if (items.get(position).brand.equals("kit")) {
            viewHolder.packetView.setText("kits");
        } else if (items.get(position).brand.equals("nail laquer")) {
            viewHolder.packetView.setText("vials of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("paste")) {
            viewHolder.packetView.setText("containers of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("patch")) {
            viewHolder.packetView.setText("patch");
        } else if (items.get(position).brand.equals("Pessary")) {
            viewHolder.packetView.setText("strip of " + df.format(items.get(position).price) + " tablets");
        } else if (items.get(position).brand.equals("powder")) {
            viewHolder.packetView.setText("packet of " + df.format(items.get(position).price) + " gm");
        } else if (items.get(position).brand.equals("respule")) {
            viewHolder.packetView.setText("vial of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("ring")) {
            viewHolder.packetView.setText("rings");
        } else if (items.get(position).brand.equals("rub")) {
            viewHolder.packetView.setText("rub of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("shampoo")) {
            viewHolder.packetView.setText("bottle of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("soap")) {
            viewHolder.packetView.setText("soap of " + df.format(items.get(position).price) + " gm");
        } else if (items.get(position).brand.equals("spray")) {
            viewHolder.packetView.setText("spray of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("Suspension/Syrup")) {
            viewHolder.packetView.setText("bottles of " + df.format(items.get(position).price) + " ml");
        } else if (items.get(position).brand.equals("vaginal cream")) {
            viewHolder.packetView.setText("containers of " + df.format(items.get(position).price) + " gm");
        }

        // Each listener captures the position at bind time, and a new one replaces the old on
        // every bind.
        viewHolder.addButton.setOnClickListener(new IncrementClickListener(this,viewHolder,position));

        viewHolder.subtractButton.setOnClickListener(new DecrementClickListener(this,viewHolder,position));


        viewHolder.purchaseButton.setOnClickListener(new ToggleVisibilityClickListener(this,position,viewHolder));

        // the watcher of this cell's previous item would take the text set below for that item
        viewHolder.quantityField.removeTextChangedListener(viewHolder.quantityWatcher);
        // The holder keeps the new watcher so the next bind can remove it. It is attached before
        // the setText below, so that setText runs through the watcher for this position.
        viewHolder.quantityField.addTextChangedListener(viewHolder.quantityWatcher = new QuantityTextWatcher(this,position,viewHolder));

        viewHolder.wishlistButton.setOnClickListener(new WishlistClickListener(this,viewHolder,position));

        // Items already in the cart show the quantity controls instead of the purchase button
        if(cartManager.isInCart(items.get(position))){
            viewHolder.purchaseButton.setVisibility(View.GONE);
            // Concatenating with "" passes a String; an int given to setText would be read as a
            // string resource id.
            viewHolder.quantityField.setText(""+cartManager.getItemQuantity(items.get(position)));
        }
        else{
            // The quantity field keeps any earlier text; only its layout is hidden.
            viewHolder.changeQuantityLayout.setVisibility(View.GONE);
        }

        // Each card's thumbnail is the file 1.webp in the folder named after the item id;
        // art_board shows while it loads or if it fails.
        String url = "/images/drug_photos/minImages/"+items.get(position).id+"/1.webp";
        StorageReference storageReference = FirebaseStorage.getInstance().getReference(url);
        Glide.with(context).load(storageReference).placeholder(R.drawable.art_board).into(viewHolder.imageView);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the card the parent's layout params;
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_marketplace, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * colWidth is not used; the list is stored as is, not copied.
     */
    public DrugGridAdapter(Context context,ArrayList list,int colWidth,int screenWidth) {
        this.context = context;
        this.items = list;
        this.screenWidth=screenWidth;
        // CartManager gets the context and two nulls.
        cartManager = new CartManager(context,null,null);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if it moves in the list.
        return position;
    }

    /**
     * Looks up all views of a card once, when it is inflated, so binds can reuse them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView priceView, compView,drugCodeView,methodView,packetView;
        public EditText quantityField;
        public Button purchaseButton;
        public ImageView imageView,wishlistButton;
        public LinearLayout gridUnitLayout,changeQuantityLayout;
        public TextView addButton,subtractButton;
        /**
         * Kept per holder, so when a card is recycled the flag stays with the card, not the item.
         */
        public Boolean wishlisted=false;
        /**
         * Holds the watcher currently attached to quantityField so the next bind can detach it.
         */
        public QuantityTextWatcher quantityWatcher;

        public ItemViewHolder(View view) {
            super(view);
            priceView = view.findViewById(R.id.grid_item_price);
            compView = view.findViewById(R.id.grid_item_comp);
            purchaseButton = view.findViewById(R.id.grid_item_purchase_button);
            drugCodeView = view.findViewById(R.id.grid_item_drug_code);
            methodView= view.findViewById(R.id.grid_item_method);
            packetView= view.findViewById(R.id.grid_item_packet);
            imageView = view.findViewById(R.id.image);
            gridUnitLayout = view.findViewById(R.id.grid_unit);
            changeQuantityLayout = view.findViewById(R.id.changequantity);
            addButton = view.findViewById(R.id.add);
            subtractButton = view.findViewById(R.id.subtract);
            quantityField = view.findViewById(R.id.quantity);
            wishlistButton = view.findViewById(R.id.wishlist);
        }
    }
}
