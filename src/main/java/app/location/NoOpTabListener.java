/*
 * Tab configuration strategy for a TabLayoutMediator that leaves every tab exactly as created; the
 * ScreenState argument is ignored.
 */
package app.location;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

    public class NoOpTabListener implements TabLayoutMediator.TabConfigurationStrategy {

        public NoOpTabListener(ScreenState state) {
        }

        @Override
        public void onConfigureTab(TabLayout.Tab tab, int from) {
        }
    }
