/*
 * Drives one background-music flow end to end under Robolectric. A track is added to the test
 * server and the compose screen opens the music picker. The picker's list is polled until the
 * track appears, and the track is downloaded after the mobile-data prompt. The test then chooses
 * the track and carries the picker's result back to the compose screen, which sends it on through
 * the send-out and cloud screens. The published post is finally checked for the track's link.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.main.ui.CloudDetailActivity;
import com.huawei.poem.main.ui.PoemDetailActivity;
import com.huawei.poem.main.ui.SendOutDetailActivity;
import com.huawei.poem.music.ui.BackgroundMusicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.FileUtils;
import com.huawei.poem.common.service.ConfigService;

/**
 * Background music: a server track downloaded on the music screen, chosen, and carried to the send-out screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Returns null while the adapter position has no bound view holder, so a polling caller keeps
     * waiting instead of failing.
     */
    private static View row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /**
     * Null passes through when the row is not bound yet; a bound view is cast to TextView, so the
     * id must name a text view.
     */
    private static String text(RecyclerView list, int position, int id) {
        View view = row(list, position, id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Runs the service the app started last, as the system would. */
    static void runService() {
        // Takes the oldest service start request the application recorded and fails if there is
        // none, so a call must follow the tap that starts the service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        // Creates the service with that intent and delivers one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(ConfigService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void serverTrackDownloadedChosenAndPublished() throws Exception {
        // The returned link is the server's address for the uploaded bytes, and the last assertion
        // looks for it in the published post.
        String link = screens.server.addMedia("music", "渔舟唱晚", "佚名", new byte[] {1, 2, 3, 4}, "mp3");
        // Registers a 1000 ms duration and no preparation delay for the local path the link maps
        // to, so playback of the downloaded file can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getMediaFilePath(link)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        PoemDetailActivity detail = ComposeTest.compose("春江", R.id.ll_five_character_quest);
        ComposeTest.tap(detail.findViewById(R.id.iv_music_btn));
        // The picker is started for a result, and the request intent is kept to hand the result
        // back at the end.
        ShadowActivity.IntentForResult request = ComposeTest.started(detail, BackgroundMusicActivity.class);
        Activity music = Screens.open(request.intent);
        RecyclerView list = music.findViewById(R.id.rc_item);
        // The server list loads asynchronously; the test's track is expected at position 2.
        ComposeTest.await(() -> "渔舟唱晚".equals(text(list, 2, R.id.tv_name)));
        // Row 0's action reads as the currently selected option before any track is chosen.
        assertEquals(music.getString(R.string.not_use_selected), text(list, 0, R.id.tv_download));

        ComposeTest.tap(row(list, 2, R.id.tv_download));
        // Robolectric's network is mobile data: the app asks before downloading, naming the size in megabytes.
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains(" 0.1MB"));
        // Confirms the prompt, which starts the download service that runService then executes.
        ComposeTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        runService();
        String use = music.getString(R.string.use_res);
        ComposeTest.await(() -> use.equals(text(list, 2, R.id.tv_download)));
        // The latest toast is the failure message, so a download error is shown if the label never
        // changes.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), use, text(list, 2, R.id.tv_download));
        ComposeTest.tap(row(list, 2, R.id.tv_download));
        assertEquals(music.getString(R.string.in_use), text(list, 2, R.id.tv_download));
        ComposeTest.tap(music.findViewById(R.id.iv_back));
        // Hands the picker's result code and intent to the compose screen, as the framework would
        // on return.
        shadowOf(detail).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        // Runs work that handling the result posted to the main looper before the next tap.
        Screens.idle();

        ComposeTest.tap(detail.findViewById(R.id.tv_next));
        Activity send = Screens.open(ComposeTest.started(detail, SendOutDetailActivity.class).intent);
        // The chosen music must survive both the hop to the send-out screen and the hop after
        // sending.
        assertEquals(View.VISIBLE, send.findViewById(R.id.info_music_bg).getVisibility());
        ComposeTest.tap(send.findViewById(R.id.iv_send));
        Activity cloud = Screens.open(ComposeTest.started(send, CloudDetailActivity.class).intent);
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.info_music_bg).getVisibility());
        String posted = PublishTest.newestPostDetail(screens);
        assertTrue(posted, posted.contains(link));
    }
}
