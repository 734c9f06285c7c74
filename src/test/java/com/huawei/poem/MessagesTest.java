/*
 * Tests the messages tab and the comment, favour, follow and system message lists against one
 * server shared by the whole class. Most tests call othersAct, which signs in and publishes a
 * post; a second account then follows the user, comments a chosen number of times and likes the
 * post, so each list has known content. openList then reaches a list through its entry on the
 * messages tab. Stopping and restarting the server on the same port shows the app's error view,
 * its retry and its paging recovery.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.message.ui.CommentMsgActivity;
import com.huawei.poem.message.ui.FavorMsgActivity;
import com.huawei.poem.message.ui.FollowMsgActivity;
import com.huawei.poem.message.ui.SystemMsgActivity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkComponents;

/**
 * The messages tab and its four lists, fed by another user commenting, liking and following
 * through the server stand-in, and by an operator's system message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /** One server for the class: the app keeps the first server's address and tokens in statics. */
    @ClassRule
    public static final Screens screens = new Screens();

    /**
     * These fields are filled by othersAct, or directly by the first test, and read by the same
     * test afterwards; JUnit creates a new instance for each test, so they do not carry over
     * between tests.
     */
    private MainTabActivity main;
    private String me;
    private String other;
    private String otherToken;
    private String postId;

    /** The account cache is static: a sign-in of an earlier test must not count for this one. */
    @Before
    public void signOut() {
        SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);
    }

    /** Signs in, publishes a post, and lets a second user follow, comment on and like it. */
    private void othersAct(int comments) throws Exception {
        main = Screens.signedInMain();
        me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        String myToken = SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
        // The post is published with the user's own token, so the comments and the like below land
        // on the user's post and produce messages for the user.
        postId = screens.call("poemserver/square/publishPost", myToken, "{\"title\":\"t\",\"content\":\"c\"}")
                .get("postId").getAsString();
        JsonObject at = screens.call("poemserver/hwOauth/getAt", null,
                "{\"grantType\":\"authorization_code\",\"code\":\"20000002:other\"}").getAsJsonObject("data");
        otherToken = at.get("accessToken").getAsString();
        // The login call yields the second account's acctId, which the author and follower pages
        // are later checked against.
        other = screens.call("poemserver/acct/login", otherToken, "{}").getAsJsonObject("data").get("acctId").getAsString();
        screens.call("poemserver/square/follow", otherToken, "{\"followUserId\":\"" + me + "\",\"action\":0}");
        // With comments set to 12, the comment list is longer than a first page of 10, which the
        // paging tests rely on; with 0, only the follow and like messages exist.
        for (int i = 0; i < comments; i++) {
            screens.call("poemserver/square/sendComment", otherToken,
                    "{\"postId\":\"" + postId + "\",\"commentContent\":\"nice " + i + "\"}");
        }
        screens.call("poemserver/like/likingPostOrComment", otherToken,
                "{\"likeStatus\":1,\"type\":\"post\",\"postId\":\"" + postId + "\",\"commentId\":\"\"}");
    }

    /**
     * Counts the adapter's items, not the attached children, so rows outside the visible area are
     * included.
     */
    private static int rows(Activity screen, int recyclerId) {
        RecyclerView list = screen.findViewById(recyclerId);
        return list.getAdapter().getItemCount();
    }

    /** Opens the list the entry on the messages tab leads to and waits for its first page. */
    private Activity openList(int entryId, Class<?> screen, int recyclerId, int expected) throws Exception {
        // The entry views belong to the messages tab, which is selected before an entry is tapped.
        main.findViewById(R.id.tab_msg).performClick();
        Screens.idle();
        main.findViewById(entryId).performClick();
        Intent intent = Screens.next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity list = Screens.open(intent);
        // Waits for at least the expected number of rows; with 0 this holds at once, so callers
        // that need an error or empty view wait for it themselves.
        Screens.waitFor(() -> rows(list, recyclerId) >= expected);
        return list;
    }

    @Test
    public void listOpenedSignedOutLoadsAfterSignIn() throws Exception {
        Screens.consent();
        main = (MainTabActivity) Screens.open(new Intent(ApplicationProvider.getApplicationContext(),
                MainTabActivity.class));
        Screens.signIn(main);
        me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        otherToken = screens.call("poemserver/hwOauth/getAt", null,
                "{\"grantType\":\"authorization_code\",\"code\":\"20000002:other\"}").getAsJsonObject("data")
                .get("accessToken").getAsString();
        screens.call("poemserver/square/follow", otherToken, "{\"followUserId\":\"" + me + "\",\"action\":0}");
        // Clearing the stored account leaves the follow on the server but makes the app signed out
        // for the list opened next.
        SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);

        // e.g. restored after the sign-in was lost: the screen asks for a sign-in itself
        LoginActivity list = (LoginActivity) Screens.open(new Intent(ApplicationProvider.getApplicationContext(),
                FollowMsgActivity.class));
        // The cast above succeeds only because FollowMsgActivity is a LoginActivity; signing in
        // there must restore the same account and then load the list.
        Screens.signIn(list);
        assertEquals(me, SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd());
        Screens.waitFor(() -> rows(list, R.id.follow_recycler) == 1);
        assertEquals(1, rows(list, R.id.follow_recycler));
        assertEquals(View.GONE, list.findViewById(R.id.no_data).getVisibility());
    }

    /** Drags the list up to its end, the way a user asks for the next page. */
    private static void dragUp(RecyclerView recycler) {
        // Each of the five drags goes down at y 450, moves to 400, 300, 200, 100 and 0 at 100 to
        // 500 ms after the down, and lifts at 600 ms; the looper is idled after each drag.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 450, 0));
            for (int y = 400; y >= 0; y -= 100) {
                recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 500 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
            }
            recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 50, 0, 0));
            Screens.idle();
        }
    }

    @Test
    public void failedNextPageCanBeAskedForAgain() throws Exception {
        othersAct(12);
        Activity list = openList(R.id.ll_comment_msg, CommentMsgActivity.class, R.id.message_recycler, 10);
        RecyclerView recycler = list.findViewById(R.id.message_recycler);
        int port = screens.server.getPort();
        // The port is kept so the server can come back at the same address, which the app keeps
        // from the first server.
        screens.server.stop();
        dragUp(recycler);
        // Twenty 50 ms sleeps with an idle after each give the page request about a second to fail
        // and report back on the main looper before the server returns.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        screens.server.start(port);
        // A second drag must ask for the same page again; once it succeeds, all 12 comments are
        // expected.
        dragUp(recycler);
        Screens.waitFor(() -> rows(list, R.id.message_recycler) == 12);
        assertEquals(12, rows(list, R.id.message_recycler));
    }

    @Test
    public void listWithoutServerShowsNetErrorViewAndRetryListsRows() throws Exception {
        othersAct(0);
        int port = screens.server.getPort();
        screens.server.stop();
        // The server is down before the list opens, so its first load fails; passing 0 lets
        // openList return without waiting for rows.
        Activity list = openList(R.id.ll_follow_msg, FollowMsgActivity.class, R.id.follow_recycler, 0);
        View netError = list.findViewById(R.id.ne_net_error);
        Screens.waitFor(() -> netError.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, netError.getVisibility());
        // A failed load must appear as a network error, not as an empty list.
        assertEquals(View.GONE, list.findViewById(R.id.no_data).getVisibility());
        screens.server.start(port);
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        netError.findViewById(R.id.tv_retry).performClick();
        Screens.waitFor(() -> rows(list, R.id.follow_recycler) == 1);
        assertEquals(1, rows(list, R.id.follow_recycler));
        assertEquals(View.GONE, netError.getVisibility());
    }

    @Test
    public void messagesTabShowsUnreadCountsAndDot() throws Exception {
        othersAct(2);
        // With two comments and one system message, the badges must read 2 comments, 1 like, 1
        // follow and 1 system message.
        screens.server.addSystemMessage(me, "欢迎");
        main.findViewById(R.id.tab_msg).performClick();
        Screens.idle();
        TextView comments = main.findViewById(R.id.tv_comment_num);
        Screens.waitFor(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals("2", comments.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_favor_num)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_follow_num)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_system_num)).getText().toString());
        TextView tab = main.findViewById(R.id.tab_msg);
        assertEquals(R.drawable.selector_ic_new_msg_page,
                shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void commentMessagesPageAndOpenPostAndAuthor() throws Exception {
        othersAct(12);
        Activity list = openList(R.id.ll_comment_msg, CommentMsgActivity.class, R.id.message_recycler, 10);
        RecyclerView recycler = list.findViewById(R.id.message_recycler);
        // The first page holds 10 of the 12 comments.
        assertEquals(10, rows(list, R.id.message_recycler));
        // a drag up at the end of the list asks for the page after the last message id
        dragUp(recycler);
        Screens.waitFor(() -> rows(list, R.id.message_recycler) == 12);
        assertEquals(12, rows(list, R.id.message_recycler));

        // Scrolling to position 0 and idling makes the RecyclerView's first child the row at
        // position 0 before its views are tapped.
        recycler.scrollToPosition(0);
        Screens.idle();
        recycler.getChildAt(0).findViewById(R.id.comment_layout).performClick();
        Intent post = Screens.next(list);
        assertEquals(SquaresDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getBundleExtra("key_postId").getString("contentId"));
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        recycler.getChildAt(0).findViewById(R.id.img_avatar).performClick();
        Intent author = Screens.next(list);
        assertEquals(PersonalPageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(other, author.getStringExtra("acct_id"));
    }

    @Test
    public void favorMessagesOpenPost() throws Exception {
        othersAct(0);
        Activity list = openList(R.id.ll_favor_msg, FavorMsgActivity.class, R.id.favor_recycler, 1);
        assertEquals(1, rows(list, R.id.favor_recycler));
        RecyclerView recycler = list.findViewById(R.id.favor_recycler);
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        // In the favour list the whole row is the tap target, unlike the comment and follow lists,
        // where a view inside the row is tapped.
        recycler.getChildAt(0).performClick();
        Intent post = Screens.next(list);
        assertEquals(SquaresDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getBundleExtra("key_postId").getString("contentId"));
    }

    @Test
    public void followMessagesOpenFollower() throws Exception {
        othersAct(0);
        Activity list = openList(R.id.ll_follow_msg, FollowMsgActivity.class, R.id.follow_recycler, 1);
        assertEquals(1, rows(list, R.id.follow_recycler));
        RecyclerView recycler = list.findViewById(R.id.follow_recycler);
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        recycler.getChildAt(0).findViewById(R.id.img_avatar).performClick();
        Intent author = Screens.next(list);
        assertEquals(PersonalPageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(other, author.getStringExtra("acct_id"));
    }

    @Test
    public void systemMessagesShowEmptyStateThenAnOperatorsMessage() throws Exception {
        othersAct(0);
        Activity empty = openList(R.id.ll_system_msg, SystemMsgActivity.class, R.id.system_recycler, 0);
        // The empty system list must show its no-data view and hold no rows.
        Screens.waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
        assertEquals(0, rows(empty, R.id.system_recycler));

        screens.server.addSystemMessage(me, "欢迎使用");
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        // The list is opened again from the tab, as a new screen, after the message has been
        // added, so its first load includes the message.
        Activity list = openList(R.id.ll_system_msg, SystemMsgActivity.class, R.id.system_recycler, 1);
        assertEquals(1, rows(list, R.id.system_recycler));
        RecyclerView recycler = list.findViewById(R.id.system_recycler);
        assertEquals("欢迎使用", ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
