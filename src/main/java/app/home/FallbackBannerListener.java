/*
 * Opens the cart screen when the fallback banner is tapped. It does the same as
 * CartBannerListener, starting the activity from the adapter's context.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.marketplace.cart;

public class FallbackBannerListener implements View.OnClickListener {
    private final BannerAdapter bannerAdapter;

    public FallbackBannerListener(BannerAdapter bannerAdapter) {
        this.bannerAdapter=bannerAdapter;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent(bannerAdapter.context, cart.class);
        bannerAdapter.context.startActivity(intent);
    }
}
