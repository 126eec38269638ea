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
import d.f.a.c.n.h_2;
import d.f.a.c.n.l;
import d.f.a.c.n.n;
import d.f.a.d.k0.b_2;
import d.f.c.c0.c_2;
import d.f.c.c0.f_2;

public class ViewParchiClickListener implements View.OnClickListener{
    public final Order_Tracker tracker;

    public ViewParchiClickListener(Order_Tracker tracker){
        this.tracker = tracker;
    }

    @Override
    public void onClick(View v) {
        l<f_2> task = c_2.b().e("/images/users/"+tracker.order.phoneNumber).i();
        task.h(n.a, new h_2() {
            @Override
            public void b(Object obj) {
                final f_2 listResult = (f_2)obj;
                if(listResult.b.size() > 0) {
                    ParchiListHolder parchiHolder = new ParchiListHolder(tracker,listResult.b);
                    final int height = parchiHolder.context.getResources().getDisplayMetrics().heightPixels;
                    final int width = parchiHolder.context.getResources().getDisplayMetrics().widthPixels;
                    final Dialog parchiDialog = new Dialog(parchiHolder.context);
                    parchiDialog.setContentView(R.layout.old_prescription_viewer);
                    final Window window = parchiDialog.getWindow();
                    WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                    parchiDialog.getWindow().setAttributes(wlp);
                    window.setLayout(width, height);
                    final TextView closeButton = parchiDialog.findViewById(R.id.pres_viewer_closer);
                    closeButton.setOnClickListener(new DismissClickListener(parchiHolder, parchiDialog));
                    final ViewPager2 prescriptionPager = parchiDialog.findViewById(R.id.pres_view_pager);
                    ParchiAdapter adapter = new ParchiAdapter(parchiHolder.context, parchiHolder.items);
                    prescriptionPager.setAdapter(adapter);
                    final TabLayout tabLayout = parchiDialog.findViewById(R.id.pres_viewer_tab_layout);
                    new b_2(tabLayout, prescriptionPager, new NoOpTabListenerFromCart(parchiHolder)).a();
                    parchiDialog.show();
                }else{
                    Toast.makeText(tracker,"You haven't uploaded any prescription",0).show();
                }
            }
        });
    }
}
