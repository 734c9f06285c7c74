package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.poem.common.entity.EventBusEvent;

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
 * The account removed from the device signs the app out (HmsBroadcastReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemovedTest {
    @Rule
    public final Screens screens = new Screens();

    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventBusEvent event) {
        events.add(event.getType());
    }

    @Test
    public void removedAccountSignsOut() throws Exception {
        Screens.signedInMain();
        String uid = SdkComponents.getInstance().getSecondary().getAccount().getHwUid();
        HuaweiIdAuthManager.getService(ApplicationProvider.getApplicationContext(),
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).signOut();
        EventBus.getDefault().register(this);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        ApplicationProvider.getApplicationContext().sendBroadcast(
                new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("uid", uid));
        Screens.waitFor(() -> events.contains(3));
        EventBus.getDefault().unregister(this);

        assertTrue(events.contains(3));
        assertEquals("", SdkComponents.getInstance().getSecondary().getAccount().getAcctCd());
    }
}
