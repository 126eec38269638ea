/*
 * Forwards a click on a cart row to adapter.changeListener.onQuantityChanged with the row's
 * position. When no listener is set, the click does nothing.
 */
package app.cart.adapter;

import android.view.View;

public class ItemActionClick implements View.OnClickListener {
    public final CartItemsAdapter adapter;
    public final int position;

    public ItemActionClick(final CartItemsAdapter adapter, final int position) {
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
