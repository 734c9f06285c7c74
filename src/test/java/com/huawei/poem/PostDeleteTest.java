/*
 * Robolectric test in which the signed-in user publishes a poem, opens it as their own post,
 * writes a comment and a reply, deletes the reply from the reply panel, and then deletes the post
 * itself. A second account, detail-reader, queries the server to find the post id and to confirm
 * that each deletion was stored. Writing, popups and server reads go through PostDetailTest's
 * shared static helpers.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.main.entity.ServerPoemRequestEntity;
import com.huawei.poem.squares.SquaresDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeletePresenter;
import unnamed.RequestCallback;

/**
 * Deleting one's own reply and post on the post's page (a class of its own: the app's statics
 * left by PostDetailTest's other cases keep the delete popup from closing the page).
 */
@RunWith(RobolectricTestRunner.class)
public class PostDeleteTest {
    /**
     * A single Screens instance is shared by the class, which here holds one test.
     */
    @ClassRule
    public static final Screens screens = new Screens();

    @Test
    public void deleteOwnReplyAndOwnPost() throws Exception {
        Screens.signedInMain();
        ServerPoemRequestEntity poem = new ServerPoemRequestEntity();
        poem.setTitle("我的诗");
        poem.setContent("白日依山尽");
        poem.setVisible(2);
        // The callback ignores both outcomes; the test learns of success by polling the public
        // listing instead.
        new DeletePresenter(new RequestCallback() {
            @Override
            public void onSuccess(String key, Object response, Object extra) {
            }

            @Override
            public void onFail(String key, String message, int code, boolean fromNetwork, boolean isLoad) {
            }
        }).publishPoem(poem);
        FeedTest.Poster reader = new FeedTest.Poster(screens, "detail-reader");
        // Publishing finishes in the background, so the test polls until a post titled 我的诗 is
        // listed. postIdOf returns the first match, or null while there is none.
        Screens.waitFor(() -> PostDetailTest.postIdOf(reader, "我的诗") != null);
        String postId = PostDetailTest.postIdOf(reader, "我的诗");
        Bundle bundle = new Bundle();
        bundle.putString("contentId", postId);
        // The post id travels inside the bundle under key_postId, and is_my_creation is set to
        // true as for the user's own post.
        SquaresDetailActivity detail = (SquaresDetailActivity) Screens.open(new Intent(
                androidx.test.core.app.ApplicationProvider.getApplicationContext(), SquaresDetailActivity.class)
                .putExtra("key_postId", bundle).putExtra("is_my_creation", true));
        // The page counts as loaded once tv_time has text.
        Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_time)).length() > 0);
        RecyclerView comments = detail.findViewById(R.id.rv_comment_list);

        FeedTest.tap(detail.findViewById(R.id.tv_input));
        PostDetailTest.write(detail, "甲");
        // The comment 甲 must appear before the reply 乙 is written under it. The reply panel then
        // holds two rows, the comment and its reply.
        Screens.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        FeedTest.tap(FeedTest.row(comments, 0).findViewById(R.id.ll_reply));
        PostDetailTest.write(detail, "乙");
        FeedTest.tap(FeedTest.row(comments, 0).findViewById(R.id.rl_comment));
        RecyclerView replies = detail.findViewById(R.id.rv_reply_list);
        Screens.waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2);
        // Row 1 is the reply; a long click on it opens the popup that carries the delete action.
        FeedTest.row(replies, 1).findViewById(R.id.tv_comment).performLongClick();
        FeedTest.tap(PostDetailTest.popup().getContentView().findViewById(R.id.tv_delete));
        Screens.waitFor(() -> replies.getAdapter().getItemCount() == 1);
        // On the server, the first comment must have no replies left.
        assertEquals(0, PostDetailTest.detail(reader, postId).getAsJsonArray("comments").get(0).getAsJsonObject()
                .getAsJsonArray("replies").size());
        // The reply panel is closed before the page's more menu is used.
        FeedTest.tap(detail.findViewById(R.id.iv_close));

        FeedTest.tap(detail.findViewById(R.id.iv_more));
        FeedTest.tap(PostDetailTest.popup().getContentView().findViewById(R.id.tv_confirm_delete));
        // Deleting the post finishes the page, and the reader no longer finds the title in the
        // listing.
        Screens.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(null, PostDetailTest.postIdOf(reader, "我的诗"));
    }

}
