package product.page;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.UI.Product_Page.product_page;

/**
 * Both methods are empty, so no tab gets any setup from this class.
 */
public class ProductTabCallback implements d.f.a.d.k0.b_2.b_3 {

    public ProductTabCallback(final product_page.TabPanel page){
    }

    @Override
    public void a(TabLayout.g_2 tab, int position) {

    }
}
