package app.location;

import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final Context context;

    /**
     * The setup argument is not kept; only the context is stored.
     */
    public NavItemListener(BottomNavSetup setup, Context ctx) {
        context = ctx;
    }
}
