/*
 * Field-only serializable entry of OrderDetails.items; every numeric and flag field is boxed, so
 * each stays null until assigned.
 */
package app.order.invoice;

import java.io.Serializable;

public class OrderLine implements Serializable {
    public String name;
    public String drugCode;
    public String unit;
    public Double price;
    public Double mrp;
    public Integer quantity;
    public String composition;
    public String method;
    public Double packetSize;
    public Double ratio;
    public Double discount;

    public Boolean prescriptionRequired;
}
