package app.location;

import java.io.IOException;

public class LeadCallback implements h.g_2 {

    public LeadCallback(AppLaunchHelper appLaunchHelper) {

    }

    @Override
    public void a(h.f_2 call, h.g0 response) {
        response.i.close();
    }

    @Override
    public void b(h.f_2 call, IOException e) {

    }
}
