package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioTrack;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hms.mlsdk.common.MLApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Read aloud on the cloud detail screen: the TTS stand-in asks for a token (11307), the app gets one from
 * poemserver/acct/getMLKitAT and speaks aloud; a second tap pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void readAloudFetchesTokenThenSpeaks() throws Exception {
        AtomicReference<AudioTrack> output = new AtomicReference<>();
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            output.set(track);
            written.addAndGet(data.length);
        });
        Activity cloud = PublishTest.publish("", false);
        ViewGroup voice = cloud.findViewById(R.id.voice_view);
        ImageView play = voice.findViewById(R.id.iv_play);
        ComposeTest.tap(voice.getChildAt(0));
        ComposeTest.await(() -> MLApplication.getInstance().getAccessToken() != null);
        assertTrue(String.valueOf(MLApplication.getInstance().getAccessToken()),
                MLApplication.getInstance().getAccessToken().startsWith("mlkit-"));
        Screens.idle();
        assertTrue(play.getDrawable() instanceof AnimationDrawable);
        // The speech is heard: its PCM goes to the audio output, which pauses with the task.
        assertTrue(written.get() > 0);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, output.get().getPlayState());
        // ClickThrottle drops a second tap within 800 ms of wall-clock time
        Thread.sleep(900);
        ComposeTest.tap(voice.getChildAt(0));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, output.get().getPlayState());
    }
}
