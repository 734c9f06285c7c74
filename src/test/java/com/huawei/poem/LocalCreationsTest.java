/*
 * Runs signed out against poems kept only on the device. A JSON array holding one poem is encoded
 * with StringCodec and stored under the local history key before the creation list opens. The
 * first test follows that poem from list row to detail page, through the edit action to the
 * send-out screen, and through delete, which finishes the detail with an action_delete result that
 * is then fed back to the list. The second test deletes it from the list's own delete mode. Both
 * end with the empty text visible.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.ui.SendOutDetailActivity;
import com.huawei.poem.my.ui.LocalDetailActivity;
import com.huawei.poem.my.ui.MyCreationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceStore;
import unnamed.SdkComponents;
import unnamed.StringCodec;

/**
 * Local creations: signed out, a poem kept on the device by an older version is listed, shown, offered for edit and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCreationsTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void localPoemListedShownAndDeleted() throws Exception {
        PreferenceStore store = SdkComponents.getInstance().getPreferenceStore();
        // The first entry of the poem array serves as the title and the rest as its lines: the
        // detail must show "春江" as the title and the other two entries joined with the platform
        // line separator.
        store.savePref("key_local_history_poem", StringCodec.encode(
                "[{\"poem\":[\"春江\",\"江水向东流\",\"孤帆远影尽\"],\"timeStamp\":1700000000000,\"poemType\":\"1\"}]"));
        Activity list = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyCreationListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_creation);
        // Waits until the RecyclerView has attached a child, since the rows are read afterwards by
        // child index.
        ComposeTest.await(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("春江", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ComposeTest.tap(rows.getChildAt(0).findViewById(R.id.ll_item));
        ShadowActivity.IntentForResult opened = ComposeTest.started(list, LocalDetailActivity.class);
        Activity detail = Screens.open(opened.intent);
        assertEquals("春江", ((TextView) detail.findViewById(R.id.tv_poem_title)).getText().toString());
        assertEquals("江水向东流" + System.lineSeparator() + "孤帆远影尽",
                ((TextView) detail.findViewById(R.id.tv_poem_detail)).getText().toString());

        ComposeTest.tap(detail.findViewById(R.id.iv_more));
        // Edit and delete live in a popup window opened from the more button, so each item is
        // fetched through popup after the tap that opens it.
        ComposeTest.tap(popup(R.id.tv_edit));
        Intent edit = ComposeTest.started(detail, SendOutDetailActivity.class).intent;
        // The edit screen must be told the poem is local and must receive it as a Parcelable
        // PoemEntity with the same title.
        assertTrue(edit.getBooleanExtra("isLocal", false));
        assertEquals("春江", edit.<PoemEntity>getParcelableExtra("poemEntity").getPoemTitle());

        ComposeTest.tap(detail.findViewById(R.id.iv_more));
        ComposeTest.tap(popup(R.id.tv_delete));
        ComposeTest.tap(popup(R.id.tv_confirm_delete));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("action_delete", shadowOf(detail).getResultIntent().getStringExtra("action_key"));
        assertTrue(store.getLocalHistoryPoems().isEmpty());
        // The result is passed to the list by hand because Robolectric does not return it; only
        // after this does the list drop the row and show the empty text.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        Screens.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_creation).getVisibility());
    }

    /** Deleting only local poems from the list leaves delete mode and shows the empty text. */
    @Test
    public void deletingOnlyLocalPoemsShowsEmptyList() throws Exception {
        SdkComponents.getInstance().getPreferenceStore().savePref("key_local_history_poem", StringCodec.encode(
                "[{\"poem\":[\"春江\",\"江水向东流\",\"孤帆远影尽\"],\"timeStamp\":1700000000000,\"poemType\":\"1\"}]"));
        Activity list = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyCreationListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_creation);
        ComposeTest.await(() -> rows.getChildCount() > 0);
        ComposeTest.tap(list.findViewById(R.id.iv_show_action));
        ComposeTest.tap(popup(R.id.edit_delete));
        ComposeTest.tap(list.findViewById(R.id.iv_select_all));
        ComposeTest.tap(list.findViewById(R.id.tv_delete));
        ComposeTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_creation).getVisibility());
    }

    /**
     * Always reads the application's most recently shown popup window, so a call made after a new
     * popup opens finds that popup's views and not the earlier one's.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
