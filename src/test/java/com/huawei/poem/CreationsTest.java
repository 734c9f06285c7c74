package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.main.ui.CloudDetailActivity;
import com.huawei.poem.my.ui.MyCreationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.SdkComponents;

/**
 * My creations: the cloud creations are listed and open their page, one is pinned, and selecting all
 * and deleting removes them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void listedCreationsAreDeletedTogether() throws Exception {
        Screens.signedInMain();
        call("poemserver/square/publishPost", "{\"title\":\"Spring\",\"content\":\"Rain on the river\",\"visible\":2}");
        call("poemserver/square/publishPost", "{\"title\":\"Autumn\",\"content\":\"Geese in the sky\",\"visible\":1}");
        Activity list = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyCreationListActivity.class));
        RecyclerView creations = list.findViewById(R.id.rv_creation);
        Screens.waitFor(() -> creations.getAdapter().getItemCount() == 2);
        assertEquals(2, creations.getAdapter().getItemCount());
        row(creations, 0, R.id.ll_item).performClick();
        assertEquals(CloudDetailActivity.class.getName(), Screens.next(list).getComponent().getClassName());

        Thread.sleep(900);
        list.findViewById(R.id.iv_show_action).performClick();
        Thread.sleep(900);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.edit_top).performClick();
        Thread.sleep(900);
        row(creations, 1, R.id.iv_selector).performClick();
        Thread.sleep(900);
        list.findViewById(R.id.tv_top).performClick();
        Screens.waitFor(() -> "Spring".contentEquals(((TextView) row(creations, 0, R.id.tv_title)).getText()));
        assertEquals("Spring", ((TextView) row(creations, 0, R.id.tv_title)).getText().toString());

        Thread.sleep(900);
        list.findViewById(R.id.iv_show_action).performClick();
        Thread.sleep(900);
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.edit_delete).performClick();
        Thread.sleep(900);
        list.findViewById(R.id.iv_select_all).performClick();
        Thread.sleep(900);
        list.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Screens.waitFor(() -> list.findViewById(R.id.tv_no_creation).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_creation).getVisibility());
        assertEquals("[]", call("poemserver/personal/queryProduce?startId=0", null).replaceAll(".*\"data\":(\\[[^]]*]).*", "$1"));
    }

    private static View row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(screens.server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization",
                "Bearer " + SdkComponents.getInstance().getSecondary().getAccount().getAccessToken());
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
