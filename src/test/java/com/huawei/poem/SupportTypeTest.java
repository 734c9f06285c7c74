/*
 * Consents first, then toggles SetSupportTypeActivity between basic service (rl_base) and full
 * service (rl_all). After each click it reads the choice back from the preference store. At the
 * end it checks that no further screen was opened.
 */
package com.huawei.poem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.my.view.SetSupportTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkComponents;

/**
 * The service-support setting: basic service is stored at once; full service, with agreements
 * 419 and 10179 agreed at consent, is stored without the contract page.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTypeTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void switchesBetweenBasicAndFullService() throws Exception {
        Screens.consent();
        Activity setting = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), SetSupportTypeActivity.class));
        // Drops screens started while opening, so the final assertNull sees only what the rl_all
        // click started.
        shadowOf(setting).clearNextStartedActivities();
        setting.findViewById(R.id.rl_base).performClick();
        assertTrue(SdkComponents.getInstance().getPreferenceStore().isBasicSupport());
        // The full-service click runs with agreement 10179 on record for identity "default"; this
        // waits until the record is in the database.
        Screens.waitFor(() -> SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find("default", 10179) != null);
        setting.findViewById(R.id.rl_all).performClick();
        Screens.idle();
        assertFalse(SdkComponents.getInstance().getPreferenceStore().isBasicSupport());
        // Nothing started means full service was stored without opening another page.
        assertNull(Screens.next(setting));
    }
}
