/*
 * Reports an add-to-cart event for one product to the Facebook app events logger, with quantity 1,
 * content type product and currency INR.
 */
package app.location;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FacebookCartTracker {

    public AppEventsLogger logger;

    public FacebookCartTracker(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    public void logAddToCart(String name) {
        Bundle bundle = new Bundle();
        // fb_content is JSON text built by joining strings: for name abc it becomes [{"id": "abc",
        // "quantity": 1}]. The name is inserted as is, with no escaping.
        bundle.putString("fb_content", "[{\"id\": \"" + name + "\", \"quantity\": 1}]");
        bundle.putString("fb_content_type", "product");
        bundle.putString("fb_currency", "INR");
        logger.logEvent("fb_mobile_add_to_cart", bundle);
    }
}
