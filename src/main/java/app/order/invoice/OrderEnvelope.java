package app.order.invoice;

import app.cart.adapter.CartEntry;

import java.io.Serializable;

/**
 * Pairs an order's details with one cart product; both are serialized with it.
 */
public class OrderEnvelope implements Serializable {
    public OrderDetails details;
    public CartEntry product;

    public CartEntry getProduct() {
        return this.product;
    }

    public OrderDetails getDetails() {
        return this.details;
    }
}
