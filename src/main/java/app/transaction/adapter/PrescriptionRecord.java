/*
 * Holds one prescription node's fields and orders records by their timestamp string parsed as an
 * int.
 */
package app.transaction.adapter;

import app.order.invoice.OrderDetails;
import app.cart.adapter.CartItem2;

import java.util.ArrayList;

public class PrescriptionRecord implements Comparable {
    public ArrayList<OrderDetails> medicines;
    public ArrayList<String> imageUrls;
    public String status;
    public String timestamp;
    public ArrayList<CartItem2> attachments;

    @Override
    public int compareTo(Object o) {
        PrescriptionRecord record = (PrescriptionRecord) o;
        // The difference of the parsed values gives ascending timestamp order. A non-numeric
        // timestamp throws NumberFormatException.
        return Integer.parseInt(this.timestamp) - Integer.parseInt(record.timestamp);
    }
}
