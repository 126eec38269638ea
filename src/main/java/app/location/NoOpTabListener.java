package app.location;

import com.google.android.material.tabs.TabLayout;

import d.f.a.d.k0.b_2;

    public class NoOpTabListener implements b_2.b_3 {

        public NoOpTabListener(ScreenState state) {
        }

        /**
         * Empty body: tab events reaching this listener are ignored.
         */
        @Override
        public void a(TabLayout.g_2 tab, int from) {
        }
    }
