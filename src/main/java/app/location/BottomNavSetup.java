/*
 * Hooks a bottom navigation bar to a NavItemListener, which opens the screen matching each tapped
 * item.
 */
package app.location;

import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavSetup {
    public BottomNavSetup(BottomNavigationView nav, Context context) {
        nav.setOnNavigationItemSelectedListener(new NavItemListener(this, context));
    }
}
