package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.poem.main.ui.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        SdkComponents.getInstance().getSecondary().saveUserName("poet");
        Screens.signedInMain();
        String me = SdkComponents.getInstance().getSecondary().getAccount().getAcctCd();
        Screens.waitFor(() -> "poet".equals(userInfo(me).get("nickName").getAsString()));
        assertEquals("poet", userInfo(me).get("nickName").getAsString());

        // Someone follows the user; the main tabs opened next show the unread dot.
        String other = post("poemserver/hwOauth/getAt", "grantType=authorization_code&code=other", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
        post("poemserver/square/follow", "followUserId=" + me + "&action=0", other);
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        TextView msgTab = main.findViewById(R.id.tab_msg);
        Screens.waitFor(() -> shadowOf(msgTab.getCompoundDrawables()[1]).getCreatedFromResId()
                == R.drawable.selector_ic_new_msg_page);
        assertEquals(R.drawable.selector_ic_new_msg_page,
                shadowOf(msgTab.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    private JsonObject userInfo(String acctId) {
        return post("poemserver/user/queryUserInfo", "acctId=" + acctId, null).getAsJsonObject("data");
    }

    private JsonObject post(String path, String form, String token) {
        try {
            return send(path, form, token);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject send(String path, String form, String token) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(screens.server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
