/*
 * Drives the create tab as a user would. Static helpers open the tab, type a title through the
 * title page and pass its result back, tap with a gap between taps, and wait for a screen started
 * for result; compose chains them into a poem that opens the detail screen. The tests check a
 * composed quatrain on the detail screen, the refusal of a couplet title over four characters, and
 * a poem composed from a gallery picture that is cropped first. The helpers are package-level, so
 * other test classes in the package can call them.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.main.ui.PoemDetailActivity;
import com.huawei.poem.main.ui.TitleEditActivity;
import com.huawei.poem.my.ui.ClipImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Compose tab: a title typed on the title page -> poemserver/poem/composePoem -> the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    @Rule
    public final Screens screens = new Screens();

    /** Opens the create tab of a signed-in main screen. */
    static MainTabActivity createTab() throws Exception {
        MainTabActivity main = Screens.signedInMain();
        tap(main.findViewById(R.id.tab_create));
        Screens.idle();
        return main;
    }

    /** Types a title on the title page opened from the create tab and brings it back. */
    static void typeTitle(MainTabActivity main, String title) throws Exception {
        tap(main.findViewById(R.id.tv_title));
        // The title page is started for result, so main gets the title only through receiveResult
        // below.
        ShadowActivity.IntentForResult request = started(main, TitleEditActivity.class);
        Activity edit = Screens.open(request.intent);
        ((SearchView) edit.findViewById(R.id.hw_search_view)).setQuery(title, false);
        tap(edit.findViewById(R.id.tv_next));
        // Tapping next must finish the title page with its result set.
        assertTrue(edit.isFinishing());
        // The title page's result code and intent are passed to main as its activity result.
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.idle();
    }

    /**
     * Wall-clock time of the previous tap; static, so the gap holds across helper calls in one
     * run.
     */
    private static long lastTap;

    /** Taps a view as a user does, leaving the gap after the last tap the screens want (they drop quick repeats). */
    static void tap(View view) throws InterruptedException {
        // Sleeps out the rest of 900 ms since the last tap. A tap 300 ms after the previous one
        // waits 600 ms, and the first tap, with lastTap 0, does not wait.
        long wait = lastTap + 900 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        view.performClick();
        // Taken after the click, so the gap counts from the moment of the tap.
        lastTap = System.currentTimeMillis();
        Screens.idle();
    }

    /** Screens.waitFor, given longer: replies come slowly on a busy machine. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to six rounds of Screens.waitFor and stops as soon as the condition holds; the
        // condition is checked before each round.
        for (int i = 0; i < 6 && !condition.getAsBoolean(); i++) {
            Screens.waitFor(condition);
        }
    }

    /** Waits for the screen the activity starts next of the given class, passing over others. */
    static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            // Takes started-for-result intents off the activity's queue until one matches; earlier
            // intents that do not match are dropped.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The latest toast text goes into the failure message to show what the screen reported
        // instead.
        assertNotNull(screen.getName() + " not started; toast " + ShadowToast.getTextOfLatestToast(), found[0]);
        return found[0];
    }

    /** Creates a poem from a title as a user does; returns the detail screen the app opened. */
    static PoemDetailActivity compose(String title, int typeLayout) throws Exception {
        MainTabActivity main = createTab();
        typeTitle(main, title);
        // Picks the poem type layout, then fills in the recipient that the detail screen must
        // show.
        main.findViewById(typeLayout).performClick();
        ((EditText) main.findViewById(R.id.et_poem_to)).setText("友人");
        tap(main.findViewById(R.id.tv_btn_create));
        return (PoemDetailActivity) Screens.open(started(main, PoemDetailActivity.class).intent);
    }

    @Test
    public void titleComposesQuatrainShownOnDetail() throws Exception {
        PoemDetailActivity detail = compose("春江", R.id.ll_seven_character_quaints);
        // The poem entity is read from the intent that opened the detail screen, then checked
        // against what the screen shows.
        PoemEntity poem = detail.getIntent().getParcelableExtra("poemEntity");
        assertEquals("春江", poem.getPoemTitle());
        // A seven-character quatrain comes back as five entries, the second of which has seven
        // characters.
        assertEquals(5, poem.getPoem().size());
        assertEquals(7, poem.getPoem().get(1).length());
        String shown = ((TextView) detail.findViewById(R.id.ev_poem_detail)).getText().toString();
        assertEquals(poem.getPoemContent(), shown);
        assertEquals("春江", ((TextView) detail.findViewById(R.id.ev_poem_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_poem_to)).getText().toString().contains("友人"));
    }

    @Test
    public void coupletTitleOverFourIsRefused() throws Exception {
        MainTabActivity main = createTab();
        // Five characters, one more than a couplet title allows.
        typeTitle(main, "青梅竹马春");
        tap(main.findViewById(R.id.ll_couplet));
        tap(main.findViewById(R.id.tv_btn_create));
        Screens.idle();
        assertEquals("对联标题最多4个字", ShadowToast.getTextOfLatestToast());
        Screens.idle();
        ShadowActivity.IntentForResult next;
        // Drains every screen started since, failing if any of them is the detail screen.
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            assertNotEquals(PoemDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        }
    }

    /** The crop frame is laid out for a phone screen. */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xxhdpi")
    public void galleryPictureCroppedAndComposed() throws Exception {
        MainTabActivity main = createTab();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60x60 PNG is served for the content URI that the gallery returns.
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        tap(main.findViewById(R.id.iv_add));
        // The pick button sits in the popup window that the add tap opens.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pick_photo_button));
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answers with an OK result carrying the picked URI.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = started(main, ClipImageActivity.class);
        Activity clip = Screens.open(crop.intent);
        // The save button is tapped only once a click listener is set on it.
        await(() -> clip.findViewById(R.id.tv_save).hasOnClickListeners());
        tap(clip.findViewById(R.id.tv_save));
        shadowOf(main).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        Screens.idle();
        tap(main.findViewById(R.id.tv_btn_create));
        Intent detail = started(main, PoemDetailActivity.class).intent;
        // The detail intent must carry isImage set to true.
        assertTrue(detail.getBooleanExtra("isImage", false));
        PoemEntity poem = detail.getParcelableExtra("poemEntity");
        assertEquals(5, poem.getPoem().size());
    }
}
