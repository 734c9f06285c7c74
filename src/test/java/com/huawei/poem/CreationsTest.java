/*
 * Drives the signed-in creation list end to end against the server. Two posts are published
 * through the server API with the user's own token. The list screen must then show both rows, open
 * the cloud detail page from a row, pin a selected row to the top and, in delete mode, remove
 * every row, after which the server's produce query must come back empty. The private row helper
 * forces a layout before a row's view is read, and fixed sleeps space the taps apart.
 */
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
        String token = SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
        screens.call("poemserver/square/publishPost", token, "{\"title\":\"Spring\",\"content\":\"Rain on the river\",\"visible\":2}");
        screens.call("poemserver/square/publishPost", token, "{\"title\":\"Autumn\",\"content\":\"Geese in the sky\",\"visible\":1}");
        Activity list = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyCreationListActivity.class));
        RecyclerView creations = list.findViewById(R.id.rv_creation);
        // Rows arrive asynchronously from the server, so the count is polled before it is
        // asserted; the two publish calls above give exactly two.
        Screens.waitFor(() -> creations.getAdapter().getItemCount() == 2);
        assertEquals(2, creations.getAdapter().getItemCount());
        row(creations, 0, R.id.ll_item).performClick();
        assertEquals(CloudDetailActivity.class.getName(), Screens.next(list).getComponent().getClassName());

        // Each tap below follows a 900 ms wall-clock sleep so it is not dropped as a repeat of the
        // tap before it.
        Thread.sleep(900);
        list.findViewById(R.id.iv_show_action).performClick();
        Thread.sleep(900);
        // The action menu opens as a popup window, so its items are reached through the
        // application shadow's latest popup rather than through the activity's views.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.edit_top).performClick();
        Thread.sleep(900);
        // Only the second row is selected; once the selection is pinned, the wait below expects
        // "Spring" in the first row.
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
        // Querying the server directly shows that the deletion reached it and did not just clear
        // the list.
        assertEquals("[]", screens.call("poemserver/personal/queryProduce?startId=0", token, null).get("data").toString());
    }

    /**
     * Lays the RecyclerView out at a fixed 1080 by 2400 size first, because view holders exist
     * only after layout and findViewHolderForAdapterPosition returns null for positions not laid
     * out.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
