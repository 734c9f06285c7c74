/*
 * Checks two things the main tabs do after sign-in. A user name saved locally before sign-in must
 * reach the server, which the test reads back through the user info query. A follow by another
 * account must make the messages tab show the new-message icon on the next main tabs opened.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.huawei.poem.main.ui.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkComponents;

/**
 * What the main tabs do once signed in: the pending profile edit is sent, the unread dot shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabSyncTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void signedInMainSyncsProfileAndShowsUnreadDot() throws Exception {
        SdkComponents.getInstance().getPreferenceStore().saveUserName("poet");
        Screens.signedInMain();
        String me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        Screens.waitFor(() -> "poet".equals(userInfo(me).get("nickName").getAsString()));
        assertEquals("poet", userInfo(me).get("nickName").getAsString());

        // Someone follows the user; the main tabs opened next show the unread dot.
        String other = screens.call("poemserver/hwOauth/getAt", null, "{\"grantType\":\"authorization_code\",\"code\":\"20000002:other\"}")
                .getAsJsonObject("data").get("accessToken").getAsString();
        screens.call("poemserver/square/follow", other, "{\"followUserId\":\"" + me + "\",\"action\":0}");
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        TextView msgTab = main.findViewById(R.id.tab_msg);
        // getCompoundDrawables returns the left, top, right and bottom drawables, so index 1 is
        // the tab's top icon, and the resource it was created from shows which icon is set.
        Screens.waitFor(() -> shadowOf(msgTab.getCompoundDrawables()[1]).getCreatedFromResId()
                == R.drawable.selector_ic_new_msg_page);
        assertEquals(R.drawable.selector_ic_new_msg_page,
                shadowOf(msgTab.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private JsonObject userInfo(String acctId) {
        // Queries the server's user info without a token and returns its data object, whose
        // nickName field is the one compared.
        return screens.call("poemserver/user/queryUserInfo?acctId=" + acctId, null, null).getAsJsonObject("data");
    }
}
