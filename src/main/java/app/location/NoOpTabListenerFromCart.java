package app.location;

import com.google.android.material.tabs.TabLayout;

import d.f.a.d.k0.b_2;

public class NoOpTabListenerFromCart implements b_2.b_3 {

    public NoOpTabListenerFromCart(ParchiListHolder parchiListHolder) {
    }

    /**
     * Empty body; the holder passed to the constructor is not kept either.
     */
    @Override
    public void a(TabLayout.g_2 tab, int from) {
    }
}
