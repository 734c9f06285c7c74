package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.my.ui.ClipImageActivity;
import com.huawei.poem.my.ui.MyAvatarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import unnamed.SdkComponents;

/**
 * Changing the avatar: gallery, crop, upload; the server then serves the new avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAvatarTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void pickedAndCroppedAvatarIsUploaded() throws Exception {
        Screens.signedInMain();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity avatar = Screens.open(new Intent(app, MyAvatarActivity.class));
        avatar.findViewById(R.id.tv_change_avatar).performClick();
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
        crop.findViewById(R.id.tv_save).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        shadowOf(avatar).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Screens.waitFor(avatar::isFinishing);
        String link = SdkComponents.getInstance().getSecondary().getAccount().getAvatar();
        assertTrue(link, link.startsWith(screens.server.getBaseUrl()));
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
