// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by any registry
// here). A plain Service base: the host (a test or the start command) creates the service and
// hands it messages and tokens; no push channel is opened.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
