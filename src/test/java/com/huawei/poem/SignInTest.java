/*
 * Signs in from the main tabs through the HMS account flow. startHwSignIn starts a sign-in
 * activity for result, and the test hands that activity's intent back as RESULT_OK. The app then
 * exchanges the sign-in result with the server. The tests check the stored tokens and uid with the
 * EventBus event, a 40304 result code opening CommonDialog, and no sign-in activity starting while
 * offline. freshStores nulls the SdkComponents singleton so stores begin empty. events collects
 * EventBusEvent types while this test instance is subscribed.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CommonDialog;
import unnamed.SdkComponents;

/**
 * Sign-in with the account stand-in: token exchange and account sync, the minor-account code,
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Filled by onEvent only between register and unregister in signInStoresAccountAndPostsLogin.
     */
    private final List<Integer> events = new ArrayList<>();

    /** Methods of one class share a JVM: the stores the app keeps in a static start empty. */
    @Before
    public void freshStores() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = SdkComponents.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Subscribe
    public void onEvent(EventBusEvent event) {
        events.add(event.getType());
    }

    @Test
    public void signInStoresAccountAndPostsLogin() throws Exception {
        Screens.consent();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        // Registered after the main tabs open, so only events posted during sign-in are collected.
        EventBus.getDefault().register(this);
        Screens.signIn(main);
        // Screens.signIn returns once acctCd is stored; idling delivers any event still queued on
        // the main looper.
        Screens.idle();
        EventBus.getDefault().unregister(this);

        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        assertFalse(TextUtils.isEmpty(account.getAccessToken()));
        assertFalse(TextUtils.isEmpty(account.getRefreshToken()));
        // The stored hwUid must equal the uid that the HMS account service reports for the same
        // sign-in.
        assertEquals(HuaweiIdAuthManager.getService(main, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .silentSignIn().getResult().getUid(), account.getHwUid());
        assertTrue(events.contains(1));
    }

    /** Code 40304 from the token exchange shows the minor-account dialog. */
    @Test
    public void minorAccountShowsDialog() throws Exception {
        // Port 0 picks a free port. Every path answers HTTP 200 with resultCode 40304, so the code
        // travels in the body, not in the status.
        HttpServer minorServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        minorServer.createContext("/", exchange -> {
            byte[] body = "{\"resultCode\":40304,\"resultDesc\":\"minor\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        minorServer.start();
        try {
            // Overrides the URL the Screens rule set, so the app talks only to this server. The
            // rule's PoemServer keeps running and stops after the test.
            System.setProperty(AppConfig.SERVER_URL_PROPERTY,
                    "http://127.0.0.1:" + minorServer.getAddress().getPort() + "/");
            Screens.consent();
            MainTabActivity main = (MainTabActivity) Screens.open(
                    new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
            // Same steps as Screens.signIn, without its wait for acctCd, which never gets stored
            // here.
            main.startHwSignIn();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
            // waitFor does not fail on timeout; the asserts after the finally block decide the
            // result.
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        } finally {
            minorServer.stop(0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void signInOfflineShowsNoNetworkToast() throws Exception {
        Screens.consent();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        // Drops screens started while opening, so the assertNull below sees only what
        // startHwSignIn started.
        shadowOf(main).clearNextStartedActivities();
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network info and the network list are cleared, so a connectivity check
        // sees no network through either API.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();

        main.startHwSignIn();

        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
