/*
 * On click it passes its stored position to owner.changeListener.onQuantityChanged, and it skips
 * the call while changeListener is null.
 */
package app.cart.adapter;

import android.view.View;

public class QuantityClickListener implements View.OnClickListener {

    public final CartItemsAdapter owner;
    public final int position;

    public QuantityClickListener(CartItemsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.changeListener != null) {
            owner.changeListener.onQuantityChanged(position);
        }
    }
}
