package com.obrorix.services.Assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {
    private Context context;

    @Before
    public void initWorkManager() {
        // the host's part: a device initialises WorkManager through its manifest provider
        context = RuntimeEnvironment.getApplication();
        Configuration c = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, c,
                new WorkManagerTaskExecutor(c.getTaskExecutor()), true));
    }

    private List<WorkInfo> workerRuns() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return WorkManager.getInstance(context).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    @Test
    public void dataMessageRunsTheWorkerAndNotificationOnlyMessageQueuesNothing() throws Exception {
        Firebase_Messaging service = Robolectric.buildService(Firebase_Messaging.class).create().get();

        Bundle notificationOnly = new Bundle();
        notificationOnly.putString("from", "server");
        notificationOnly.putString("gcm.n.body", "Your order is on its way");
        service.onMessageReceived(new RemoteMessage(notificationOnly));
        assertTrue(workerRuns().isEmpty());

        Bundle data = new Bundle();
        data.putString("from", "server");
        data.putString("order", "42");
        service.onMessageReceived(new RemoteMessage(data));
        List<WorkInfo> runs = workerRuns();
        assertEquals(1, runs.size());
        assertEquals(WorkInfo.State.SUCCEEDED, runs.get(0).getState());
    }
}
