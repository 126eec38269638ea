/*
 * Binds a list of PrescriptionRecord to RecyclerView rows. Each row shows a counting-down ID, the
 * send time split over two labels, a colored status badge and two buttons. Every bind attaches new
 * click listeners that keep this adapter and the row position, and they read context, userId and
 * prescriptions back from its public fields. Sharing is offered only when userType is not "0" and
 * the status is "Transcribed". The transcription button gets the record's medicines and
 * attachments wrapped as OrderEnvelope objects.
 */
package app.transaction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import com.bumptech.glide.Glide;

import app.order.invoice.OrderDetails;
import app.order.invoice.OrderEnvelope;
import app.cart.adapter.CartItem2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fields are public because the listener classes in this package read them directly. userId is the
 * node under Prescriptions that sharing copies from.
 */
public class PrescriptionAdapter extends RecyclerView.Adapter {
    public Context context;
    public String userId, userType;
    public ArrayList<PrescriptionRecord> prescriptions;

    public PrescriptionAdapter(Context context, ArrayList<PrescriptionRecord> prescriptions,
                               String userType, String userId) {
        this.context = context;
        this.prescriptions = prescriptions;
        this.userType = userType;
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = layoutInflater.inflate(R.layout.prescription_new_adapter, parent, false);
        return new PrescriptionViewHolder(view);
    }

    /**
     * The position is stored in listeners, so a click acts on whatever record is at that index
     * when the click happens.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrescriptionAdapter.PrescriptionViewHolder hold = (PrescriptionAdapter.PrescriptionViewHolder) holder;
        // Timestamps are stored as seconds in a string, and Date needs milliseconds. For example,
        // "1600000000" becomes 1600000000000. A non-numeric string throws NumberFormatException
        // here.
        Long timestamp = Long.parseLong(prescriptions.get(position).timestamp)*1000;//for seconds input to set to miliseconds
        Date timeLabel = new Date(timestamp);

        // IDs count down from the list size: with 5 records, position 0 shows 5 and position 4
        // shows 1.
        hold.parchiIdText.setText(new StringBuilder().append("Prescription ID: ").append(prescriptions.size() - position).toString());
        Glide.with(context).load(R.drawable.prescription_icon).into(hold.prescriptionIcon);

        // The pattern's only hyphen sits between year and hour. Splitting on it gives the weekday
        // and date for the first label and the hh:mm AM/PM time for the second.
        String dayLabel = new SimpleDateFormat("EEEE, MMM dd, yyyy-hh:mm aa").format(timeLabel), sentOn, sentOn2;
        sentOn = dayLabel.split("-")[0];
        sentOn2 = dayLabel.split("-")[1];
        hold.sentOnText.setText(sentOn);
        hold.sentOn2Text.setText(sentOn2);

        // Holders are recycled, so the share listener is cleared first. Otherwise a row reused
        // from a Transcribed record could still share a different record.
        hold.statusText.setOnClickListener(null);
        if (!userType.equals("0")) {
            if (prescriptions.get(position).status.equals("Transcribed"))
                hold.statusText.setOnClickListener(new SharePrescriptionClickListener(this, position));
        }
        // Verified and Unverified both show as "In Progress". Each badge is tinted with SRC_ATOP,
        // and alpha 38 out of 255 keeps the background faint while the text color stays strong.
        switch (prescriptions.get(position).status) {
            case "Verified":
            case "Unverified":
                hold.statusText.getBackground().setColorFilter(Color.parseColor("#FCD502"), PorterDuff.Mode.SRC_ATOP);
                hold.statusText.getBackground().setAlpha(38);
                hold.statusText.setTextColor(Color.parseColor("#D6B818"));
                hold.statusText.setText("In Progress");
                break;
            case "Transcribed":
                hold.statusText.getBackground().setColorFilter(Color.parseColor("#02FC0C"), PorterDuff.Mode.SRC_ATOP);
                hold.statusText.setTextColor(Color.parseColor("#36BB15"));
                hold.statusText.getBackground().setAlpha(38);
                hold.statusText.setText("Converted");
                break;
            case "Illegible":
                hold.statusText.getBackground().setColorFilter(Color.parseColor("#FF0404"), PorterDuff.Mode.SRC_ATOP);
                hold.statusText.setTextColor(Color.parseColor("#BC1313"));
                hold.statusText.getBackground().setAlpha(38);
                hold.statusText.setText("Illegible");
        }
        hold.parchiViewerButton.setOnClickListener(new PrescriptionViewerClickListener(this, position));
        ArrayList<OrderDetails> entryList = prescriptions.get(position).medicines;
        ArrayList<CartItem2> itemList = prescriptions.get(position).attachments;
        // Medicines are added before attachments, and each envelope carries exactly one of details
        // or drug. A null or empty list adds nothing.
        ArrayList<OrderEnvelope> orderEnvelopes = new ArrayList<>();
        if (entryList != null && entryList.size() > 0)
            for (int i = 0; i < entryList.size(); i++) {
                OrderEnvelope envelope = new OrderEnvelope();
                envelope.details = entryList.get(i);
                orderEnvelopes.add(envelope);
            }
        if (itemList != null && itemList.size() > 0)
            for (int i = 0; i < itemList.size(); i++) {
                OrderEnvelope envelope = new OrderEnvelope();
                envelope.drug = itemList.get(i);
                orderEnvelopes.add(envelope);
            }
        hold.transViewerButton.setOnClickListener(new TranscriptionClickListener(this,
                position,  orderEnvelopes));
    }

    /**
     * Looks up each child view once per holder, so binds only set values and listeners.
     */
    public class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView parchiIdText;
        public ImageView prescriptionIcon;
        public TextView statusText;
        public TextView sentOnText;
        public TextView sentOn2Text;
        public Button parchiViewerButton;
        public Button transViewerButton;

        public PrescriptionViewHolder(View itemView) {
            super(itemView);
            parchiIdText = itemView.findViewById(R.id.parchi_id);
            prescriptionIcon = itemView.findViewById(R.id.image);
            statusText = itemView.findViewById(R.id.pres_adapter_status);
            sentOnText = itemView.findViewById(R.id.pres_adapter_sent_on);
            sentOn2Text = itemView.findViewById(R.id.pres_adapter_sent_on2);
            parchiViewerButton = itemView.findViewById(R.id.pres_adapter_parchi_viewer);
            transViewerButton = itemView.findViewById(R.id.pres_adapter_trans_viewer);
        }
    }
}
