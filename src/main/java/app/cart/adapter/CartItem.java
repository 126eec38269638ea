/*
 * Serializable record of one cart line, with Integer fields and a string drug code, and no
 * behavior.
 */
package app.cart.adapter;

import java.io.Serializable;

public class CartItem implements Serializable {
    public Integer price;
    public Integer dosage;
    public Integer packetSize;
    public Integer quantity;
    public Integer method;
    public Integer composition;
    public String drugCode;

}
