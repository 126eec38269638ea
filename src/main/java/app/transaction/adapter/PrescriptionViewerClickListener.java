/*
 * Opens a full-screen viewer dialog for one row. It collects the record's image URLs, medicines,
 * attachments and status into an app.location.ScreenState, sizes the dialog to the display, and
 * wires a close label, a transcription button and an image pager with tabs. The transcription
 * button and pager use the app.location classes, not the same-named classes in this package, and
 * both are built from the ScreenState. The envelope list is built the same way as in
 * PrescriptionAdapter.onBindViewHolder, medicines first.
 */
package app.transaction.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.R;

import app.location.DialogDismissListener;
import app.location.NoOpTabListener;
import app.location.ScreenState;
import app.location.TranscriptionClickListener;
import app.order.invoice.OrderEnvelope;

import java.util.ArrayList;
import com.google.android.material.tabs.TabLayoutMediator;

public class PrescriptionViewerClickListener implements View.OnClickListener {
    public final PrescriptionAdapter adapter;
    public final int position;

    public PrescriptionViewerClickListener(PrescriptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The record is read from adapter.prescriptions at click time, using the position stored
        // at bind time.
        ScreenState screenState = new ScreenState(adapter.context,
                adapter.prescriptions.get(position).imageUrls,
                adapter.prescriptions.get(position).medicines,
                adapter.prescriptions.get(position).attachments,
                adapter.prescriptions.get(position).status);
        // Display pixel size is used so the dialog window covers the whole screen.
        int height = screenState.context.getResources().getDisplayMetrics().heightPixels;
        int width = screenState.context.getResources().getDisplayMetrics().widthPixels;
        Dialog dialog = new Dialog(screenState.context);
        dialog.setContentView(R.layout.cloud_prescription_viewer);
        Window window = dialog.getWindow();
        // The window attributes are replaced with default LayoutParams. setLayout comes after this
        // so the full-screen width and height apply on top of them.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        dialog.getWindow().setAttributes(wlp);
        window.setLayout(width, height);
        TextView closer = dialog.findViewById(R.id.pres_viewer_closer);
        closer.setOnClickListener(new DialogDismissListener(screenState, dialog));

        // Each envelope wraps one medicine in details or one attachment in drug. A null or empty
        // list adds no entries.
        ArrayList<OrderEnvelope> orderEnvelopes = new ArrayList<>();
        if (screenState.entries != null && screenState.entries.size() > 0)
            for (int i = 0; i < screenState.entries.size(); i++) {
                OrderEnvelope envelope = new OrderEnvelope();
                envelope.details = screenState.entries.get(i);
                orderEnvelopes.add(envelope);
            }
        if (screenState.items != null && screenState.items.size() > 0)
            for (int i = 0; i < screenState.items.size(); i++) {
                OrderEnvelope envelope = new OrderEnvelope();
                envelope.drug = screenState.items.get(i);
                orderEnvelopes.add(envelope);
            }
        Button viewTransButton = dialog.findViewById(R.id.view_trans);
        viewTransButton.setOnClickListener(new TranscriptionClickListener(screenState, orderEnvelopes));

        ViewPager2 viewPager = dialog.findViewById(R.id.pres_view_pager);
        // The fully qualified name picks the app.location pager adapter over this package's
        // RecyclerView adapter of the same name.
        viewPager.setAdapter(new app.location.PrescriptionAdapter(screenState.context,
                screenState.labels));
        // The pager's adapter is set before attach, because TabLayoutMediator takes the page count
        // from it and needs an adapter to attach.
        TabLayout tabLayout = dialog.findViewById(R.id.pres_viewer_tab_layout);
        // Links the tab strip to the image pager
        new TabLayoutMediator(tabLayout, viewPager, new NoOpTabListener(screenState)).attach();
        dialog.show();
    }
}
