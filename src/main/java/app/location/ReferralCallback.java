/*
 * Response handler for the referral request; the reply is never read.
 */
package app.location;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReferralCallback implements Callback {

    public ReferralCallback(PhoneLogin loginScreen) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing the body releases the connection back to OkHttp.
        response.body().close();
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
