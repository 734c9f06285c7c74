/*
 * Robolectric tests that drive composing and editing a poem end to end. The first test picks a
 * text colour on the main tab and checks that the detail screen built from the started intent
 * marks the same row. The second test first seeds the server with a picture. It then edits the
 * text, font size, colour and background on the detail screen, publishes through the send screen,
 * and looks for each choice in the post detail the server returns. Both tests step through screens
 * by opening the intents that each screen started.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.bgimage.adapter.BgAdapter;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.main.ui.CloudDetailActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.main.ui.PoemDetailActivity;
import com.huawei.poem.main.ui.SendOutDetailActivity;
import com.huawei.poem.theme.adapter.TextColorAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;


/**
 * Editing the composed poem: its text, font size, text colour and a background from poemserver/linking/queryPicture,
 * downloaded and applied, reach the published post.
 */
@RunWith(RobolectricTestRunner.class)
public class PoemEditTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Screens rule
     * object rather than one shared across the class.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * Returns the background entry at position, or null while the list has no adapter or too few
     * items, so it can be polled inside await before the list has loaded. For example, position 2
     * needs getItemCount() of at least 3. The cast assumes the adapter is a BgAdapter.
     */
    private static MediaEntity tile(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        return adapter == null || adapter.getItemCount() <= position
                ? null : ((BgAdapter) adapter).getItem(position);
    }

    @Test
    public void colourChosenBeforeComposingIsTheOneMarkedOnDetail() throws Exception {
        MainTabActivity main = ComposeTest.createTab();
        ComposeTest.typeTitle(main, "春江");
        main.findViewById(R.id.ll_five_character_quest).performClick();
        ComposeTest.tap(main.findViewById(R.id.tv_show_font_color));
        RecyclerView picker = main.findViewById(R.id.rv_text_color);
        // The picker fills in after the tap, and findViewHolderForAdapterPosition returns null
        // until row 1 is laid out, so the test waits before tapping it.
        ComposeTest.await(() -> picker.findViewHolderForAdapterPosition(1) != null);
        ComposeTest.tap(picker.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_group));
        ComposeTest.tap(main.findViewById(R.id.tv_btn_create));
        // The detail is opened from the very intent the main tab started, so whatever colour the
        // tab put in it is what the detail shows.
        PoemDetailActivity detail = (PoemDetailActivity) Screens.open(
                ComposeTest.started(main, PoemDetailActivity.class).intent);
        TextColorAdapter colours = (TextColorAdapter) ((RecyclerView) detail.findViewById(R.id.rv_text_color)).getAdapter();
        // Row 1 was tapped on the main tab, so the detail's own colour list must mark the same
        // index.
        assertTrue(colours.getItem(1).isSelected());
    }

    @Test
    public void editedTextAndServerBackgroundArePublished() throws Exception {
        // A 40x40 PNG is registered as a picture before composing. The returned link later
        // identifies it both in the background list and in the published post.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String link = screens.server.addMedia("picture", "远山", "佚名", png.toByteArray(), "png");
        PoemDetailActivity detail = ComposeTest.compose("春江", R.id.ll_five_character_quest);
        ((EditText) detail.findViewById(R.id.ev_poem_detail)).setText("白日依山尽\n黄河入海流\n欲穷千里目\n更上一层楼");
        // A single step on the right font-size arrow; the final check expects content size 18 and
        // title size 22 after it.
        ComposeTest.tap(detail.findViewById(R.id.iv_font_size_right));
        ComposeTest.tap(detail.findViewById(R.id.tv_show_font_color));
        RecyclerView colours = detail.findViewById(R.id.rv_text_color);
        ComposeTest.await(() -> colours.findViewHolderForAdapterPosition(1) != null);
        ComposeTest.tap(colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_group));

        RecyclerView tiles = detail.findViewById(R.id.rv_bg);
        // Position 2 is where the server picture must appear. Waiting on both the entry and its
        // bound view holder avoids tapping a row that is not yet laid out.
        ComposeTest.await(() -> tile(tiles, 2) != null && tiles.findViewHolderForAdapterPosition(2) != null);
        assertEquals(link, tile(tiles, 2).getLink());
        View server = tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_group);
        ComposeTest.tap(server);
        // The tile tap opens a dialog, and its positive button confirms the download.
        ComposeTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        // Running the service lets the queued work proceed; the tile's status is then polled until
        // it reaches 2.
        MusicTest.runService();
        ComposeTest.await(() -> tile(tiles, 2).getStatus() == 2);
        assertEquals(2, tile(tiles, 2).getStatus());
        // A second tap, made after the status reached 2, must leave the tile selected as the
        // background.
        ComposeTest.tap(tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_group));
        assertTrue(tile(tiles, 2).isSelected());

        // Publishing goes from the detail to the send screen and then to the cloud detail. The
        // post is read only after the cloud detail has been started.
        ComposeTest.tap(detail.findViewById(R.id.tv_next));
        Activity send = Screens.open(ComposeTest.started(detail, SendOutDetailActivity.class).intent);
        ComposeTest.tap(send.findViewById(R.id.iv_send));
        ComposeTest.started(send, CloudDetailActivity.class);
        String posted = PublishTest.newestPostDetail(screens);
        // The stored post must carry the edited first line and the server picture's link; the
        // message shows the whole post on failure.
        assertTrue(posted, posted.contains("白日依山尽") && posted.contains(link));
        // One step up from the normal size, and the second colour (white, sent without its alpha).
        assertTrue(posted, posted.contains("\"contentFontSize\":\"18\"") && posted.contains("\"titleFontSize\":\"22\"")
                && posted.contains("\"textColor\":\"#FFFFFF\""));
    }
}
