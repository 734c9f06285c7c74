package com.huawei.poem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.stub.server.PoemServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConfig;

/**
 * The start command (README): launches the manifest's MAIN/LAUNCHER activity with the server
 * stand-in running, follows the screens it opens, and saves what the last one shows to
 * target/start.png. Not part of the test run (pom.xml excludes it; -Dtest=AppStart runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppStart.PHONE)
public class AppStart {
    /** The phone screen, 1080x2340 px, that the code's pixel sizes (the crop frames) are made for. */
    static final String PHONE = "w360dp-h780dp-xxhdpi";

    @Test
    public void start() throws Exception {
        PoemServer server = new PoemServer();
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.start(0));
        try {
            Context context = ApplicationProvider.getApplicationContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity shown = null;
            for (int i = 0; i < 5 && intent != null; i++) {
                Class<? extends Activity> screen =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(shown).getNextStartedActivity();
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Showing " + shown.getClass().getName() + ": saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
