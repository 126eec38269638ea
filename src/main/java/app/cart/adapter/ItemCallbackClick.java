/*
 * Passes the row position to adapter.changeListener.onQuantityChanged when clicked. It returns
 * without effect while changeListener is null.
 */
package app.cart.adapter;

import android.view.View;

public class ItemCallbackClick implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final int position;

    public ItemCallbackClick(final CartItemsAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.changeListener == null) {
            return;
        }
        this.adapter.changeListener.onQuantityChanged(position);
    }
}
