/*
 * Serializable holder for order-level values, an OrderLine list and a few product-style fields,
 * with getters that return the fields unchanged.
 */
package app.order.invoice;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetails implements Serializable {
    public String id;
    public String orderType;
    public String remarks;
    public Double amount;
    public Double deliveryFee;
    public Double discount;
    public ArrayList<OrderLine> items;
    public String composition;
    public String form;
    public double quantity;
    public Double ratioSum;

    /**
     * Returns the quantity field, since no separate pack-size field exists; setting quantity is
     * the only way to change this value.
     */
    public double getPackSize() {
        return this.quantity;
    }

    public ArrayList<OrderLine> getItems() {
        return this.items;
    }

    public Double getDeliveryFee() {
        return this.deliveryFee;
    }

    public Double getDiscount() {
        return this.discount;
    }
}
