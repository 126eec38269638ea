/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is logged and then handed
 * to onTokenRefreshed. Each incoming message is logged. A message that carries a data payload also
 * enqueues one background run of MyWorker through WorkManager.
 */
package com.obrorix.services.Assets;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class Firebase_Messaging extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        onTokenRefreshed();
    }

    public final void onTokenRefreshed() {

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // The data payload is not parsed here. It only triggers a one-off MyWorker job, which
            // WorkManager runs outside this callback.
            OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            WorkManager.getInstance().beginWith(myWorkRequest).enqueue();
        }
        // The notification part and the data part are checked independently, so a message that has
        // both logs its body and also schedules the worker.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
