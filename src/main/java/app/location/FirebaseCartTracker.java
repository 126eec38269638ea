/*
 * Reports an add-to-cart event to Firebase Analytics, with the product name as the item id.
 */
package app.location;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseCartTracker {

    public FirebaseAnalytics analytics;

    public FirebaseCartTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logAddToCart(String name) {
        Bundle bundle = new Bundle();
        // Each event records a quantity of exactly 1, whatever the caller has in the cart.
        bundle.putInt("quantity", 1);
        bundle.putString("item_id", name);
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

}
