/*
 * Tab configuration strategy with an ignored constructor argument and an empty onConfigureTab, so
 * mediated tabs receive no text or icon.
 */
package product.page;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.UI.Product_Page.product_page;
import com.google.android.material.tabs.TabLayoutMediator;

public class ProductTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public ProductTabListener(final Object page){
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {

    }
}
