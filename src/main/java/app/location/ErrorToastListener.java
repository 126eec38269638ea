/*
 * Failure handler for the login screen's tasks: shows the exception text as a short toast and
 * hides the progress bar so the screen can be used again.
 */
package app.location;

import android.view.View;
import android.widget.Toast;
import com.google.android.gms.tasks.OnFailureListener;

public class ErrorToastListener implements OnFailureListener {

    public final PhoneLogin loginScreen;

    public ErrorToastListener(PhoneLogin loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(loginScreen.activity, e.toString(),
                Toast.LENGTH_SHORT).show();
        loginScreen.progressBar.setVisibility(View.INVISIBLE);
    }
}
