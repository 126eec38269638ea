package com.obrorix.services;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import common.serialization.ObjectSerializer;
import standin.backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** The host's part for the job tests: the stand-in backend, a clean database and a signed-out user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void cleanState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.reset();
        FirebaseDatabase.getInstance().load("{}");
        FirebaseAuth.getInstance().signOut();
        delete(new java.io.File(System.getProperty("firebase.storage.dir")));
    }

    /** Lets the replies to what a screen asked for land while the phone is still on, so none reaches the next test. */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The row at index of a list, laid out as on a screen. */
    protected static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int index) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(index);
    }

    /** The value stored at a database path (null for none), as the app reads it. */
    protected static Object read(String path) throws Exception {
        final Object[] value = new Object[1];
        final boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        waitFor(() -> done[0]);
        return value[0];
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the steps with the backend down, as on a phone without a network, then restarts it. */
    protected static void offline(Step steps) throws Exception {
        BackendServer.stop();
        try {
            steps.run();
        } finally {
            server = BackendServer.start();
        }
    }

    /** Runs a network callback on a thread of its own, as the HTTP client does, then the main looper. */
    protected static void onNetworkThread(Step callback) throws Exception {
        Thread thread = new Thread(() -> {
            try {
                callback.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        thread.join();
        idle();
    }

    /** A reply of the backend with this body. */
    protected static okhttp3.Response reply(String body) {
        return new okhttp3.Response.Builder().request(new okhttp3.Request.Builder().url("https://backend.example/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(body, okhttp3.MediaType.get("application/json"))).build();
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected Object stored(String file, String key) throws Exception {
        String value = app.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        return value == null ? null : ObjectSerializer.deserialize(value);
    }

    protected void store(String file, String key, java.io.Serializable value) throws Exception {
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, ObjectSerializer.serialize(value)).commit();
    }

    /** Signs in with the code the auth stand-in wrote to the log. */
    protected static void signIn(String phone) throws Exception {
        final String[] id = new String[1];
        PhoneAuthProvider.getInstance(FirebaseAuth.getInstance()).verifyPhoneNumber(phone, 120, TimeUnit.SECONDS, Runnable::run,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id[0] = verificationId;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], sentCode(phone)));
    }

    protected static String sentCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth")) {
            if (item.msg.startsWith("verification code for " + phone + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
