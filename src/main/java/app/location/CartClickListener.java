/*
 * Handles taps on the toolbar cart icon. A signed-out user gets a toast and the phone login
 * prompt. A signed-in user is sent to the cart screen, unless the context already is that screen.
 */
package app.location;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.UI.marketplace.cart;

public class CartClickListener implements View.OnClickListener {
    public final Context context;
    public final PhoneLogin phoneLogin;

    @Override
    public void onClick(View view) {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            Context toastContext = this.context;
            String message = "You have to login first!";
            int duration = Toast.LENGTH_SHORT;
            Toast.makeText(toastContext, message, duration).show();
            this.phoneLogin.showPhonePrompt();

        } else {
            Intent intent = new Intent(this.context, cart.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets a context that is not an
            // Activity start the screen.
            intent.setFlags(268435456);
            // Skipping the start when the context is the cart avoids opening the cart again from
            // inside it.
            if (!(context instanceof cart)) {
                this.context.startActivity(intent);
            }
        }
    }

    public CartClickListener(ToolbarBinder toolbarBinder, Context context, PhoneLogin phoneLogin) {
        this.context = context;
        this.phoneLogin = phoneLogin;
    }
}
