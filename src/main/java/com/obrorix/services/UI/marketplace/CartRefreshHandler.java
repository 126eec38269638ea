package com.obrorix.services.UI.marketplace;

import app.cart.adapter.CartItemsHolder;

/**
 * The cart list's refresh listener: it keeps the cart screen, which reloads the cart.
 */
public class CartRefreshHandler implements CartItemsHolder.CartRefreshListener {
    public final cart cart;

    public CartRefreshHandler(cart cart) {
        this.cart = cart;
    }
}
