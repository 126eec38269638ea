/*
 * Binds each OrderLine of the cart list into a row view for a RecyclerView. onCreateViewHolder
 * inflates the row and caches its views in a CartViewHolder. onBindViewHolder then fills price,
 * composition, drug code, quantity, dosage title, pack wording and stock state for one position.
 * Stock comes from stockByCode, keyed by the drug code as an Integer, and decides whether the
 * quantity controls or the out-of-stock, notify and substitutes views show. Each bind attaches new
 * click listeners and a QuantityWatcher that carry this adapter and the position.
 */
package app.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.location.TextFormatter;
import app.order.invoice.OrderLine;

import com.obrorix.services.R;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import okhttp3.OkHttpClient;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it; every holder comes from onCreateViewHolder, so the cast holds.
 */
public class CartAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied: the caller's list is the one read by getItemCount and by each
     * bind, so changes to it show once the adapter is notified.
     */
    public ArrayList<OrderLine> cartItems;

    /**
     * SubstituteFetchCallback reads this to reach the cart reload; while it is null, no reload
     * happens.
     */
    public CartChangeListener changeListener = null;
    public SubstituteClickListener clickListener = null;
    public Context context;
    public String cartTitle;
    public Boolean expanded = false;
    /**
     * Raw map from an Integer drug code to a nested HashMap whose "TI" entry holds the stock count
     * as text; the constructor replaces it with the stock argument.
     */
    public HashMap stockByCode = new HashMap<>();
    /**
     * SubstituteFetchCallback hides this bar once the substitutes request ends in the dialog, the
     * no-substitutes toast or the error toast.
     */
    public ProgressBar progressBar;
    /**
     * Keeps the context, list, stock map, title and progress bar by reference.
     */
    public CartAdapter(Context context, ArrayList<OrderLine> cartItems, Double totalAmount, Boolean takeAll, HashMap stock, String cartTitle, ProgressBar progressBar) {
        this.context = context;
        this.cartItems = cartItems;
        this.stockByCode = stock;
        this.cartTitle = cartTitle;
        this.progressBar = progressBar;
    }

    public void setClickListener(SubstituteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setChangeListener(CartChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Builds a new OkHttp client on each call; connect and write time out after 10 seconds, reads
     * after 30.
     */
    public static OkHttpClient createHttpClient() {
        int timeout = 10;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
        // still passed so the row's layout params are resolved against it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comp_cart_adapter, parent, false);
        return new CartViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CartViewHolder cartViewHolder = ((CartViewHolder) holder);
        // the watcher of this view's previous row would take the text set below for its own item
        cartViewHolder.quantityField.removeTextChangedListener(cartViewHolder.quantityWatcher);
        TextFormatter formatter = new TextFormatter();
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The image path is built from the drug code, so code "1042" gives
        // /images/drug_photos/minImages/1042/1.webp; Glide shows art_board until the image loads.
        String imgPath = StringUtils.concat(StringUtils.newBuilder("/images/drug_photos/minImages/"), cartItems.get(position).drugCode, "/1.webp");
        StorageReference imgRef = storage.getReference(imgPath);
        ((RequestBuilder) Glide.with(context).load(imgRef).placeholder(R.drawable.art_board)).into(cartViewHolder.imageView);
        // The price is rounded up with Math.ceil and appended as a double, so 12.3 shows as ₹13.0.
        cartViewHolder.rateView.setText(StringUtils.newBuilder("₹").append(Math.ceil(cartItems.get(position).price)).toString());
        cartViewHolder.compositionView.setText(formatter.format(cartItems.get(position).composition));
        // Written fully qualified because inside this class the simple name
        // SubstituteClickListener means the nested interface; this is the package-level class,
        // built with the adapter and position.
        cartViewHolder.substitutesView.setOnClickListener(new app.cart.adapter.SubstituteClickListener(this, position));
        cartViewHolder.compositionView.setOnClickListener(new ProductPageClickListener(this, position));
        cartViewHolder.drugCodeView.setText(StringUtils.newBuilder("DRUG CODE:").append(cartItems.get(position).drugCode).toString());
        // The field is written only when the line has a quantity; the watcher was removed above,
        // so this setText fires no change callback.
        if (cartItems.get(position).quantity != null) {
            cartViewHolder.quantityField.setText("" + cartItems.get(position).quantity);
        }
        // The first row hides topLayout and every other row shows it, which resets whatever a
        // recycled view had.
        if (position == 0) {
            cartViewHolder.topLayout.setVisibility(View.GONE);
        } else {
            cartViewHolder.topLayout.setVisibility(View.VISIBLE);
        }
        // Ratios 2, 3 and 0.5 show their dosage title; ratio 1 and any other value hide it, as the
        // view may have shown another row's title.
        cartViewHolder.titleView.setVisibility(View.VISIBLE);
        if (cartItems.get(position).ratio == 1) {
            cartViewHolder.titleView.setVisibility(View.GONE);
        } else if (cartItems.get(position).ratio == 2) {
            cartViewHolder.titleView.setText("Double Dosage Required");
        } else if (cartItems.get(position).ratio == 3) {
            cartViewHolder.titleView.setText("Triple Dosage Required");
        } else if (cartItems.get(position).ratio == 0.5) {
            cartViewHolder.titleView.setText("Half Dosage Required");
        }
        else cartViewHolder.titleView.setVisibility(View.GONE);
        // Pack wording is chosen by an exact, case-sensitive match on method. Method "powder" with
        // packetSize 5.0 shows "packet(s) of 5.0 gm", since the packet size is concatenated as a
        // double. A method not in this chain leaves the previous text in place.
        if (cartItems.get(position).method.equals("Tablet/Capsule")) {
            cartViewHolder.packetView.setText("strip(s) of " + cartItems.get(position).packetSize + " tablets");
        } else if (cartItems.get(position).method.equals("drops")) {
            cartViewHolder.packetView.setText("vial(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("enema")) {
            cartViewHolder.packetView.setText("enemas(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("Gel/Cream/Ointment")) {
            cartViewHolder.packetView.setText("containers(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("glue")) {
            cartViewHolder.packetView.setText("containers(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("gum")) {
            cartViewHolder.packetView.setText("packets(s) of " + cartItems.get(position).packetSize + " sticks");
        } else if (cartItems.get(position).method.equals("inhalation vapours")) {
            cartViewHolder.packetView.setText("containers(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("inhaler")) {
            cartViewHolder.packetView.setText("inhalers(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("Injection")) {
            cartViewHolder.packetView.setText("vials(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("iut")) {
            cartViewHolder.packetView.setText("iuts");
        } else if (cartItems.get(position).method.equals("kit")) {
            cartViewHolder.packetView.setText("kits");
        } else if (cartItems.get(position).method.equals("nail laquer")) {
            cartViewHolder.packetView.setText("vials(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("paste")) {
            cartViewHolder.packetView.setText("containers(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("patch")) {
            cartViewHolder.packetView.setText("patch(es)");
        } else if (cartItems.get(position).method.equals("Pessary")) {
            cartViewHolder.packetView.setText("strip(s) of " + cartItems.get(position).packetSize + " tablets");
        } else if (cartItems.get(position).method.equals("powder")) {
            cartViewHolder.packetView.setText("packet(s) of " + cartItems.get(position).packetSize + " gm");
        } else if (cartItems.get(position).method.equals("respule")) {
            cartViewHolder.packetView.setText("vial(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("ring")) {
            cartViewHolder.packetView.setText("rings");
        } else if (cartItems.get(position).method.equals("rub")) {
            cartViewHolder.packetView.setText("rub(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("shampoo")) {
            cartViewHolder.packetView.setText("bottle(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("soap")) {
            cartViewHolder.packetView.setText("soap(s) of " + cartItems.get(position).packetSize + " gm");
        } else if (cartItems.get(position).method.equals("spray")) {
            cartViewHolder.packetView.setText("spray(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("Suspension/Syrup")) {
            cartViewHolder.packetView.setText("bottles(s) of " + cartItems.get(position).packetSize + " ml");
        } else if (cartItems.get(position).method.equals("vaginal cream")) {
            cartViewHolder.packetView.setText("containers(s) of " + cartItems.get(position).packetSize + " gm");
        }

        // The quantity controls are made visible on every bind; the stock branch below then hides
        // the whole cartLayout when the drug cannot be ordered.
        cartViewHolder.plusButton.setVisibility(View.VISIBLE);
        cartViewHolder.minusButton.setVisibility(View.VISIBLE);
        cartViewHolder.quantityField.setVisibility(View.VISIBLE);

        // stockByCode keys are Integers, so the string drug code is parsed before the lookup; the
        // nested map's "TI" value is parsed to an int, and a code without an entry counts as 0.
        if (stockByCode.containsKey(Integer.parseInt(cartItems.get(position).drugCode))) {
            cartViewHolder.stockCount = Integer.valueOf(Integer.parseInt(((HashMap) this.stockByCode.get(Integer.valueOf(Integer.parseInt(cartItems.get(position).drugCode)))).get("TI").toString()));
        } else {
            cartViewHolder.stockCount = 0;
        }
        // Only Boolean.TRUE shows the prescription notice; null and false both hide stockView.
        if (Boolean.TRUE.equals(cartItems.get(position).prescriptionRequired)) {
            cartViewHolder.stockView.setVisibility(View.VISIBLE);
            cartViewHolder.stockView.setText("Recent Parchi Needed");
        } else {
            cartViewHolder.stockView.setVisibility(View.GONE);
        }


        // New listeners are made on each bind because each one captures this position; the watcher
        // is also stored in the holder so the next bind can remove it.
        cartViewHolder.plusButton.setOnClickListener(new IncrementClickListener(this, cartViewHolder, position));
        cartViewHolder.minusButton.setOnClickListener(new DecrementClickListener(this, cartViewHolder, position));
        QuantityWatcher textWatcher = new QuantityWatcher(this, position, cartViewHolder);
        cartViewHolder.quantityField.addTextChangedListener(textWatcher);
        cartViewHolder.quantityWatcher = textWatcher;
        // There are three states. In the map with stock above 0 shows the ordering layout. In the
        // map with 0 or less shows out-of-stock, notify and substitutes with a red tint. Absent
        // from the map shows the same views, but notify uses DrugReminderAlternateListener.
        if (stockByCode.containsKey(Integer.parseInt(cartItems.get(position).drugCode))) {
            if (cartViewHolder.stockCount > 0) {
                cartViewHolder.cartLayout.setVisibility(View.VISIBLE);
                cartViewHolder.notInStockView.setVisibility(View.GONE);
                cartViewHolder.notifyView.setVisibility(View.GONE);
                cartViewHolder.substitutesView.setVisibility(View.GONE);
            } else {
                cartViewHolder.cartLayout.setVisibility(View.GONE);
                cartViewHolder.notInStockView.setVisibility(View.VISIBLE);
                cartViewHolder.notifyView.setVisibility(View.VISIBLE);
                cartViewHolder.substitutesView.setVisibility(View.VISIBLE);
                // SRC_ATOP tints the background drawable red, and alpha 38 of 255 leaves it about
                // 15 percent opaque behind the darker red text.
                cartViewHolder.notInStockView.getBackground().setColorFilter(Color.parseColor("#FF0404"), PorterDuff.Mode.SRC_ATOP);
                cartViewHolder.notInStockView.setTextColor(Color.parseColor("#BC1313"));
                cartViewHolder.notInStockView.getBackground().setAlpha(38);
                cartViewHolder.notifyView.setOnClickListener(new DrugReminderListener(this, position));
            }
        } else {
            cartViewHolder.notifyView.setVisibility(View.VISIBLE);
            cartViewHolder.cartLayout.setVisibility(View.GONE);
            cartViewHolder.notInStockView.setVisibility(View.VISIBLE);
            cartViewHolder.substitutesView.setVisibility(View.VISIBLE);
            cartViewHolder.notifyView.setOnClickListener(new DrugReminderAlternateListener(this, position));
        }


    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Declares no methods; it serves only as the type of changeListener.
     */
    public interface CartChangeListener {
    }

    /**
     * Takes a row position and a new quantity; this nested interface is the type of the
     * clickListener field.
     */
    public interface SubstituteClickListener {
        void updateQuantity(int position, Integer quantity);
    }

    /**
     * An inner, not static, class, so each holder keeps a reference to its CartAdapter. The
     * constructor looks up the row's views once so that binds reuse them.
     */
    @SuppressLint("NotifyDataSetChanged")
    public class CartViewHolder extends RecyclerView.ViewHolder {

        public TextView substitutesView;
        public ImageView imageView;
        public LinearLayout cartLayout;
        public ConstraintLayout topLayout;
        public TextView notInStockView;
        public TextView notifyView;
        public TextView drugCodeView;
        public TextView titleView;
        public TextView rateView;
        public EditText quantityField;
        public TextView compositionView;
        public TextView packetView;
        public TextView stockView;
        public Button plusButton;
        public Button minusButton;
        /**
         * Set on every bind from stockByCode; it is 0 when the drug code has no entry.
         */
        public Integer stockCount;
        /**
         * The watcher attached during the last bind, kept so onBindViewHolder can remove it before
         * rebinding.
         */
        public QuantityWatcher quantityWatcher;

        @SuppressLint("SetTextI18n")
        public CartViewHolder(View itemView) {
            super(itemView);
            substitutesView = itemView.findViewById(R.id.substitutes);
            imageView = itemView.findViewById(R.id.image);
            cartLayout = itemView.findViewById(R.id.cart_adapter_lin);
            topLayout = itemView.findViewById(R.id.top);
            notInStockView = itemView.findViewById(R.id.not_in_stock);
            drugCodeView = itemView.findViewById(R.id.cart_adapter_drug_code);
            titleView = itemView.findViewById(R.id.cart_adapter_title2);
            TextView methodView = itemView.findViewById(R.id.cart_adapter_method);
            rateView = itemView.findViewById(R.id.cart_adapter_rate);
            quantityField = itemView.findViewById(R.id.cart_adapter_quantity);
            TextView cartAddition = itemView.findViewById(R.id.cart_addition);
            compositionView = itemView.findViewById(R.id.cart_adapter_composition);
            packetView = itemView.findViewById(R.id.cart_packet);
            stockView = itemView.findViewById(R.id.cart_adapter_stock);
            notifyView = itemView.findViewById(R.id.notify);
            plusButton = itemView.findViewById(R.id.cart_posbut);
            minusButton = itemView.findViewById(R.id.cart_negbut);

        }
    }

}
