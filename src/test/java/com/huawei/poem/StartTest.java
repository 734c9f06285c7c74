/*
 * Walks the first start of a fresh install. The launcher opens SplashActivity, which starts
 * TipsActivity while consent is missing. Agreeing leads to PermissionHintActivity, whose button
 * returns to splash, and splash then starts MainTabActivity. Each step opens the intent the
 * previous screen started, read with Screens.next.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.privacy.view.PermissionHintActivity;
import com.huawei.poem.privacy.view.TipsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A fresh install starts at the consent screen; after consent the main tabs show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void freshInstallShowsConsentThenMainTabs() throws Exception {
        Activity splash = Screens.open(Screens.launcher());
        assertEquals(SplashActivity.class, splash.getClass());
        Intent tips = Screens.next(splash);
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());

        Activity consent = Screens.open(tips);
        consent.findViewById(R.id.agree).performClick();
        // The agree click may post work to the main looper; idling lets it start the next screen
        // before it is read.
        Screens.idle();
        Intent hint = Screens.next(consent);
        assertEquals(PermissionHintActivity.class.getName(), hint.getComponent().getClassName());
        Activity hintScreen = Screens.open(hint);
        hintScreen.findViewById(R.id.know_button).performClick();
        // The second splash sees consent and the hint done, so it goes to the main tabs.
        Activity splashAgain = Screens.open(Screens.next(hintScreen));
        Intent intent = Screens.next(splashAgain);
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        Activity main = Screens.open(intent);
        // tab_home present means the main tab layout was inflated.
        assertNotNull(main.findViewById(R.id.tab_home));
    }
}
