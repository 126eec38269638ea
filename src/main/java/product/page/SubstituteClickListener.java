package product.page;

import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

import h.d0;
import h.f_2;

public class SubstituteClickListener implements View.OnClickListener{

    public final product_page page;

    public SubstituteClickListener(product_page page) {this.page = page;}

    @Override
    public void onClick(View v) {
        // SubstituteCallback hides this bar on failure and on any non-blank response.
        page.progressBar.setVisibility(View.VISIBLE);
        // drugCode is appended to the path as-is, with no encoding.
        d0 request = d.a.b.a.a_2.q("https://pharmacy.example/api/validation/jak-to-jak/conveter/" + page.drugCode);

        f_2 call = product_page.createHttpClient().a(request);
        SubstituteCallback callback = new SubstituteCallback(page);
        ((h.n0.g.e_2) call).d(callback);
        page.addButton.setVisibility(View.GONE);
    }
}
