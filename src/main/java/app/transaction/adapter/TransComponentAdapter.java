/*
 * Lists the component lines of a split order in a RecyclerView, showing each row's price,
 * composition, drug code, a dosage note and a pack description. The first row leads: it carries
 * the "Split into" title when the split ratio is not 1, and it hides the addition marker and top
 * layout that every later row shows. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder. A tap on a composition is handled by a ProductPageClickListener, which is
 * given this adapter and the row position.
 */
package app.transaction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.order.invoice.OrderLine;

import java.util.ArrayList;

public class TransComponentAdapter extends RecyclerView.Adapter<TransComponentAdapter.ComponentViewHolder> {

    public Context context;
    /**
     * One row per OrderLine, in list order; getItemCount reads its size, so it must not be null.
     */
    public ArrayList<OrderLine> items;
    /**
     * Must be non-null, because binding unboxes it to compare it with 1.
     */
    public Double splitRatio;

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Caches each row's views, looked up once by id, so binding does not search the layout again
     * for every row.
     */
    public class ComponentViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout topLayout;
        public TextView rateView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView additionView;
        public TextView compositionView;
        public TextView drugCodeView;
        public TextView packetView;

        public ComponentViewHolder(@NonNull View itemView) {
            super(itemView);

            topLayout = itemView.findViewById(R.id.top);
            drugCodeView = itemView.findViewById(R.id.cart_adapter_drug_code);
            subtitleView = itemView.findViewById(R.id.cart_adapter_title2);
            rateView = itemView.findViewById(R.id.cart_adapter_rate);
            additionView = itemView.findViewById(R.id.cart_addition);
            compositionView = itemView.findViewById(R.id.cart_adapter_composition);
            titleView = itemView.findViewById(R.id.cart_adapter_title);
            packetView = itemView.findViewById(R.id.cart_adapter_packet);
        }
    }


    /**
     * The list is kept by reference, so changes the caller makes to it show up once the adapter is
     * notified.
     */
    public TransComponentAdapter(Context context, ArrayList<OrderLine> items
    ,Double splitRatio)
    {
        this.context = context;
        this.items = items;
        this.splitRatio = splitRatio;
    }

    @Override
    public void onBindViewHolder(@NonNull final ComponentViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Math.ceil rounds up to a whole number but returns a double, so a price of 12.3 shows as
        // "₹ 13.0" after the rupee sign.
        holder.rateView.setText(new StringBuilder()
                .append("\u20B9 ")
                .append(Math.ceil(items.get(position).price))
                .toString());

        // composition must be non-null; trim strips whitespace around it.
        holder.compositionView.setText(items.get(position).composition.trim());

        // The listener keeps the position given at bind time.
        holder.compositionView.setOnClickListener(new ProductPageClickListener(this, position));

        holder.titleView.setText(new StringBuilder()
                .append("Jan Aushadhi: ")
                .toString());

        holder.drugCodeView.setText(new StringBuilder()
                .append("DRUG CODE: ")
                .append(items.get(position).drugCode)
                .toString());

        // With splitRatio 2.0, the first row reads "Split into 2.0"; with 1.0, or on any later
        // row, the title is hidden. Both branches set the visibility because a recycled holder
        // keeps whatever the last row it showed left there.
        if (position == 0 && splitRatio != 1) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText("Split into " + splitRatio);
        } else
            holder.titleView.setVisibility(View.GONE);

        // Only the first row hides these two views; every other row shows them again, which
        // matters when holders are recycled.
        if(position == 0) {
            holder.additionView.setVisibility(View.GONE);
            holder.topLayout.setVisibility(View.GONE);
        }
        else {
            holder.additionView.setVisibility(View.VISIBLE);
            holder.topLayout.setVisibility(View.VISIBLE);
        }



        // Only the exact ratios 1, 2, 3 and 0.5 are handled: 2, 3 and 0.5 get a label, while 1 and
        // any other value, such as 1.5, hide the subtitle.
        if(items.get(position).ratio == 1.0) {
            holder.subtitleView.setVisibility(View.GONE);
        }
        else if(items.get(position).ratio == 2.0){
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText("Double Dosage");
        }
        else if(items.get(position).ratio == 3.0){
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText("Triple Dosage Required");
        }
        else if(items.get(position).ratio == 0.5){
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText("Half Dosage Required");
        }
        else
            holder.subtitleView.setVisibility(View.GONE);




        // method is matched case-sensitively against fixed strings and must be non-null. Most
        // forms print "<container>(s) of <packetSize> <unit>"; for example, method "drops" with
        // packetSize 10 gives "vial(s) of 10 ml".
        if(items.get(position).method.equals("Tablet/Capsule")) {
            holder.packetView.setText(new StringBuilder()
                    .append("strip(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" tablets")
                    .toString());
        }
        else if(items.get(position).method.equals("drops")) {
            holder.packetView.setText(new StringBuilder()
                    .append("vial(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("enema")){
            holder.packetView.setText(new StringBuilder()
                    .append("enemas(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("Gel/Cream/Ointment"))
        {
            holder.packetView.setText(new StringBuilder()
                    .append("containers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("glue")){
            holder.packetView.setText(new StringBuilder()
                    .append("containers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("gum")){
            holder.packetView.setText(new StringBuilder()
                    .append("packets(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" sticks")
                    .toString());
        }
        else if(items.get(position).method.equals("inhalation vapours")){
            holder.packetView.setText(new StringBuilder()
                    .append("containers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("inhaler")){
            holder.packetView.setText(new StringBuilder()
                    .append("inhalers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());

        }
        else if(items.get(position).method.equals("Injection")){
            holder.packetView.setText(new StringBuilder()
                    .append("vials(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("iut")){
            // The iut, kit, patch and ring forms show a fixed word without packetSize.
            holder.packetView.setText("iuts");
        }
        else if(items.get(position).method.equals("kit")){
            holder.packetView.setText("kits");
        }
        else if(items.get(position).method.equals("nail laquer")){
            holder.packetView.setText(new StringBuilder()
            .append("vials(s) of ")
            .append(items.get(position).packetSize)
            .append(" ml")
            .toString());
        }
        else if(items.get(position).method.equals("paste")){
            holder.packetView.setText(new StringBuilder()
                    .append("containers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("patch")){
            holder.packetView.setText("patch(es)");
        }
        else if(items.get(position).method.equals("Pessary")){
            // Pessary reuses the tablet-strip wording.
            holder.packetView.setText(new StringBuilder()
                    .append("strip(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" tablets")
                    .toString());
        }
        else if(items.get(position).method.equals("powder")) {
            // Powder, soap and vaginal cream use gm, gum uses sticks, and the remaining sized
            // forms use ml.
            holder.packetView.setText(new StringBuilder()
                    .append("packet(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" gm")
                    .toString());
        }
        else if(items.get(position).method.equals("respule")){
            holder.packetView.setText(new StringBuilder()
                    .append("vial(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("ring")){
            holder.packetView.setText("rings");
        }
        else if(items.get(position).method.equals("rub")){
            holder.packetView.setText(new StringBuilder()
                    .append("rub(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("shampoo")){
            holder.packetView.setText(new StringBuilder()
                    .append("bottle(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("soap")){
            holder.packetView.setText(new StringBuilder()
                    .append("soap(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" gm")
                    .toString());
        }
        else if(items.get(position).method.equals("spray")){
            holder.packetView.setText(new StringBuilder()
                    .append("spray(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("Suspension/Syrup")){
            holder.packetView.setText(new StringBuilder()
                    .append("bottles(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" ml")
                    .toString());
        }
        else if(items.get(position).method.equals("vaginal cream")){
            holder.packetView.setText(new StringBuilder()
                    .append("containers(s) of ")
                    .append(items.get(position).packetSize)
                    .append(" gm")
                    .toString());
        }
        else
            holder.packetView.setText("");
    }

    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the view layout params from the
        // RecyclerView but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trans_comp_adapter, parent, false);
        return new ComponentViewHolder(view);
    }
}
