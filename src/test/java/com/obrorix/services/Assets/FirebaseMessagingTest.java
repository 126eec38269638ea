/*
 * Checks that Firebase_Messaging queues no worker for a notification-only message and queues one
 * MyWorker run for each data message. It then polls WorkManager until both runs finish, and
 * expects both to succeed. The test does not extend AppTest, so no backend is started.
 */
package com.obrorix.services.Assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

    /**
     * Idles the main looper so queued enqueue work settles. It then reads runs by the worker's
     * class name, which WorkManager adds as a tag to each request.
     */
    private List<WorkInfo> workerRuns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    /**
     * Builds the raw bundle that RemoteMessage wraps: a sender plus one extra key.
     */
    private Bundle message(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "server");
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void dataMessagesRunTheWorkerAndNotificationOnlyMessageQueuesNothing() throws Exception {
        // Called before the service is built.
        StartApp.startProviders();
        Firebase_Messaging service = Robolectric.buildService(Firebase_Messaging.class).create().get();

        // A "gcm.n." key marks notification content, not data, so this message carries no data.
        service.onMessageReceived(new RemoteMessage(message("gcm.n.body", "Your order is on its way")));
        assertTrue(workerRuns().isEmpty());

        // Two messages with different values, "42" and "43", give two separate runs.
        service.onMessageReceived(new RemoteMessage(message("order", "42")));
        service.onMessageReceived(new RemoteMessage(message("order", "43")));
        // Polls for at most 10 seconds, until both runs exist and both have reached a final state.
        long end = System.currentTimeMillis() + 10000;
        List<WorkInfo> runs = workerRuns();
        while ((runs.size() < 2 || !runs.get(0).getState().isFinished() || !runs.get(1).getState().isFinished())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            runs = workerRuns();
        }
        assertEquals(2, runs.size());
        assertEquals(WorkInfo.State.SUCCEEDED, runs.get(0).getState());
        assertEquals(WorkInfo.State.SUCCEEDED, runs.get(1).getState());
    }
}
