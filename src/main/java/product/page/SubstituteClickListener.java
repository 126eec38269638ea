/*
 * Starts the substitute lookup. It shows the progress bar, requests the converter endpoint for the
 * page's drugCode with a client from product_page.createHttpClient, and hands the reply to a
 * SubstituteCallback. It then hides the add button.
 */
package product.page;

import android.view.View;

import com.obrorix.services.UI.Product_Page.product_page;

import okhttp3.Call;
import okhttp3.Request;

public class SubstituteClickListener implements View.OnClickListener{

    public final product_page page;

    public SubstituteClickListener(product_page page) {this.page = page;}

    @Override
    public void onClick(View v) {
        page.progressBar.setVisibility(View.VISIBLE);
        // drugCode is appended to the path as it is, with no encoding.
        Request request = new Request.Builder().url("https://pharmacy.example/api/validation/jak-to-jak/conveter/" + page.drugCode).build();

        Call call = product_page.createHttpClient().newCall(request);
        SubstituteCallback callback = new SubstituteCallback(page);
        call.enqueue(callback);
        page.addButton.setVisibility(View.GONE);
    }
}
