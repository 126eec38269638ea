package com.obrorix.services.UI.marketplace;

import app.cart.adapter.CartItemsAdapter;

/**
 * The cart list's refresh listener: it keeps the cart screen, which reloads the cart.
 */
public class CartRefreshHandler implements CartItemsAdapter.CartRefreshListener {
    public final cart cart;

    public CartRefreshHandler(cart cart) {
        this.cart = cart;
    }
}
