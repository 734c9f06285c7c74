/*
 * Robolectric tests of a post's detail page. Each test uses a post published by a second account,
 * detail-other, and views it as the signed-in user. The tests act through the page's views, popups
 * and dialogs, then check both the UI and the server's records read through screens.call. Shared
 * helpers open a post and wait until it is either loaded or shown as deleted, type into the
 * comment dialog, return the latest popup, and look up posts by title or id. PostDeleteTest reuses
 * the ones that are not private.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.main.ui.PoemInfoActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CommentDialog;

/**
 * The post detail: comments and replies, likes, favourites, follows, reports, copying, sharing and
 * deleting, and the answers that stop an action.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * One Screens instance serves every test in the class, so each test publishes a post of its
     * own to work on.
     */
    @ClassRule
    public static final Screens screens = new Screens();

    @Test
    public void commentReplyLikeFavouriteAndFollow() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "detail-other");
        // The track's bytes are registered as music and given a 1000 ms duration in the shadow
        // media player, so its link can be played. The post refers to the track by the lowercase
        // hex SHA-256 of those bytes. %02x turns the byte 0x0a into "0a", which gives 64
        // characters in all.
        byte[] tune = "tune".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String link = screens.server.addMedia("music", "曲", "乐师", tune, "mp3");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(link),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        StringBuilder digest = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(tune)) {
            digest.append(String.format("%02x", b));
        }
        String postId = other.publish("静夜思", "床前明月光", digest.toString());
        Screens.signedInMain();
        SquaresDetailActivity detail = open(postId);
        assertEquals("detail-other", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The music panel shows because the post carries the track.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.info_music_bg).getVisibility());
        RecyclerView comments = detail.findViewById(R.id.rv_comment_list);

        FeedTest.tap(detail.findViewById(R.id.tv_input));
        write(detail, "好诗");
        // The comment list goes from 0 rows to 1 once the comment has been sent and stored.
        Screens.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("好诗", FeedTest.text(comments, 0, R.id.tv_content));

        FeedTest.tap(FeedTest.row(comments, 0).findViewById(R.id.ll_reply));
        write(detail, "同感");
        // The first reply is shown under its comment in the main list.
        Screens.waitFor(() -> "同感".equals(FeedTest.text(comments, 0, R.id.tv_reply_first_content)));

        // The reply panel lists the comment and its replies; a reply there answers a reply.
        FeedTest.tap(FeedTest.row(comments, 0).findViewById(R.id.rl_comment));
        RecyclerView replies = detail.findViewById(R.id.rv_reply_list);
        Screens.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2);
        FeedTest.tap(FeedTest.row(replies, 1).findViewById(R.id.rl_reply));
        write(detail, "谢谢");
        // Answering the reply in row 1 makes a third row in the panel.
        Screens.waitFor(() -> replies.getAdapter().getItemCount() == 3);
        // The test expects 同感 at index 1 of the stored replies array, in the order the server
        // keeps it.
        JsonArray stored = detail(other, postId).getAsJsonArray("comments").get(0).getAsJsonObject()
                .getAsJsonArray("replies");
        assertEquals("同感", stored.get(1).getAsJsonObject().get("replyContent").getAsString());
        FeedTest.tap(detail.findViewById(R.id.iv_close));

        FeedTest.tap(FeedTest.row(comments, 0).findViewById(R.id.ll_like));
        // The like count under the comment reads 1 after a single tap.
        Screens.waitFor(() -> "1".equals(FeedTest.text(comments, 0, R.id.tv_like)));

        // Favourite, then unfavourite: the result for the caller follows the server.
        FeedTest.tap(detail.findViewById(R.id.iv_favorites));
        // favourite reads the result intent the page prepared for its caller, so the wait follows
        // the result rather than the icon.
        Screens.waitFor(() -> favourite(detail));
        assertTrue(favourite(detail));
        FeedTest.tap(detail.findViewById(R.id.iv_favorites));
        Screens.waitFor(() -> !favourite(detail));
        assertFalse(favourite(detail));

        // The follow button uses the id tv_like on this page. Once it is selected, its text is the
        // concernsed string.
        TextView follow = detail.findViewById(R.id.tv_like);
        FeedTest.tap(follow);
        Screens.waitFor(follow::isSelected);
        assertEquals(detail.getString(R.string.concernsed), follow.getText().toString());
        // The poster's followersCount on the server must be exactly 1 after the single follow.
        assertEquals(1, screens.call("poemserver/user/queryUserInfo", other.token,
                "{\"acctId\":\"" + other.acctId + "\"}").getAsJsonObject("data").get("followersCount").getAsInt());
    }

    @Test
    public void reportShareCopyAndDeleteOwnComment() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "detail-other");
        String postId = other.publish("登鹳雀楼", "白日依山尽");
        Screens.signedInMain();
        SquaresDetailActivity detail = open(postId);
        RecyclerView comments = detail.findViewById(R.id.rv_comment_list);

        // Reporting from the more menu is judged by the success toast.
        FeedTest.tap(detail.findViewById(R.id.iv_more));
        FeedTest.tap(popup().getContentView().findViewById(R.id.tv_report));
        Screens.waitFor(() -> detail.getString(R.string.comment_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(detail.getString(R.string.comment_report_success), ShadowToast.getTextOfLatestToast());

        // Sharing hands the post, as a picture, to the Weibo or WeChat app.
        share(detail, R.id.tv_wb_share, "com.sina.weibo");
        share(detail, R.id.tv_wx_friend_share, "com.tencent.mm");

        // The user's own comment, 床前, is used for copying, reporting and deleting in turn. Each
        // action first needs its own long click to reopen the popup.
        FeedTest.tap(detail.findViewById(R.id.tv_input));
        write(detail, "床前");
        Screens.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        FeedTest.row(comments, 0).findViewById(R.id.tv_content).performLongClick();
        FeedTest.tap(popup().getContentView().findViewById(R.id.tv_copy));
        // Copy must place the exact comment text in the first clip item.
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("床前", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        FeedTest.row(comments, 0).findViewById(R.id.tv_content).performLongClick();
        FeedTest.tap(popup().getContentView().findViewById(R.id.tv_report));
        Screens.waitFor(() -> detail.getString(R.string.comment_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(detail.getString(R.string.comment_report_success), ShadowToast.getTextOfLatestToast());

        // Deleting the comment empties both the list and the server's comments array.
        FeedTest.row(comments, 0).findViewById(R.id.tv_content).performLongClick();
        FeedTest.tap(popup().getContentView().findViewById(R.id.tv_delete));
        Screens.waitFor(() -> comments.getAdapter().getItemCount() == 0);
        assertEquals(0, detail(other, postId).getAsJsonArray("comments").size());
    }

    /** A poem's share sheet names each choice on the entry that takes the tap. */
    @Test
    public void shareSheetNamesItsChoices() throws Exception {
        // The poem is passed as JSON text in the poem_entity extra.
        FragmentActivity info = (FragmentActivity) Screens.open(new Intent(
                androidx.test.core.app.ApplicationProvider.getApplicationContext(), PoemInfoActivity.class)
                .putExtra("poem_entity", "{\"poemType\":\"4\",\"poem\":[\"春晓\",\"春眠不觉晓\"]}"));
        FeedTest.tap(info.findViewById(R.id.more));
        FeedTest.tap(popup().getContentView().findViewById(R.id.share_textView));
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        // Row 0 of the share sheet must carry the friend-share label.
        assertEquals(info.getString(R.string.str_wx_friend_share), FeedTest.text(choices, 0, R.id.dialog_share_item_text));
    }

    @Test
    public void deletedPostShowsPlaceholderAndRefusalsAreShown() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "detail-other");
        String postId = other.publish("春晓", "春眠不觉晓");
        Screens.signedInMain();
        SquaresDetailActivity detail = open(postId);
        // The post is deleted on the server after the first page has loaded. Opening the same id
        // again must show no_data, which open accepts as loaded.
        screens.call("poemserver/post/deletePost", other.token, "{\"postIds\":[\"" + postId + "\"]}");
        SquaresDetailActivity gone = open(postId);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.no_data).getVisibility());

        // onSuccess is called directly with built response codes, so the refusal handling runs
        // without a server round trip. With 40307, a dialog appears whose positive button starts
        // the account settings action. With 50010, the frequent-operation toast appears.
        detail.onSuccess("action_send_comment", response(40307), null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        FeedTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        assertEquals("com.huawei.hwid.ACTION_MAIN_SETTINGS", shadowOf(detail).getNextStartedActivity().getAction());
        detail.onSuccess("action_send_comment", response(50010), null);
        assertEquals(detail.getString(R.string.frequent_operation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOfPostDeletedMeanwhileIsUndone() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "detail-other");
        String postId = other.publish("相思", "红豆生南国");
        Screens.signedInMain();
        SquaresDetailActivity detail = open(postId);
        // The post is already gone when the favourite icon is tapped, so the test waits until the
        // icon ends unselected.
        screens.call("poemserver/post/deletePost", other.token, "{\"postIds\":[\"" + postId + "\"]}");
        View favourite = detail.findViewById(R.id.iv_favorites);
        FeedTest.tap(favourite);
        Screens.waitFor(() -> !favourite.isSelected());
        assertFalse(favourite.isSelected());
    }

    /**
     * Scans the public queryPosts listing, requested without a token and with an empty postId. It
     * returns the postID of the first post whose title matches exactly, or null when none does, so
     * with duplicate titles the first one listed wins.
     */
    static String postIdOf(FeedTest.Poster reader, String title) {
        for (com.google.gson.JsonElement post : reader.screens.call("poemserver/square/queryPosts", null, "{\"postId\":\"\"}")
                .getAsJsonArray("data")) {
            if (title.equals(post.getAsJsonObject().get("title").getAsString())) {
                return post.getAsJsonObject().get("postID").getAsString();
            }
        }
        return null;
    }

    /**
     * Opens the page with the id in the key_postId bundle. It waits until either tv_time has text
     * or no_data is visible, so it also works for posts that have been removed.
     */
    private static SquaresDetailActivity open(String postId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", postId);
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                SquaresDetailActivity.class).putExtra("key_postId", bundle);
        SquaresDetailActivity detail = (SquaresDetailActivity) Screens.open(intent);
        Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_time)).length() > 0
                || detail.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Types the text into the comment box that is showing and sends it. */
    static void write(FragmentActivity screen, String text) {
        // Idles first so the dialog fragment is attached. Only the first CommentDialog that is
        // added and has a view gets the text and the send tap.
        Screens.idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentDialog && fragment.isAdded() && fragment.getView() != null) {
                ((EditText) fragment.getView().findViewById(R.id.et_comment)).setText(text);
                fragment.getView().findViewById(R.id.tv_send).performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no comment box showing");
    }

    /**
     * Registers the package as installed in the shadow package manager, then taps the share choice
     * from the more menu. Started intents are skipped until one with ACTION_SEND; a null ends the
     * loop and fails assertNotNull. The post's title is fixed to 登鹳雀楼, so this only fits the
     * report-and-share test's post.
     */
    private static void share(SquaresDetailActivity detail, int button, String app) throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = app;
        shadowOf(detail.getPackageManager()).installPackage(installed);
        FeedTest.tap(detail.findViewById(R.id.iv_more));
        FeedTest.tap(popup().getContentView().findViewById(button));
        Intent share = Screens.next(detail);
        while (share != null && !Intent.ACTION_SEND.equals(share.getAction())) {
            share = Screens.next(detail);
        }
        assertNotNull(share);
        assertEquals(app, share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("登鹳雀楼"));
        assertEquals("image/png", share.getType());
        assertNotNull(BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    /**
     * Idles so a popup opened by the last tap is registered, then returns the latest one the
     * shadow application recorded; earlier popups are not reachable.
     */
    static PopupWindow popup() {
        Screens.idle();
        return shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .getLatestPopupWindow();
    }

    /**
     * Returns false until the page sets a result intent. Once set, the intent is expected to hold
     * a forResult bundle.
     */
    private static boolean favourite(SquaresDetailActivity detail) {
        Intent result = shadowOf(detail).getResultIntent();
        return result != null && result.getBundleExtra("forResult").getBoolean("favorite_status");
    }

    /**
     * Reads postDetail with the reader's token and returns only the data object.
     */
    static JsonObject detail(FeedTest.Poster reader, String postId) throws Exception {
        return reader.screens.call("poemserver/square/postDetail", reader.token, "{\"postId\":\"" + postId + "\"}")
                .getAsJsonObject("data");
    }

    /**
     * Only the result code is set, which is all the refusal handling is given.
     */
    private static HttpBaseResponse response(int code) {
        HttpBaseResponse response = new HttpBaseResponse();
        response.setResultCode(code);
        return response;
    }
}
