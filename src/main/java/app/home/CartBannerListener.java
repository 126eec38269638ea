/*
 * Opens the cart screen when a banner is tapped, using the adapter's context to start it. The
 * tapped view and the position are not used.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

public class CartBannerListener implements View.OnClickListener {
    private final BannerAdapter bannerAdapter;

    public CartBannerListener(BannerAdapter bannerAdapter) {
        this.bannerAdapter=bannerAdapter;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent(bannerAdapter.context, cart.class);
        bannerAdapter.context.startActivity(intent);
    }
}
