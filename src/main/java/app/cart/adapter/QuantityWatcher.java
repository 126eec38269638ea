package app.cart.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

public class QuantityWatcher implements TextWatcher{
    public final CartAdapter owner;
    public final int position;
    public final CartAdapter.CartViewHolder item;

    public QuantityWatcher(CartAdapter owner, int position, CartAdapter.CartViewHolder item){
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit sets the owner-wide expanded flag. afterTextChanged acts only while it is set.
        owner.expanded = true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(owner.expanded) {
            Integer quantity;
            if (!editable.toString().equals("")) {
                // Text too large for int is more than any stock, so the field is set to the stock.
                // The quantity is stored on the item before the stock checks.
                try {
                    quantity = Integer.parseInt(editable.toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(owner.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
                    item.quantityField.setText(String.valueOf(item.stockCount));
                    return;
                }
                owner.cartItems.get(position).quantity = quantity;
                // drugCode must parse as an int. Items without a stock entry keep the new
                // quantity, but the listener is not told.
                if(!owner.stockByCode.containsKey(Integer.parseInt(owner.cartItems.get(position).drugCode)))
                    return;
                // Above stock, a toast is shown and the field is set to the stock, which comes back
                // here as an edit that the item and the listener take.
                if (quantity > item.stockCount) {
                    Toast.makeText(owner.context, "Exceeds Available Inventory.", Toast.LENGTH_SHORT).show();
                    quantity = item.stockCount;
                    item.quantityField.setText(quantity.toString());
                    return;
                }
                if (owner.clickListener != null) {
                    owner.clickListener.updateQuantity(position, quantity);
                }
            } else {
                // An empty field counts as quantity 0 and is reported.
                quantity = 0;
                owner.cartItems.get(position).quantity = quantity;
                if (owner.clickListener != null)
                    owner.clickListener.updateQuantity(position, quantity);
            }
        }
    }
}
