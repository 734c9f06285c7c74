/*
 * Signs in and overwrites the stored display name locally, then sends the head-picture-change
 * broadcast. It checks that an event of type 4 is posted on the EventBus and that the stored name
 * was replaced by one starting with user, showing the stored account was loaded again.
 */
package com.huawei.poem;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.login.entity.AccountEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SdkComponents;

/**
 * The account broadcast reaches its handler: the head picture changed, the account is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBroadcastTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Written from the EventBus delivery side and polled by waitFor on the test thread, hence a
     * copy-on-write list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventBusEvent event) {
        events.add(event.getType());
    }

    @Test
    public void headPictureChangeRefreshesAccount() throws Exception {
        Screens.signedInMain();
        SdkComponents.getInstance().getPreferenceStore().getAccount().setDisplayName("old");
        // Registering only after sign-in keeps events posted while signing in out of the list.
        EventBus.getDefault().register(this);
        // The receiver drops broadcasts within a second of the last one (the clock starts near 0).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        ApplicationProvider.getApplicationContext().sendBroadcast(
                new Intent("com.huawei.hwid.ACTION_HEAD_PIC_CHANGE"));
        Screens.waitFor(() -> events.contains(4));
        // Unregistered before the assertions, so the subscriber does not outlive the test when one
        // of them fails.
        EventBus.getDefault().unregister(this);

        assertTrue(events.contains(4));
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        assertTrue(account.getDisplayName().startsWith("user"));
    }
}
