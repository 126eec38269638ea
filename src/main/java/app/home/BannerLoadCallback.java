/*
 * Turns a Firebase Realtime Database snapshot of banners into BannerItem records appended to the
 * screen's shared bannerList. It then gives the pager a BannerAdapter over that list. With two or
 * more banners, it starts the screen's rotation timer. A cancelled read is ignored, and a missing
 * node changes nothing.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.obrorix.services.UI.MainScreen;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;

public class BannerLoadCallback implements ValueEventListener {
    private final MainScreen screen;
    private final ViewPager2 pager;

    public BannerLoadCallback(MainScreen screen,ViewPager2 pager) {
        this.screen=screen;
        this.pager=pager;
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        if(snapshot.exists()){
            // The snapshot value is treated as a map from child key to a field map. Each child
            // needs "drug_code" and "img", since a missing field makes toString throw
            // NullPointerException.
            HashMap<String,HashMap<String,Object>> items=(HashMap<String,HashMap<String, Object>>)snapshot.getValue();
            ArrayList<String> keys=new ArrayList<>(items.keySet());
            for(int i=0;i<keys.size();i++) {
                BannerItem item=new BannerItem();
                HashMap<String,Object> mapItem=items.get(keys.get(i));
                item.drugCode=mapItem.get("drug_code").toString();
                item.imageUrl=mapItem.get("img").toString();
                screen.bannerList.add(item);
            }
            // Items arrive in HashMap key order, which is unsorted. Reversing then flips the whole
            // list, including any items that were already in it.
            Collections.reverse(screen.bannerList);
            BannerAdapter adapter=new BannerAdapter(screen, screen.bannerList);
            pager.setAdapter(adapter);
            if(screen.bannerList.size()>1){
                // rotate the banners every 10 seconds
                screen.timer=new Timer();
                // No initial delay, so the first task runs at once and then every 10000 ms.
                screen.timer.scheduleAtFixedRate(screen.new BannerTimerTask(),0L,10000);
            }
        }
    }
}
