/*
 * Serializable entry of OrderRecord.items, holding name, integer quantity, price and a nested
 * OrderDetails.
 */
package app.order.invoice;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public String name;
    public int quantity;
    public Double price;

    public OrderDetails details;
}
