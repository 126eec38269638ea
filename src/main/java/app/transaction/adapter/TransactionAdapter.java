/*
 * Shows a list of OrderEnvelope entries in a RecyclerView using two row layouts. getItemViewType
 * picks type 0 when the entry has a drug and type 1 otherwise. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the shared BaseViewHolder fields from
 * either the drug or the details object. Both branches build a packet description from a form
 * string, attach click listeners that receive the adapter, the position and the holder, and load a
 * heart icon chosen by the adapter-wide wishlist flag. The constructor stores the caller's list
 * and context references, so counts and bindings read the list as it is when they run.
 */
package app.transaction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.TextFormatter;
import app.order.invoice.OrderEnvelope;
import app.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    //variables
    public TextFormatter formatter = new TextFormatter();
    /**
     * Used to inflate rows, resolve colors, start Glide requests and build the nested layout
     * manager, so it must be non-null before the first row is created.
     */
    public Context context;
    /**
     * Read by index in every bind; getItemCount returns its size, so a null list throws on the
     * first count.
     */
    public ArrayList<OrderEnvelope> items;
    public interface ItemClickListener
    {

    }
    public interface WishlistListener
    {

    }
    public interface ActionListener
    {
        void onAction();
    }
    public  TransactionAdapter.ItemClickListener itemClickListener = null;
    public  TransactionAdapter.WishlistListener wishlistListener = null;
    public  TransactionAdapter.ActionListener actionListener = null;
    /**
     * Boxed flag shared by all rows. Each holder captures it when created, and each bind copies it
     * again, so changing it and rebinding updates every icon.
     */
    public Boolean wishlistEnabled;


    /**
     * The code returned here comes back through holder.getItemViewType() in onBindViewHolder, so
     * both methods depend on the same two values. Example: an entry whose drug is set gets 0 and
     * is inflated from trans_adapter_1.
     */
    @Override
    public int getItemViewType(int position)
    {
        // An entry without a drug is bound through its details object, which the type-1 branch
        // dereferences without a null check.
        if(items.get(position).drug!= null)
            return 0;
        else
            return 1;

    }

    /**
     * Holds every view reference used by either layout. findViewById returns null for an id absent
     * from the inflated layout, so which fields are usable depends on the layout. The
     * wishlistEnabled initializer runs after super(view) and reads the adapter's flag at creation
     * time.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        //variables
        public Boolean wishlistEnabled = TransactionAdapter.this.wishlistEnabled;
        //views
        public ImageView wishlistIcon;
        public TextView methodText;
        public TextView drugCodeText;
        public TextView rateText;
        /**
         * Declared as TextView. The alternative holder also looks up this id as a Button, which
         * works because Button extends TextView.
         */
        public TextView addButton;
        public TextView nameText;
        public TextView compositionText;
        public TextView packetText;
        public TextView titleText;
        public TextView stockText;
        public TextView positionText;
        /**
         * Receives a nested adapter only in the type-1 bind, and only when the details carry a
         * component list.
         */
        public RecyclerView compositionsList;

        /**
         * All lookups happen once per holder, so binds reuse these references instead of searching
         * the view tree again. stockText and the local quantityText both resolve
         * cart_adapter_stock.
         */
        public BaseViewHolder(@NonNull View view)
        {
            super(view);
            //intialize views
            this.wishlistIcon = view.findViewById(R.id.wishlist);
            this.methodText = view.findViewById(R.id.cart_adapter_method);
            this.drugCodeText = view.findViewById(R.id.cart_adapter_drug_code);
            this.rateText = view.findViewById(R.id.cart_adapter_rate);
            this.addButton = view.findViewById(R.id.trans_add);

            this.nameText = view.findViewById(R.id.cart_adapter_name);
            TextView quantityText = view.findViewById(R.id.cart_adapter_stock);
            this.packetText = view.findViewById(R.id.cart_packet);
            this.compositionText = view.findViewById(R.id.cart_adapter_composition);
            this.titleText = view.findViewById(R.id.jam_title);
            this.stockText = view.findViewById(R.id.cart_adapter_stock);
            this.positionText = view.findViewById(R.id.position);
            this.compositionsList = view.findViewById(R.id.cart_adapter_compositions);
        }
    }

    /**
     * Holder for type-0 rows. It adds nothing to the base lookups, but it gives drug rows their
     * own class.
     */
    public class ItemViewHolder extends BaseViewHolder
    {

        public ItemViewHolder(@NonNull View view)
        {
            super(view);
        }
    }

    /**
     * Holder for type-1 rows. The base constructor has already filled every field, and this
     * constructor assigns the same ids and flag again, so the fields end up with the same values.
     */
    public class AlternativeViewHolder extends BaseViewHolder
    {

        public AlternativeViewHolder( @NonNull View view) {
            super(view);

            //initialize views
            Boolean wishlistEnabled = TransactionAdapter.this.wishlistEnabled;
            this.wishlistEnabled = wishlistEnabled;
            this.wishlistIcon = view.findViewById(R.id.wishlist);
            this.methodText = view.findViewById(R.id.cart_adapter_method);
            this.rateText= view.findViewById(R.id.cart_adapter_rate);
            this.drugCodeText = view.findViewById(R.id.cart_adapter_drug_code);
            this.addButton = view.findViewById(R.id.trans_add);
            this.nameText = view.findViewById(R.id.cart_adapter_name);
            TextView quantityText = view.findViewById(R.id.cart_adapter_stock);
            this.packetText = view.findViewById(R.id.cart_packet);
            Button transAddButton = view.findViewById(R.id.trans_add);
            this.compositionsList = view.findViewById(R.id.cart_adapter_compositions);
            this.titleText = view.findViewById(R.id.jam_title);
            this.stockText = view.findViewById(R.id.cart_adapter_stock);
            this.positionText = view.findViewById(R.id.position);
        }
    }

    /**
     * Type 0 gets trans_adapter_1 with an ItemViewHolder. Any other value gets trans_adapter_2
     * with an AlternativeViewHolder.
     */
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type)
    {

        RecyclerView.ViewHolder viewHolder;
        // Inflates with the adapter's stored context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (type == 0)
        {
            // Passing the parent with attachToRoot false lets the row take layout params from the
            // RecyclerView while leaving attachment to the RecyclerView.
            View view = inflater.inflate(R.layout.trans_adapter_1,viewGroup,false);
            viewHolder = new TransactionAdapter.ItemViewHolder(view);
        }
        else
            {
                View view = inflater.inflate(R.layout.trans_adapter_2, viewGroup, false);
                viewHolder = new TransactionAdapter.AlternativeViewHolder(view);
        }

        return viewHolder;

    }

    /**
     * Only stores its arguments. No copy of the list is made, and the listener fields stay null.
     */
    public TransactionAdapter(Context context, ArrayList<OrderEnvelope> items, Boolean wishlistEnabled)
    {
        this.context = context;
        this.items = items;
        this.wishlistEnabled = wishlistEnabled;
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    /**
     * The lint check flags keeping the bind position. Each listener below stores pos, so after
     * inserts or removals that don't trigger a rebind, it refers to the index the row had when
     * bound.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos)
    {
        //variables
        int type = holder.getItemViewType();
        // Both holder classes extend BaseViewHolder, so this cast holds for every holder this
        // adapter creates.
        TransactionAdapter.BaseViewHolder vh = (TransactionAdapter.BaseViewHolder) holder;

        if(type == 0)
        {
            //bind views
            vh.rateText.setText(StringUtils.builderOf("₹ ").append(Math.ceil(items.get(pos).drug.mrp)).toString());
            // Composition text comes from the drug's name through the formatter. The color is
            // reset and the click listener cleared because a recycled holder keeps whatever an
            // earlier bind set.
            vh.compositionText.setText(formatter.formatComposition(items.get(pos).drug.name));
            vh.compositionText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            vh.compositionText.setOnClickListener(null);
            // Positions are shown 1-based, so pos 0 reads "#1".
            vh.positionText.setText(StringUtils.builderOf("#").append(pos+1).toString());
            // The brand string shown here is also the key that picks the packet wording below.
            vh.methodText.setText(items.get(pos).drug.brand);
            vh.drugCodeText.setText(StringUtils.builderOf("DRUG CODE: ").append(items.get(pos).drug.id).toString());
            // Type-0 rows use AddToCartClickListener, while type-1 rows use
            // AddTransactionClickListener.
            vh.addButton.setOnClickListener(new AddToCartClickListener(TransactionAdapter.this, pos, vh));

            //calculate packet
            DecimalFormat formatter = new DecimalFormat("###.#");
            // Matching is exact and case-sensitive. A brand that matches no branch leaves
            // packetText unchanged, so it shows whatever the layout or a previous bind put there.
            if(items.get(pos).drug.brand.equals("Tablet/Capsule"))
            {
                // Most branches use drug.price as the pack quantity. For example, price 10 gives
                // "strip(s) of 10 tablets".
                vh.packetText.setText(new StringBuilder().append("strip(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" tablets").toString());
            }
            else if(items.get(pos).drug.brand.equals("drops"))
            {
                vh.packetText.setText(new StringBuilder().append("vial(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("enema"))
            {
                vh.packetText.setText(StringUtils.builderOf("enemas(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("Gel/Cream/Ointment"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("glue"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("gum"))
            {
                vh.packetText.setText(StringUtils.builderOf("packets(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" sticks").toString());
            }
            else if(items.get(pos).drug.brand.equals("inhalation vapours"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("inhaler"))
            {
                vh.packetText.setText(new StringBuilder().append("inhalers(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("Injection"))
            {
                vh.packetText.setText(new StringBuilder().append("vials(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("iut"))
            {
                // iut, kit, patch and ring rows get a fixed label with no quantity.
                vh.packetText.setText("iuts");
            }
            else if(items.get(pos).drug.brand.equals("kit"))
            {
                vh.packetText.setText("kits");
            }
            else if(items.get(pos).drug.brand.equals("nail laquer"))
            {
                vh.packetText.setText(new StringBuilder().append("vials(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("paste"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("patch"))
            {
                vh.packetText.setText("patch(es)");
            }
            else if(items.get(pos).drug.brand.equals("Pessary"))
            {
                vh.packetText.setText(new StringBuilder().append("strip(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" tablets").toString());
            }
            else if(items.get(pos).drug.brand.equals("powder"))
            {
                vh.packetText.setText(new StringBuilder().append("packet(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" gm").toString());
            }
            else if(items.get(pos).drug.brand.equals("respule"))
            {
                vh.packetText.setText(new StringBuilder().append("vial(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("ring"))
            {
                vh.packetText.setText("rings");
            }
            else if(items.get(pos).drug.brand.equals("rub"))
            {
                vh.packetText.setText(new StringBuilder().append("rub(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("shampoo"))
            {
                vh.packetText.setText(new StringBuilder().append("bottle(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("soap"))
            {
                vh.packetText.setText(new StringBuilder().append("soap(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" gm").toString());
            }
            else if(items.get(pos).drug.brand.equals("spray"))
            {
                vh.packetText.setText(new StringBuilder().append("spray(s) of ").append(formatter.format(items.get(pos).drug.price)).append(" ml").toString());
            }
            else if(items.get(pos).drug.brand.equals("Suspension/Syrup"))
            {
                // Syrups take the quantity from the drug's pack size through the getters instead
                // of from price.
                vh.packetText.setText(StringUtils.builderOf("bottles(s) of ").append(formatter.format(items.get(pos).getDrug().getPackSize())).append(" ml").toString());
            }
            else if(StringUtils.hasDrugMethod(items.get(pos), "vaginal cream"))
            {
                vh.packetText.setText(StringUtils.builderOf("containers(s) of ").append(formatter.format(items.get(pos).getDrug().getPackSize())).append(" gm").toString());
            }

            //bind wishlist icon
            vh.wishlistIcon.setOnClickListener(new CartWishlistClickListener(TransactionAdapter.this, vh, pos));
            // Same choice for every row, taken from the adapter's flag and not from the item. A
            // null flag throws when it is unboxed below.
            vh.wishlistEnabled = wishlistEnabled;
            Integer heartIcon;
            if(vh.wishlistEnabled)
            {
                heartIcon = R.drawable.icon_filled_heart;
            }
            else
            {
                heartIcon = R.drawable.icon_unfilled_heart;
            }

            // Glide loads the drawable resource into the icon, with the request tied to the
            // adapter's context.
            Glide.with(this.context).load(heartIcon).into(vh.wishlistIcon);
        }
        else
        {
            //bind views
            vh.titleText.setText("JAN AUSHADHI ALTERNATIVE");
            // Visibility is restored here because the no-equivalent case hides the button, and a
            // recycled holder would otherwise stay hidden.
            vh.addButton.setVisibility(View.VISIBLE);
            // Clearing the nested adapter first means a row without components never shows a
            // previous row's list.
            vh.compositionsList.setAdapter(null);
            vh.positionText.setText(StringUtils.builderOf("#").append(pos+1).toString());
            // The rate uses details.amount rounded up, just like the drug row's MRP. For example,
            // 45.1 becomes 46.0.
            vh.rateText.setText(StringUtils.builderOf("₹ ").append(Math.ceil(items.get(pos).details.amount)).toString());
            // The name is formatted from the details id, and its color is reset for recycled
            // holders.
            vh.nameText.setText(formatter.formatName(items.get(pos).details.id));
            vh.nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            vh.methodText.setText(items.get(pos).details.form);
            vh.compositionText.setText(items.get(pos).details.composition);
            // stockText is written only for ids beginning with "JAM_". Other rows keep the
            // layout's text or an earlier bind's text.
            if(items.get(pos).details.id.startsWith("JAM_"))
            {
                vh.stockText.setText("Jan Aushadhi");
            }
            vh.addButton.setOnClickListener(new AddTransactionClickListener(TransactionAdapter.this, pos, vh));

            //calculate packet
            if(items.get(pos).details.form.equals("Tablet/Capsule"))
            {
                vh.packetText.setText(new StringBuilder().append("strip(s) of ").append(items.get(pos).details.quantity).append(" tablets").toString());
            }
            else if(items.get(pos).details.form.equals("drops"))
            {
                vh.packetText.setText(new StringBuilder().append("vial(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("enema"))
            {
                vh.packetText.setText(StringUtils.builderOf("enemas(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("Gel/Cream/Ointment"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("glue"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("gum"))
            {
                vh.packetText.setText(StringUtils.builderOf("packets(s) of ").append(items.get(pos).details.quantity).append(" sticks").toString());
            }
            else if(items.get(pos).details.form.equals("inhalation vapours"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("inhaler"))
            {
                vh.packetText.setText(new StringBuilder().append("inhalers(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("Injection"))
            {
                vh.packetText.setText(new StringBuilder().append("vials(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("iut"))
            {
                vh.packetText.setText("iuts");
            }
            else if(items.get(pos).details.form.equals("kit"))
            {
                vh.packetText.setText("kits");
            }
            else if(items.get(pos).details.form.equals("nail laquer"))
            {
                vh.packetText.setText(new StringBuilder().append("vials(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("paste"))
            {
                vh.packetText.setText(new StringBuilder().append("containers(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("patch"))
            {
                vh.packetText.setText("patch(es)");
            }
            else if(items.get(pos).details.form.equals("Pessary"))
            {
                vh.packetText.setText(new StringBuilder().append("strip(s) of ").append(items.get(pos).details.quantity).append(" tablets").toString());
            }
            else if(items.get(pos).details.form.equals("powder"))
            {
                vh.packetText.setText(new StringBuilder().append("packet(s) of ").append(items.get(pos).details.quantity).append(" gm").toString());
            }
            else if(items.get(pos).details.form.equals("respule"))
            {
                vh.packetText.setText(new StringBuilder().append("vial(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("ring"))
            {
                vh.packetText.setText("rings");
            }
            else if(items.get(pos).details.form.equals("rub"))
            {
                vh.packetText.setText(new StringBuilder().append("rub(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("shampoo"))
            {
                vh.packetText.setText(new StringBuilder().append("bottle(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("soap"))
            {
                vh.packetText.setText(new StringBuilder().append("soap(s) of ").append(items.get(pos).details.quantity).append(" gm").toString());
            }
            else if(items.get(pos).details.form.equals("spray"))
            {
                vh.packetText.setText(new StringBuilder().append("spray(s) of ").append(items.get(pos).details.quantity).append(" ml").toString());
            }
            else if(items.get(pos).details.form.equals("Suspension/Syrup"))
            {
                // Syrups read the pack size through the details getters instead of
                // details.quantity.
                vh.packetText.setText(StringUtils.builderOf("bottles(s) of ").append(items.get(pos).getDetails().getPackSize()).append(" ml").toString());
            }
            else if(StringUtils.hasDetailsMethod(items.get(pos), "vaginal cream"))
            {
                vh.packetText.setText(StringUtils.builderOf("containers(s) of ").append(items.get(pos).getDetails().getPackSize()).append(" gm").toString());
            }

            // A component list fills the nested list through TransComponentAdapter, which also
            // gets ratioSum. Without one, the row shows the no-equivalent title and hides the add
            // button.
            if (items.get(pos).details.items != null)
            {
                TransComponentAdapter adapter = new TransComponentAdapter(this.context, items.get(pos).details.items, items.get(pos).details.ratioSum);
                vh.compositionsList.setAdapter(adapter);
                // A new LinearLayoutManager is set on every bind that has components, replacing
                // the one from any earlier bind of this holder.
                vh.compositionsList.setLayoutManager(new LinearLayoutManager(context));
            }
            else
            {
                vh.titleText.setText("No Equivalent Found");
                vh.addButton.setVisibility(View.GONE);
            }
            //bind wishlist icon
            vh.wishlistEnabled = wishlistEnabled;
            Integer heartIcon;
            if(vh.wishlistEnabled)
            {
                heartIcon = R.drawable.icon_filled_heart;
            }
            else
            {
                heartIcon = R.drawable.icon_unfilled_heart;
            }
            //binding
            Glide.with(this.context).load(heartIcon).into(vh.wishlistIcon);
            // Attached after the icon load, using the transaction-specific wishlist listener with
            // the same adapter, holder and position arguments.
            vh.wishlistIcon.setOnClickListener(new TransactionWishlistClickListener(TransactionAdapter.this, vh, pos));
        }
    }

}
