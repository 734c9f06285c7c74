/*
 * Turns on the server's forced-update flag and sets updatesdk.update to available, so the update
 * SDK reports an update. It then consents, marks the permission hint shown, and starts from the
 * launcher so splash goes straight to the main tabs. Opening the tabs runs ForceUpdateChecker. The
 * test waits for a non-zero update state and an AlertDialog, then expects state 2 and a dialog
 * that cannot be cancelled.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.huawei.poem.main.ui.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ForceUpdateChecker;
import unnamed.SdkComponents;

/**
 * Start with a forced update on the server and an update in the store: the update dialog cannot
 * be dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void forcedUpdateShowsCompulsoryDialog() throws Exception {
        screens.server.setForcedUpdate(true);
        System.setProperty("updatesdk.update", "available");
        try {
            Screens.consent();
            // Without this the splash screen would open PermissionHintActivity first, as in
            // StartTest, instead of the main tabs.
            SdkComponents.getInstance().getPreferenceStore().setPermissionHintShown(true);
            Intent main = Screens.next(Screens.open(Screens.launcher()));
            assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
            Screens.open(main);
            // Waits for both conditions; waitFor does not fail on timeout, so the exact state
            // value is checked after the finally block.
            Screens.waitFor(() -> ForceUpdateChecker.getUpdateState() != 0
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // Cleared in finally because system properties last for the whole JVM and would reach
            // later tests.
            System.clearProperty("updatesdk.update");
        }
        assertEquals(2, ForceUpdateChecker.getUpdateState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
