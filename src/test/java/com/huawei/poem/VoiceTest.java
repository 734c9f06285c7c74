package com.huawei.poem;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hms.mlsdk.common.MLApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Read aloud on the cloud detail screen: the TTS stand-in asks for a token (11307), the app gets one from
 * poemserver/acct/getMLKitAT and speaks.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void readAloudFetchesTokenThenSpeaks() throws Exception {
        Activity cloud = PublishTest.publish("", false);
        ViewGroup voice = cloud.findViewById(R.id.voice_view);
        ImageView play = voice.findViewById(R.id.iv_play);
        ComposeTest.tap(voice.getChildAt(0));
        ComposeTest.await(() -> MLApplication.getInstance().getAccessToken() != null);
        assertTrue(String.valueOf(MLApplication.getInstance().getAccessToken()),
                MLApplication.getInstance().getAccessToken().startsWith("mlkit-"));
        Screens.idle();
        assertTrue(play.getDrawable() instanceof AnimationDrawable);
    }
}
