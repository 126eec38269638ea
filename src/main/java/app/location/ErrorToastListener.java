package app.location;

import android.view.View;
import android.widget.Toast;

public class ErrorToastListener implements d.f.a.c.n.g_2 {

    public final PhoneLogin loginScreen;

    public ErrorToastListener(PhoneLogin loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void a(Exception e) {
        Toast.makeText(loginScreen.activity, e.toString(),
                Toast.LENGTH_SHORT).show();
        loginScreen.progressBar.setVisibility(View.INVISIBLE);
    }
}
