/*
 * Puts data on the server for a signed-in account, a nickname and one post, then sends the
 * remove-account broadcast carrying the ID account's uid. It checks that an event of type 3 is
 * posted and the stored account code is cleared. After the main screen is opened again and sign-in
 * is repeated, it expects the same account code, the nickname on the mine tab and the one post
 * from queryProduce, so removal signs out without losing the account on the server.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.main.ui.MainTabActivity;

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

    /** The broadcast names the ID account's uid; signing in with it again finds its account. */
    @Test
    public void removedAccountSignsOutAndComesBackToItsAccount() throws Exception {
        MainTabActivity main = Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // Kept to compare with the account code after signing in again.
        String acctId = account.getAcctCd();
        // The nickname edit and the post below are what the second sign-in must find again.
        screens.call("poemserver/acct/solveUserInfo", account.getAccessToken(),
                "{\"editType\":1,\"editNickName\":\"Du Fu\"}");
        screens.call("poemserver/square/publishPost", account.getAccessToken(), "{\"title\":\"t\",\"content\":\"c\"}");
        HuaweiIdAuthService id = HuaweiIdAuthManager.getService(ApplicationProvider.getApplicationContext(),
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        // The uid the broadcast carries is read from the ID service's silent sign-in, so it names
        // the account that is signed in.
        String uid = id.silentSignIn().getResult().getUid();
        id.signOut();
        EventBus.getDefault().register(this);
        // Moves the clock two seconds on, as AccountBroadcastTest does, so the receiver does not
        // drop this broadcast as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        ApplicationProvider.getApplicationContext().sendBroadcast(
                new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("uid", uid));
        Screens.waitFor(() -> events.contains(3));
        EventBus.getDefault().unregister(this);

        assertTrue(events.contains(3));
        // Removal leaves an empty account code in the preference store.
        assertEquals("", SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd());

        // The app exits on removal: it starts again and the same ID account signs in.
        main = (MainTabActivity) Screens.open(new Intent(ApplicationProvider.getApplicationContext(),
                MainTabActivity.class));
        Screens.signIn(main);
        account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        assertEquals(acctId, account.getAcctCd());
        main.findViewById(R.id.tab_mine).performClick();
        TextView name = main.findViewById(R.id.tv_name);
        Screens.waitFor(() -> "Du Fu".contentEquals(name.getText()));
        assertEquals("Du Fu", name.getText().toString());
        // Exactly one produce entry, the post published before removal.
        assertEquals(1, screens.call("poemserver/personal/queryProduce", account.getAccessToken(), "{}")
                .getAsJsonArray("data").size());
    }
}
