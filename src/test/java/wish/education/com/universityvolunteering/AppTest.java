package wish.education.com.universityvolunteering;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import apistandin.ApiStandIn;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import wish.education.com.universityvolunteering.activity.LoginActivity;
import wish.education.com.universityvolunteering.okhttp.OkHttpClientManager;
import wish.education.com.universityvolunteering.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the API stand-in, which api.host points the app at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiStandIn server;
    private static HttpServer broken;
    private static CountDownLatch gate;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port, so several test runs do not clash.
        server = ApiStandIn.start(0);
        // The app reads its host from this property, so it must be set before any activity makes a
        // request.
        System.setProperty("api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("api.host");
        server.stop();
    }

    @Before
    public void setUpHost() {
        // The permissions are granted up front so that the screens under test do not stop to ask
        // for them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Picasso gets its context from PicassoProvider, which has to be set up here for image
        // loading in the activities.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the requests still in flight end within this test, so that no reply reaches the next one. */
    @After
    public void endRequests() throws Exception {
        restoreBackend();
        // The private static OkHttp client is read by reflection so that its dispatcher can be
        // polled.
        Field client = OkHttpClientManager.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        // This waits at most 10 seconds for running calls, then lets the next test start anyway.
        long deadline = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
    }

    protected void restoreBackend() {
        if (broken != null) {
            // The gate is opened before stopping, so handlers blocked on it can return instead of
            // holding their threads.
            gate.countDown();
            broken.stop(0);
            broken = null;
        }
        System.setProperty("api.host", server.baseUrl());
    }

    /**
     * Points the app at a broken backend that answers every request with this body, or drops the connection (a
     * network error) when it is null, once the returned gate is opened.
     */
    protected CountDownLatch brokenBackend(final String body) throws IOException {
        restoreBackend();
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each broken backend has a new gate, so an earlier test's opened gate never lets this one
        // answer early.
        final CountDownLatch open = gate = new CountDownLatch(1);
        // Requests wait for the gate, so a test can check the loading state before any answer
        // arrives.
        broken.createContext("/", ex -> {
            try {
                open.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Throwing from the handler closes the exchange without a response, which the client
            // sees as a network error.
            if (body == null) throw new IOException("connection dropped");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent so that the client reads the whole body.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        broken.start();
        System.setProperty("api.host", "http://127.0.0.1:" + broken.getAddress().getPort());
        return open;
    }

    protected static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /** A student who filled the form: 浙江 (id 33), 理科 (id 1), the given score. */
    protected static void saveStudent(String score) {
        prefs().putString("province", "浙江");
        prefs().putString("provinceId", "33");
        prefs().putString("subject_key", "理科");
        prefs().putString("subjectId_key", "1");
        prefs().putString("score", score);
    }

    /**
     * Signs in by SMS on the LoginActivity the app started (null: opened directly) with the code the SMS stand-in
     * made; waits for the user and, with a saved score, for the score to be sent. Returns the token.
     */
    protected static String signIn(Intent login, String phone) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.phonenumberEd)).setText(phone);
        click(activity, R.id.getCodeBtn);
        waitForToast("验证码已发送");
        ((EditText) activity.findViewById(R.id.verifyEd)).setText(server.lastCode(phone));
        click(activity, R.id.loginBtn);
        // The wait covers the login screen closing, the user being loaded and, when a score was
        // saved, the score having been posted.
        waitUntil(() -> activity.isFinishing() && EducationApplication.getsInstance().getUb() != null
                && (prefs().getString("score") == null || prefs().getBoolean("post_success")));
        return prefs().getString("login_token");
    }

    /** Idles the main looper until the condition holds, as the app waits for a network answer. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // The main looper is idled on each round so that callbacks posted from network
                // replies run.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                // fail() throws an AssertionError, which is not an Exception, so it passes through
                // the catch below unwrapped.
                if (System.currentTimeMillis() > deadline) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, checked by class. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity() takes the intent off the queue, so each started screen can be
        // checked only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
