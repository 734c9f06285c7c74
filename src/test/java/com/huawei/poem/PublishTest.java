/*
 * Robolectric tests of publishing a composed poem and checking the server's public square
 * afterwards. The private publish helper runs the chain from the detail screen through the send
 * screen to the cloud detail, and asserts that the send screen finished with RESULT_OK. square and
 * newestPostDetail read the server and are also used by PoemEditTest. One test publishes privately
 * with a bundled track and background, reloads the poem from the creation list, makes it public
 * and deletes it. The other test follows the refusal shown to an unverified account.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.main.ui.CloudDetailActivity;
import com.huawei.poem.main.ui.PoemDetailActivity;
import com.huawei.poem.main.ui.SendOutDetailActivity;
import com.huawei.poem.music.ui.BackgroundMusicActivity;
import com.huawei.poem.my.ui.MyCreationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Publish: the composed poem -> SendOutDetailActivity -> poemserver/square/publishPost -> CloudDetailActivity,
 * and a published creation loaded with the bundled background and track, made public and deleted from its cloud
 * detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * A per-test rule, so each test gets its own Screens object.
     */
    @Rule
    public final Screens screens = new Screens();

    /** Composes a poem and publishes it with a feeling; returns the cloud detail screen opened. */
    static Activity publish(String feeling, boolean isPrivate) throws Exception {
        // Always composes a five-character poem titled 春江, which is the title the square checks
        // look for.
        return publish(ComposeTest.compose("春江", R.id.ll_five_character_quest), feeling, isPrivate);
    }

    /**
     * The feeling is typed before sending, and is_private is tapped only when a private post is
     * asked for. The returned cloud screen is the one the send screen started.
     */
    private static Activity publish(PoemDetailActivity detail, String feeling, boolean isPrivate) throws Exception {
        ComposeTest.tap(detail.findViewById(R.id.tv_next));
        Activity send = Screens.open(ComposeTest.started(detail, SendOutDetailActivity.class).intent);
        ((EditText) send.findViewById(R.id.et_poem_des)).setText(feeling);
        if (isPrivate) {
            ComposeTest.tap(send.findViewById(R.id.is_private));
        }
        ComposeTest.tap(send.findViewById(R.id.iv_send));
        Activity cloud = Screens.open(ComposeTest.started(send, CloudDetailActivity.class).intent);
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        return cloud;
    }

    /** What the stand-in shows in the public square. */
    static String square(Screens screens) throws Exception {
        // The whole queryPosts response as JSON text, requested without a token. Callers test it
        // by substring, so the title appearing anywhere in it counts.
        return screens.call("poemserver/square/queryPosts", null, "{}").toString();
    }

    /** The stand-in's detail of the newest public post. */
    static String newestPostDetail(Screens screens) throws Exception {
        // Takes the first postID made of digits in the square's text. For example, "postID":"17"
        // leads to a request for postDetail?postId=17. The test fails when no such id is listed.
        Matcher id = Pattern.compile("\"postID\":\"(\\d+)\"").matcher(square(screens));
        assertTrue(id.find());
        return screens.call("poemserver/square/postDetail?postId=" + id.group(1), null, null).toString();
    }

    private static View popup(int id) {
        // Only the latest popup is looked at, so the menu must have been opened just before.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    @Test
    public void privatePoemPublishedThenLoadedMadePublicAndDeleted() throws Exception {
        // The bundled background and the bundled track (花好月圆, row 1 of the music screen) go as digests alone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A media info provider that reports 1000 ms for every source is set just above, so the
        // track can play.
        PoemDetailActivity detail = ComposeTest.compose("春江", R.id.ll_five_character_quest);
        ComposeTest.tap(detail.findViewById(R.id.iv_music_btn));
        ShadowActivity.IntentForResult request = ComposeTest.started(detail, BackgroundMusicActivity.class);
        Activity music = Screens.open(request.intent);
        RecyclerView tracks = music.findViewById(R.id.rc_item);
        // The download button on row 1 picks that track, and back then finishes the music screen.
        ComposeTest.tap(tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_download));
        ComposeTest.tap(music.findViewById(R.id.iv_back));
        // The music screen's result code and intent are handed to the detail as the answer to the
        // request it started, so the track is set before publishing.
        shadowOf(detail).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        Activity created = publish(detail, "独吟", true);
        assertEquals("独吟", ((TextView) created.findViewById(R.id.tv_poem_des)).getText().toString());
        // The post is private, so the square must not list 春江.
        assertFalse(square(screens).contains("春江"));
        Activity list = Screens.open(new Intent(ApplicationProvider.getApplicationContext(),
                MyCreationListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_creation);
        // The creation list loads after the screen opens, so the test waits for a row before
        // tapping the first one.
        ComposeTest.await(() -> rows.getChildCount() > 0);
        ComposeTest.tap(rows.getChildAt(0));
        Activity cloud = Screens.open(ComposeTest.started(list, CloudDetailActivity.class).intent);
        TextView feeling = cloud.findViewById(R.id.tv_poem_des);
        ComposeTest.await(() -> "独吟".contentEquals(feeling.getText()));
        assertEquals("独吟", feeling.getText().toString());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.info_music_bg).getVisibility());
        ImageView background = cloud.findViewById(R.id.iv_bg);
        // The background is loaded after the screen appears, so the test waits until the image
        // view holds a bitmap.
        ComposeTest.await(() -> background.getDrawable() instanceof BitmapDrawable);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);

        // Unverified, the dialog's confirm button offers the real-name settings and the poem stays private.
        screens.server.setRealNameVerified(false);
        // The first attempt to make the poem public is made with verification switched off on the
        // server.
        ComposeTest.tap(cloud.findViewById(R.id.iv_more));
        ComposeTest.tap(popup(R.id.tv_public));
        ComposeTest.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive) != null);
        ComposeTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        // The dialog's confirm starts the account settings action, and the square still lacks the
        // poem.
        assertEquals("com.huawei.hwid.ACTION_MAIN_SETTINGS", shadowOf(cloud).getNextStartedActivity().getAction());
        assertFalse(square(screens).contains("春江"));

        screens.server.setRealNameVerified(true);
        ComposeTest.tap(cloud.findViewById(R.id.iv_more));
        ComposeTest.tap(popup(R.id.tv_public));
        // With verification on, the public action sets a result intent whose action_key is
        // action_visible, and the square now lists the poem.
        ComposeTest.await(() -> shadowOf(cloud).getResultIntent() != null);
        assertEquals("action_visible", shadowOf(cloud).getResultIntent().getStringExtra("action_key"));
        assertTrue(square(screens).contains("春江"));

        ComposeTest.tap(cloud.findViewById(R.id.iv_more));
        // Deleting takes two popups, the menu entry and then the confirm. The screen then finishes
        // with action_delete and the poem leaves the square.
        ComposeTest.tap(popup(R.id.tv_delete));
        ComposeTest.tap(popup(R.id.tv_confirm_delete));
        ComposeTest.await(cloud::isFinishing);
        assertEquals("action_delete", shadowOf(cloud).getResultIntent().getStringExtra("action_key"));
        assertFalse(square(screens).contains("春江"));
    }

    /**
     * Publishing in public without a verified real name (40307): the poem stays private and the
     * real-name dialog offers the account settings.
     */
    @Test
    public void unverifiedAccountIsOfferedRealNameSettings() throws Exception {
        // Verification is off before composing, so the send is refused and a dialog appears whose
        // text starts with the unreal_name string.
        screens.server.setRealNameVerified(false);
        PoemDetailActivity detail = ComposeTest.compose("春江", R.id.ll_five_character_quest);
        ComposeTest.tap(detail.findViewById(R.id.tv_next));
        Activity send = Screens.open(ComposeTest.started(detail, SendOutDetailActivity.class).intent);
        ComposeTest.tap(send.findViewById(R.id.iv_send));
        ComposeTest.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith(send.getString(R.string.unreal_name)));

        ComposeTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        // Here the settings action is started for a result from the send screen, and nothing
        // reaches the square.
        assertEquals("com.huawei.hwid.ACTION_MAIN_SETTINGS",
                shadowOf(send).getNextStartedActivityForResult().intent.getAction());
        assertFalse(square(screens).contains("春江"));
    }
}
