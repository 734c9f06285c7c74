package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: pages of posts, refresh by tab or pull, like and unlike, opening a post or its author,
 * and counts changed there coming back to the row.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void feedPagesLikesOpensAndTakesBackCounts() throws Exception {
        Poster other = new Poster(screens, "feed-other");
        for (int i = 1; i <= 12; i++) {
            other.publish("题" + i, "春眠不觉晓");
        }
        MainTabActivity main = Screens.signedInMain();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("题12", text(list, 0, R.id.title));

        // Dragging up at the end of the list fetches the page after the last post.
        main.findViewById(R.id.ns_main).scrollTo(0, 100000);
        drag(list, 600, 300);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("题1", text(list, 11, R.id.title));

        // An avatar opens the author's page; counts changed there come back to rows of every page.
        tap(row(list, 2).findViewById(R.id.iv_avatar));
        Intent page = Screens.next(main);
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(other.acctId, page.getStringExtra("acct_id"));
        BaseDynamicsEntity liked = new BaseDynamicsEntity();
        liked.setPostId(other.postIds.get(9));
        liked.setLikesCount(9);
        liked.setLikeStatus(1);
        liked.setCommentsCount(4);
        Bundle changed = new Bundle();
        changed.putString("DynamicsEntity", new Gson().toJson(new BaseDynamicsEntity[] {liked}));
        shadowOf(main).receiveResult(page, 5000, new Intent().putExtra("forResult", changed));
        Screens.idle();
        assertEquals("9", text(list, 2, R.id.tv_like));
        assertEquals("4", text(list, 2, R.id.tv_commented));

        // Refreshing (tapping Home again) brings the newest post to the top, first page only.
        other.publish("新题", "夜来风雨声");
        tap(main.findViewById(R.id.tab_home));
        Screens.waitFor(() -> "新题".equals(text(list, 0, R.id.title)));
        assertEquals("新题", text(list, 0, R.id.title));
        assertEquals(10, list.getAdapter().getItemCount());

        // So does a finger pull down at the top of the list.
        other.publish("再题", "花落知多少");
        drag(main.findViewById(R.id.hwre), 10, 760);
        Screens.waitFor(() -> "再题".equals(text(list, 0, R.id.title)));
        assertEquals("再题", text(list, 0, R.id.title));

        // Like, then unlike: the count follows the server.
        tap(row(list, 0).findViewById(R.id.ll_like));
        Screens.waitFor(() -> "1".equals(text(list, 0, R.id.tv_like)));
        assertTrue(row(list, 0).findViewById(R.id.iv_like).isSelected());
        tap(row(list, 0).findViewById(R.id.ll_like));
        Screens.waitFor(() -> "0".equals(text(list, 0, R.id.tv_like)));
        assertEquals("0", text(list, 0, R.id.tv_like));

        // A row opens its post; counts changed there come back to the row.
        tap(row(list, 1).findViewById(R.id.item_main));
        Intent detail = Screens.next(main);
        assertEquals(SquaresDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(other.postIds.get(12), detail.getBundleExtra("key_postId").getString("contentId"));
        Bundle counts = new Bundle();
        counts.putInt("comment_count", 3);
        counts.putInt("likes_count", 5);
        counts.putInt("likes_status", 1);
        shadowOf(main).receiveResult(detail, 1001, new Intent().putExtra("forResult", counts));
        Screens.idle();
        assertEquals("3", text(list, 1, R.id.tv_commented));
        assertEquals("5", text(list, 1, R.id.tv_like));
    }

    /** A refresh that finds no posts any more empties the feed. */
    @Test
    public void refreshFindingNoPostsEmptiesFeed() throws Exception {
        Poster other = new Poster(screens, "feed-gone");
        other.publish("题", "春眠不觉晓");
        MainTabActivity main = Screens.signedInMain();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        screens.call("poemserver/acct/stopService", other.token, "{}");
        tap(main.findViewById(R.id.tab_home));
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Screens.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return String.valueOf(((TextView) row(list, position).findViewById(id)).getText());
    }

    /** Taps a view as a user does: apart enough from the last tap not to be dropped as a repeat. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(900);
        view.performClick();
        Screens.idle();
    }

    /** A finger drag on the view from one y to another. */
    static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * A second user of the server stand-in, who signs in and posts through the server's HTTP API.
     */
    static class Poster {
        final Screens screens;

        final String token;

        final String acctId;

        final List<String> postIds = new ArrayList<>();

        Poster(Screens screens, String code) {
            this.screens = screens;
            JsonObject answer = screens.call("poemserver/hwOauth/getAt", null,
                    "{\"grantType\":\"authorization_code\",\"code\":\"" + code + ":" + code + "\"}");
            token = answer.getAsJsonObject("data").get("accessToken").getAsString();
            acctId = screens.call("poemserver/acct/login", token, "{}").getAsJsonObject("data").get("acctId").getAsString();
        }

        /** Publishes a public post and keeps its id. */
        String publish(String title, String content) throws IOException {
            return publish(title, content, "");
        }

        /** Publishes a public post with the background music of the given digest. */
        String publish(String title, String content, String musicDigest) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("backGroundMusicDigest", musicDigest);
            body.addProperty("title", title);
            body.addProperty("content", content);
            body.addProperty("visible", 2);
            String id = screens.call("poemserver/square/publishPost", token, body.toString()).get("postId").getAsString();
            postIds.add(id);
            return id;
        }
    }
}
