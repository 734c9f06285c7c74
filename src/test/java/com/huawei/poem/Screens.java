package com.huawei.poem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.stub.server.PoemServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import unnamed.AppConfig;

/**
 * Test helper: runs the server stand-in for a test and drives screens the way the app opens them.
 */
public class Screens extends ExternalResource {
    public final PoemServer server = new PoemServer();

    @Override
    protected void before() throws Exception {
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.start(0));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The manifest's MAIN/LAUNCHER intent. */
    public static Intent launcher() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Creates, starts and resumes the screen the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen this one started last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: requests answer on background threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
