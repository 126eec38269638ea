/*
 * Handles taps on the bottom navigation bar by starting the activity for categories, cart or
 * profile.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.obrorix.services.R;
import com.obrorix.services.UI.marketplace.Category_Activity;
import com.obrorix.services.UI.marketplace.cart;
import com.obrorix.services.UI.profile.profile;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final Context context;

    public NavItemListener(BottomNavSetup setup, Context ctx) {
        context = ctx;
    }

    /** Opens the top-level screen of the tapped item; home is the screen already shown. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Class<?> screen;
        if (item.getItemId() == R.id.nav_categories) {
            screen = Category_Activity.class;
        } else if (item.getItemId() == R.id.nav_cart) {
            screen = cart.class;
        } else if (item.getItemId() == R.id.nav_profile) {
            screen = profile.class;
        } else {
            // Any other id is treated as the current screen. Returning true lets the bar show it
            // as selected, and no activity is started.
            return true;
        }
        context.startActivity(new Intent(context, screen));
        // Returning false keeps the bar from marking the tapped item as selected, so the current
        // item stays highlighted while the new activity opens.
        return false;
    }
}
