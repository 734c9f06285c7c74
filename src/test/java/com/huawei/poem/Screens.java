package com.huawei.poem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.privacy.view.TipsActivity;
import com.huawei.poem.stub.server.PoemServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.SdkComponents;

/**
 * Test helper: runs the server stand-in for a test and drives screens the way the app opens them.
 */
public class Screens extends ExternalResource {
    public final PoemServer server = new PoemServer();

    /** Methods of one class share a JVM: the stores the app keeps in a static start afresh. */
    @Override
    protected void before() throws Exception {
        java.lang.reflect.Field instance = SdkComponents.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.start(0));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Asks the server stand-in directly, as another client would: a JSON body is posted, without one
     * it is a GET; a token names the user.
     */
    public JsonObject call(String path, String token, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The manifest's MAIN/LAUNCHER intent. */
    public static Intent launcher() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Creates, starts and resumes the screen the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen this one started last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Consents on the consent screen, as a user does on first start. */
    public static void consent() throws ClassNotFoundException {
        Activity tips = open(new Intent(ApplicationProvider.getApplicationContext(), TipsActivity.class));
        tips.findViewById(R.id.agree).performClick();
        idle();
    }

    /** Consents, opens the main tabs and signs in there through the sign-in stand-in. */
    public static MainTabActivity signedInMain() throws Exception {
        consent();
        MainTabActivity main = (MainTabActivity) open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        signIn(main);
        return main;
    }

    /** Signs in on a screen of the app, the way its sign-in buttons do. */
    public static void signIn(LoginActivity screen) throws InterruptedException {
        screen.startHwSignIn();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        waitFor(() -> !TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd()));
    }

    /** Runs the main looper until the condition holds: requests answer on background threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
