/*
 * Opens the product page for one banner, passing that banner's drugCode under the "Drug_Code"
 * extra.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

public class BannerItemClickListener implements View.OnClickListener {
    private final BannerAdapter adapter;
    private final int position;

    public BannerItemClickListener(BannerAdapter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent(adapter.context, product_page.class);
        Bundle bundle=new Bundle();
        // The code is read from the adapter's list at click time, so the list must still hold an
        // item at this position.
        bundle.putString("Drug_Code",adapter.banners.get(position).drugCode);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
