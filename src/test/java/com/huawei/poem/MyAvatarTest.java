package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.my.ui.ClipImageActivity;
import com.huawei.poem.my.ui.MyAvatarActivity;
import com.huawei.poem.my.ui.MyBgActivity;
import com.huawei.poem.my.view.ClipZoomImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import unnamed.SdkComponents;

/**
 * Changing the avatar and the cover: gallery, crop, upload; the server then serves the new picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAvatarTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void pickedAndCroppedAvatarIsUploaded() throws Exception {
        Screens.signedInMain();
        pickAndCrop(MyAvatarActivity.class, R.id.tv_change_avatar);
        String link = SdkComponents.getInstance().getPreferenceStore().getAccount().getAvatar();
        assertTrue(link, link.startsWith(screens.server.getBaseUrl()));
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /**
     * The profile cover goes the same way on the start command's screen and graphics, and the server
     * serves it.
     */
    @Test
    @Config(qualifiers = AppStart.PHONE) // the crop frame is set in pixels for that screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAndCroppedCoverIsUploaded() throws Exception {
        Screens.signedInMain();
        pickAndCrop(MyBgActivity.class, R.id.tv_change_bg);
        String acctId = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        String link = screens.call("poemserver/user/queryUserInfo?acctId=" + acctId, null, null)
                .getAsJsonObject("data").get("editCover").getAsString();
        assertTrue(link, link.startsWith(screens.server.getBaseUrl()));
        // The pinch out left a gap in the crop frame only until the edge was pulled back to it.
        try (InputStream in = new URL(link).openStream()) {
            Bitmap cover = BitmapFactory.decodeStream(in);
            int corner = cover.getPixel(cover.getWidth() - 1, cover.getHeight() - 1);
            assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.green(corner) < 60);
        }
    }

    /** A pinch on the crop picture by the factor, centred on the point. */
    private static void pinch(ClipZoomImageView picture, float factor, float x, float y) {
        picture.onScale(new ScaleGestureDetector(picture.getContext(), picture) {
            @Override
            public float getScaleFactor() {
                return factor;
            }

            @Override
            public float getFocusX() {
                return x;
            }

            @Override
            public float getFocusY() {
                return y;
            }
        });
    }

    /** Opens the screen, picks a picture from the gallery, crops it and waits for the upload to end. */
    private static void pickAndCrop(Class<? extends Activity> screen, int changeButton) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity avatar = Screens.open(new Intent(app, screen));
        avatar.findViewById(changeButton).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pick_photo_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult clip = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());
        Activity crop = Screens.open(clip.intent);
        Screens.waitFor(() -> crop.findViewById(R.id.tv_save).hasOnClickListeners());
        // In at the lower end corner, then out at the upper start one.
        ClipZoomImageView zoomView = (ClipZoomImageView) ((ViewGroup) crop.findViewById(R.id.clipImageLayout)).getChildAt(0);
        pinch(zoomView, 2f, zoomView.getWidth(), zoomView.getHeight());
        pinch(zoomView, 0.5f, 0, 0);
        crop.findViewById(R.id.tv_save).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        shadowOf(avatar).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Screens.waitFor(avatar::isFinishing);
        assertTrue(avatar.isFinishing());
    }
}
