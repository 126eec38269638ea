package app.cart.adapter;

import java.io.Serializable;

/**
 * One product of the catalogue, the cart or the wishlist. In the stored catalogue name is the
 * composition, imageUrl the display name, brand the dosage form, price the pack size and mrp the
 * rupee price of a pack; available is the prescription flag.
 */
public class CartItem2 implements Serializable {
    public Integer id;
    public String name;
    public String imageUrl;
    public Boolean available;
    public Boolean prescriptionRequired;
    public String category;
    public Double mrp;
    public double price;
    public String unit;
    public String brand;
    public Integer quantity;
    public Integer stock;

    public Integer getQuantity() {
        return quantity;
    }

    public String getComposition() {
        return name;
    }

    public String getAlternativeComposition() {
        return imageUrl;
    }

    public String getMethod() {
        return brand;
    }

    public double getPackSize() {
        return price;
    }
}
