/*
 * Serializable pair that carries an OrderDetails together with a CartItem2, each returned
 * unchanged by its getter.
 */
package app.order.invoice;

import app.cart.adapter.CartItem2;

import java.io.Serializable;

public class OrderEnvelope implements Serializable {
    public OrderDetails details;
    public CartItem2 drug;

    public CartItem2 getDrug() {
        return this.drug;
    }

    public OrderDetails getDetails() {
        return this.details;
    }
}
