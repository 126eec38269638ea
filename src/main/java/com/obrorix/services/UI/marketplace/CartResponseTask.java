/*
 * Runs on the cart activity's UI thread to reconcile the cart with a stock reply. It parses the
 * body into itemQuantities, a map from drug_code to a small map of available quantity ("TI") and
 * prescription flag. It then walks cartItems: single drugs and each drug inside a bundle are
 * capped at available stock and marked for prescription as reported, or set to zero when absent.
 * setupCartView runs afterwards; a false success flag or malformed JSON instead renders the stored
 * cart unchanged.
 */
package com.obrorix.services.UI.marketplace;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartResponseTask implements Runnable {
    public final String responseBody;
    public final CartResponseCallback callback;

    public CartResponseTask(CartResponseCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        try {
            JSONObject responseObject = new JSONObject(responseBody);
            if (responseObject.getBoolean("success")) {
                // Rebuilt from scratch on each reply, so codes missing from this reply count as
                // out of stock below.
                callback.activity.itemQuantities =
                        new HashMap<>();
                JSONArray stockItemsArray = responseObject.getJSONArray("data");
                for (int index = 0; index < stockItemsArray.length(); index++) {
                    JSONObject jsonobject = (JSONObject) stockItemsArray.get(index);
                    HashMap dropDownOptionInfo = new HashMap<>();
                    // quantity is stored as JSON gives it; readers go through toString and
                    // parseInt, so 3 and "3" both work.
                    dropDownOptionInfo.put("TI", jsonobject.get("quantity"));
                    // parseBoolean yields true only for the text "true" in any letter case; any
                    // other value, including 1, gives false.
                    dropDownOptionInfo.put("prescription", Boolean.parseBoolean(jsonobject
                            .get("prescription")
                            .toString()));
                    // Keys keep the type the JSON gives for drug_code, a number; single drugs
                    // and bundle drugs both look it up as an Integer.
                    callback.activity.itemQuantities.put(
                            jsonobject.get("drug_code"),
                            dropDownOptionInfo);
                }

                for (int i = 0; i < callback.activity.cartItems.size(); i++) {
                    // Items with a drug are single products; the others are bundles whose
                    // details.items are checked one by one.
                    if (callback.activity.cartItems.get(i).drug != null) {
                        // A missing quantity defaults to 1 before capping, and the prescription
                        // flag is cleared so only this reply can set it.
                        if (callback.activity.cartItems
                                .get(i)
                                .drug.quantity == null) {
                            callback.activity.cartItems.get(i).drug.quantity
                                    = 1;
                        }
                        callback.activity.cartItems.get(i).drug.prescriptionRequired
                                = false;
                        if (callback.activity.itemQuantities.containsKey(callback.activity.cartItems.get(i).drug.id)) {
                            Integer quantity = Integer.parseInt(((HashMap) callback.activity.itemQuantities
                                    .get(callback.activity.cartItems
                                            .get(i)
                                            .drug.id))
                                    .get("TI")
                                    .toString());
                            Boolean prescription = Boolean.parseBoolean(((HashMap) callback.activity.itemQuantities
                                    .get(callback.activity.cartItems
                                            .get(i)
                                            .drug.id))
                                    .get("prescription")
                                    .toString());

                            // Quantity is only lowered, never raised: cart 5 with stock 3 becomes
                            // 3, cart 2 with stock 3 stays 2.
                            if (callback.activity.cartItems
                                    .get(i)
                                    .drug.quantity > quantity) {
                                callback.activity.cartItems
                                        .get(i)
                                        .drug.quantity = quantity;
                            }

                            callback.activity.cartItems
                                    .get(i)
                                    .drug.prescriptionRequired = prescription;

                        } else {
                            // A drug absent from the stock data gets quantity 0; its prescription
                            // flag stays false from the reset above.
                            callback.activity.cartItems
                                    .get(i)
                                    .drug.quantity
                                    =  0;
                        }
                    } else {
                        // if multi item
                        for (int j = 0; j < callback.activity.cartItems
                                .get(i)
                                .details.items.size(); j++) {
                            // Bundle entries hold drugCode as text, parsed to an Integer to match
                            // the map keys; it must be decimal digits for parseInt.
                            Integer id = Integer.parseInt(callback.activity.cartItems
                                    .get(i)
                                    .details.items.get(j).drugCode);
                            // Same default, cap and prescription rules as for single drugs.
                            if (callback.activity.cartItems
                                    .get(i)
                                    .details.items.get(j).quantity == null) {
                                callback.activity.cartItems
                                        .get(i)
                                        .details.items.get(j).quantity = 1;
                            }
                            callback.activity.cartItems
                                    .get(i)
                                    .details.items.get(j).prescriptionRequired = false;
                            if (callback.activity.itemQuantities.containsKey(id)) {
                                Integer quantity = Integer.parseInt(((HashMap) callback.activity.itemQuantities.
                                        get(id)).get("TI").toString());
                                Boolean prescription = Boolean.parseBoolean(((HashMap) callback.activity.itemQuantities.
                                        get(id)).get("prescription").toString());
                                if (callback.activity.cartItems
                                        .get(i)
                                        .details.items.get(j).quantity > quantity) {
                                    callback.activity.cartItems
                                            .get(i)
                                            .details.items.get(j).quantity = quantity;
                                }
                                callback.activity.cartItems
                                        .get(i)
                                        .details.items.get(j).prescriptionRequired = prescription;
                            } else {
                                // Unknown bundle entries are zeroed and their prescription flag
                                // cleared.
                                callback.activity.cartItems
                                        .get(i)
                                        .details.items.get(j).quantity = 0;
                                callback.activity.cartItems
                                        .get(i)
                                        .details.items.get(j).prescriptionRequired = false;
                            }
                        }
                    }
                }
                // Called once every cart item is updated.
                callback.activity.setupCartView(callback.cartManager);

            } else {
                // A reply with success false leaves quantities untouched and shows the cart as
                // stored.
                cart.renderCartItems(callback.activity,
                        callback.cartManager);
            }
        } catch (JSONException e) {
            // Every JSON read happens before the cart loop, so cart items are untouched when this
            // runs, though itemQuantities may be partly filled.
            e.printStackTrace();
            cart.renderCartItems(callback.activity,
                    callback.cartManager);
        }
    }
}
