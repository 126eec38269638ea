/*
 * Tab configuration strategy for a TabLayoutMediator that leaves every tab unchanged; the
 * ParchiListHolder argument is not used or kept.
 */
package app.location;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

public class NoOpTabListenerFromCart implements TabLayoutMediator.TabConfigurationStrategy {

    public NoOpTabListenerFromCart(ParchiListHolder parchiListHolder) {
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int from) {
    }
}
