/*
 * Checks three push paths against the PoemServer run by the Screens rule: push messages given to
 * MessageService and reposted on EventBus, a new push token uploaded to the server, and
 * FROM_URI_EXTRA deep links routed from splash and main tabs. Each test signs in with
 * Screens.signedInMain first. The account and sticky events live in statics, so reset clears them
 * beforehand. Pushes keeps every PushEntity the service posts while it is registered. pushTokenOf
 * reads the token straight out of the server's private users map by reflection.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.push.RemoteMessage;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.message.entity.PushEntity;
import com.huawei.poem.message.service.MessageService;
import com.huawei.poem.message.ui.CommentMsgActivity;
import com.huawei.poem.message.ui.FollowMsgActivity;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.poem.stub.server.PoemServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SdkComponents;

/**
 * Pushes reaching MessageService, push token uploads, and the deep links a push notification
 * opens (FROM_URI_EXTRA). TransActivity, the push SDK's notification-click screen, stays out of the
 * build and is not tested here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Starts a new PoemServer for each test and points the app at it; pushTokenOf reads from this
     * same server instance.
     */
    @Rule
    public final Screens screens = new Screens();

    /** Collects what MessageService passes on. */
    public static class Pushes {
        /**
         * Kept in order of arrival, so get(0) is the first push passed on.
         */
        final List<PushEntity> received = new ArrayList<>();

        @Subscribe
        public void on(PushEntity entity) {
            received.add(entity);
        }
    }

    /** The account cache and sticky events are static: an earlier test's must not count. */
    @Before
    public void reset() {
        SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds the push body with the sender in acctCd and the recipient in friendCd; push(1, "777",
     * "x") gives {"seq":"1","type":1,"data":{"acctCd":"777","friendCd":"x","nickName":"n"}}.
     * Values go in unescaped, so they must not hold quotes or backslashes.
     */
    private static String push(int type, String from, String to) {
        return "{\"seq\":\"1\",\"type\":" + type + ",\"data\":{\"acctCd\":\"" + from + "\",\"friendCd\":\"" + to
                + "\",\"nickName\":\"n\"}}";
    }

    @Test
    public void onlyType1PushToThisAccountFromAnotherIsPassedOn() throws Exception {
        Screens.signedInMain();
        String me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        Pushes pushes = new Pushes();
        EventBus.getDefault().register(pushes);
        try {
            // The only push that should pass: type 1, sent by another account (777), addressed to
            // the signed-in one.
            service.onMessageReceived(new RemoteMessage(push(1, "777", me)));
            // The sender is the signed-in account itself, so this push must be dropped.
            service.onMessageReceived(new RemoteMessage(push(1, me, me)));
            // Addressed to another account, so this push must be dropped.
            service.onMessageReceived(new RemoteMessage(push(1, "777", "888")));
            // Type 2, so this push must be dropped even though it is addressed correctly.
            service.onMessageReceived(new RemoteMessage(push(2, "777", me)));
            // Lets anything posted to the main looper run before the subscriber is removed.
            Screens.idle();
        } finally {
            // The default EventBus is static, so a subscriber left registered would still collect
            // events in later tests.
            EventBus.getDefault().unregister(pushes);
        }
        assertEquals(1, pushes.received.size());
        assertEquals("777", pushes.received.get(0).getData().getAcctCd());
    }

    @Test
    public void newTokenIsUploaded() throws Exception {
        Screens.signedInMain();
        String me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        // the main tabs upload the token they fetch on a thread of their own; the new one comes after it
        Screens.waitFor(() -> !pushTokenOf(me).isEmpty());
        // Calls onNewToken directly on a freshly created service, the way the push SDK hands over
        // a new token.
        Robolectric.buildService(MessageService.class).create().get().onNewToken("token-2");
        // waitFor gives up silently after its loop, so the assert below is what reports a token
        // that never arrived.
        Screens.waitFor(() -> "token-2".equals(pushTokenOf(me)));
        assertEquals("token-2", pushTokenOf(me));
    }

    @Test
    public void deepLinkOpensItsPageFromSplashAndMainTabs() throws Exception {
        Screens.signedInMain();
        // the first start after consent shows the permission hint once
        Screens.open(Screens.next(Screens.open(Screens.launcher())));
        // The splash screen has to pass the extra on to the main tabs, which then open the follow
        // messages.
        Activity splash = Screens.open(Screens.launcher().putExtra("FROM_URI_EXTRA", "/follow"));
        Intent main = Screens.next(splash);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        Activity tabs = Screens.open(main);
        assertEquals(FollowMsgActivity.class.getName(), Screens.next(tabs).getComponent().getClassName());

        // The same Intent is reused below; putExtra overwrites FROM_URI_EXTRA, so each open sees
        // only the latest value.
        Intent link = new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class);
        tabs = Screens.open(link.putExtra("FROM_URI_EXTRA", "/comment"));
        assertEquals(CommentMsgActivity.class.getName(), Screens.next(tabs).getComponent().getClassName());
        // A value other than "/follow" or "/comment", such as "42", is taken as a post id and
        // opens SquaresDetailActivity with it under contentId in the key_postId bundle.
        tabs = Screens.open(link.putExtra("FROM_URI_EXTRA", "42"));
        Intent post = Screens.next(tabs);
        assertEquals(SquaresDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("42", post.getBundleExtra("key_postId").getString("contentId"));
    }

    /** The token the server stand-in holds for the account (it has no path that answers it). */
    private String pushTokenOf(String acctId) {
        try {
            Field users = PoemServer.class.getDeclaredField("users");
            users.setAccessible(true);
            // The users map is keyed by account code, the value signed in as me.
            Object user = ((Map<?, ?>) users.get(screens.server)).get(acctId);
            Field token = user.getClass().getDeclaredField("pushToken");
            token.setAccessible(true);
            return (String) token.get(user);
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a renamed field, turn into a test failure instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
