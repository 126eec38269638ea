/*
 * Shows one card per OrderRecord in a RecyclerView, inflating a single row layout and filling it
 * from the list entry at the bound position. Binding reads the record's status to choose the
 * status label, its tint and whether the download button shows. It also splits the timestamp into
 * separate date and time lines and wires several click handlers. Each handler is given this
 * adapter and the position so it can read the same list later. A partner email of "0" sends the
 * download button to the invoice viewer, and any other value relabels it for sharing.
 */
package app.order.invoice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrorix.services.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class
OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnOrdersChangedListener listener = null;
    public Context context;
    public ArrayList<OrderRecord> orders;
    /**
     * Compared against the literal "0" on every bind, so it must not be null.
     */
    public String partnerEmail;

    public OrderAdapter(Context context, ArrayList<OrderRecord> orders, String phoneNumber, String partnerEmail) {
        this.context = context;
        this.orders = orders;
        this.partnerEmail = partnerEmail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_status_adapter, parent, false);
        return new OrderViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        // The same placeholder drawable is loaded into every row's product image.
        Glide.with(context).load(R.drawable.med_placeholder).into(orderViewHolder.productImage);

        // Any value other than "0" relabels the button and attaches the share listener; "0" leaves
        // the label untouched and attaches ViewInvoiceListener.
        if (!partnerEmail.equals("0")) {
            orderViewHolder.downloadButton.setText("Whatsapp Invoice");
            orderViewHolder.downloadButton.setOnClickListener(new WhatsAppShareListener(this, position));
        } else {
            orderViewHolder.downloadButton.setOnClickListener(new ViewInvoiceListener(this, position));
        }

        // Strips the "+91" prefix for display and joins the rest to the order id, e.g. phone
        // "+91123" and order id "7" show "123_7".
        orderViewHolder.orderIdText.setText(orders.get(position).phoneNumber.replace("+91", "") + "_" + orders.get(position).orderId);

        orderViewHolder.paymentText.setText(new StringBuilder("\u20b9 ").append(orders.get(position).totalAmountText).toString());

        // The raw status is shown first and stays only when none of the three known values below
        // matches.
        orderViewHolder.statusText.setText(orders.get(position).status);

        // Each branch sets text, background tint, alpha 38 of 255, text colour and button
        // visibility together, because a recycled holder otherwise keeps the values from the row
        // it showed before.
        if (orders.get(position).status.equals("past")) {

            orderViewHolder.statusText.setText("Delivered");
            orderViewHolder.statusText.getBackground().setColorFilter(Color.parseColor("#FCD502"), PorterDuff.Mode.SRC_ATOP);
            orderViewHolder.statusText.getBackground().setAlpha(38);
            orderViewHolder.statusText.setTextColor(Color.parseColor("#D6B818"));
            orderViewHolder.downloadButton.setVisibility(View.VISIBLE);

        } else if (orders.get(position).status.equals("active")) {

            // Active orders show their delivery stage rather than the word active.
            orderViewHolder.statusText.setText(orders.get(position).deliveryStatus);
            orderViewHolder.statusText.getBackground().setColorFilter(Color.parseColor("#02FC0C"), PorterDuff.Mode.SRC_ATOP);
            orderViewHolder.statusText.setTextColor(Color.parseColor("#36BB15"));
            orderViewHolder.statusText.getBackground().setAlpha(38);
            orderViewHolder.downloadButton.setVisibility(View.VISIBLE);

            // Pending payment overrides the active label and text colour but keeps the active tint
            // and the visible button.
            if (orders.get(position).pendingPayment) {
                orderViewHolder.statusText.setTextColor(Color.RED);
                orderViewHolder.statusText.setText("Pending Payment");
            }

        } else if (orders.get(position).status.equals("cancelled")) {

            orderViewHolder.statusText.setText("Cancelled");
            orderViewHolder.statusText.getBackground().setColorFilter(Color.parseColor("#FF0404"), PorterDuff.Mode.SRC_ATOP);
            orderViewHolder.statusText.setTextColor(Color.parseColor("#BC1313"));
            orderViewHolder.statusText.getBackground().setAlpha(38);
            // GONE removes the button from the layout for cancelled orders.
            orderViewHolder.downloadButton.setVisibility(View.GONE);

        }

        // The timestamp is read as epoch milliseconds through its string form, so a non-numeric
        // value throws NumberFormatException here.
        if (orders.get(position).timestamp != null) {
            Long _tsLong = Long.parseLong("" + orders.get(position).timestamp);
            Date date = new Date(_tsLong);
            // The English locale keeps weekday and month names fixed, and the only hyphen in the
            // pattern separates date from time, so split("-") gives "EEE, MMM dd, yyyy" at index 0
            // and "hh:mm aa" at index 1.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy-hh:mm aa", Locale.ENGLISH);
            String orderDate = sdf.format(date).split("-")[0];
            String orderTime = sdf.format(date).split("-")[1];

            orderViewHolder.dateText.setText(orderDate);
            orderViewHolder.timeText.setText(orderTime);
            orderViewHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            // A missing timestamp shows a fallback label and hides the time line.
            orderViewHolder.dateText.setText("DATE: Invalid Date");
            orderViewHolder.timeText.setVisibility(View.GONE);
        }

        // Tapping the card body and tapping the tracker button go to separate listeners, both
        // bound to this position.
        orderViewHolder.parentLayout.setOnClickListener(new TrackOrderListener(this, position));

        orderViewHolder.trackerButton.setVisibility(View.VISIBLE);
        orderViewHolder.trackerButton.setOnClickListener(new TrackOrderClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public interface OnOrdersChangedListener {
        void onOrdersChanged();
    }

    /**
     * Non-static inner class, so each holder belongs to the adapter instance that created it and
     * uses that adapter's context.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public TextView orderIdText, statusText, paymentText, dateText, timeText;
        public Button downloadButton, trackerButton;
        public LinearLayoutCompat parentLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.image);
            orderIdText = itemView.findViewById(R.id.order_adapter_orderid);
            statusText = itemView.findViewById(R.id.order_adapter_status);
            paymentText = itemView.findViewById(R.id.order_adapter_payment);
            dateText = itemView.findViewById(R.id.order_adapter_date);
            downloadButton = itemView.findViewById(R.id.order_adapter_download);
            new Dialog(context);
            timeText = itemView.findViewById(R.id.order_adapter_time);
            trackerButton = itemView.findViewById(R.id.order_adapter_tracker);
            parentLayout = itemView.findViewById(R.id.parent);
        }
    }

}
