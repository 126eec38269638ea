/*
 * On click, lists every file under the order owner's folder in Firebase Storage. On the main
 * thread, it then shows them in a full-screen dialog with a ViewPager2 and a linked tab strip. A
 * ParchiListHolder wraps the tracker and the listed items, and it supplies the context and items
 * used by the adapter, the close listener and the tab configuration. An empty listing shows a
 * toast instead. No failure listener is attached, so a failed listing shows nothing.
 */
package app.order.invoice;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Order_Tracker;

import app.location.DismissClickListener;
import app.location.NoOpTabListenerFromCart;
import app.location.ParchiAdapter;
import app.location.ParchiListHolder;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;

public class ViewParchiClickListener implements View.OnClickListener{
    public final Order_Tracker tracker;

    public ViewParchiClickListener(Order_Tracker tracker){
        this.tracker = tracker;
    }

    @Override
    public void onClick(View v) {
        // The folder is keyed by the order's phoneNumber, not the tracker's phoneNumberKey. A null
        // number makes the path end in "null".
        Task<ListResult> task = FirebaseStorage.getInstance().getReference("/images/users/"+tracker.order.phoneNumber).listAll();
        // Running on TaskExecutors.MAIN_THREAD lets the callback create and show the dialog
        // directly.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                final ListResult listResult = (ListResult)obj;
                if(listResult.getItems().size() > 0) {
                    ParchiListHolder parchiHolder = new ParchiListHolder(tracker,listResult.getItems());
                    // Both sizes are in pixels from the display metrics, so setLayout below makes
                    // the dialog cover the whole screen.
                    final int height = parchiHolder.context.getResources().getDisplayMetrics().heightPixels;
                    final int width = parchiHolder.context.getResources().getDisplayMetrics().widthPixels;
                    final Dialog parchiDialog = new Dialog(parchiHolder.context);
                    parchiDialog.setContentView(R.layout.old_prescription_viewer);
                    final Window window = parchiDialog.getWindow();
                    // These are fresh default LayoutParams, not a copy, so the window's previous
                    // attributes are replaced before the size is set.
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    parchiDialog.getWindow().setAttributes(wlp);
                    window.setLayout(width, height);
                    final TextView closeButton = parchiDialog.findViewById(R.id.pres_viewer_closer);
                    closeButton.setOnClickListener(new DismissClickListener(parchiHolder, parchiDialog));
                    final ViewPager2 prescriptionPager = parchiDialog.findViewById(R.id.pres_view_pager);
                    ParchiAdapter adapter = new ParchiAdapter(parchiHolder.context, parchiHolder.items);
                    prescriptionPager.setAdapter(adapter);
                    final TabLayout tabLayout = parchiDialog.findViewById(R.id.pres_viewer_tab_layout);
                    // attach() is what creates the tabs and keeps them in sync with the pager
                    // pages; without it the tab strip stays empty.
                    new TabLayoutMediator(tabLayout, prescriptionPager, new NoOpTabListenerFromCart(parchiHolder)).attach();
                    parchiDialog.show();
                }else{
                    // Reached when the folder lists no files; nothing is shown but this toast.
                    Toast.makeText(tracker,"You haven't uploaded any prescription",0).show();
                }
            }
        });
    }
}
