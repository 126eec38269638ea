package app.location;

import java.io.IOException;

public class ReferralCallback implements h.g_2 {

    public ReferralCallback(PhoneLogin loginScreen) {

    }

    @Override
    public void a(h.f_2 call, h.g0 response) {
        response.i.close();
    }

    @Override
    public void b(h.f_2 call, IOException e) {

    }
}
