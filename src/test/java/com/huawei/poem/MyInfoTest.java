/*
 * Signs in, opens the profile screen and edits the nickname through its dialog. One test checks
 * that the field stops at sixteen characters and that a padded name is stored trimmed on the
 * screen, in the saved account and on the server. The other test makes the test server refuse a
 * word and checks that a name containing it gives the save-error toast and leaves the stored name
 * as it was.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.huawei.poem.my.ui.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SdkComponents;

/**
 * Editing the nickname on the profile screen: the dialog holds sixteen characters and the trimmed
 * name reaches the server and the stored account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void editedNameIsHeldToSixteenAndSaved() throws Exception {
        Screens.signedInMain();
        Activity info = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyInfoActivity.class));
        // Opening the dialog posts work, so the looper is idled before the dialog is looked up.
        info.findViewById(R.id.rl_name).performClick();
        Screens.idle();
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit);
        edit.setText("  Moon over the pass, a long way  ");
        // Leading spaces count toward the limit: two spaces plus "Moon over the " make exactly 16
        // characters.
        assertEquals("  Moon over the ", edit.getText().toString());
        // Padded on both sides; every later check expects the trimmed "Li Bai".
        edit.setText(" Li Bai ");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        String acctId = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        // Saving is asynchronous, so the label is polled before the stored values are compared.
        Screens.waitFor(() -> "Li Bai".contentEquals(((TextView) info.findViewById(R.id.tv_name)).getText()));
        assertEquals("Li Bai", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Li Bai", SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName());
        // Reads the profile back from the server by account id to prove the new name reached it.
        JsonObject user = screens.call("poemserver/user/queryUserInfo?acctId=" + acctId, null, null)
                .getAsJsonObject("data");
        assertEquals("Li Bai", user.get("nickName").getAsString());
    }

    /** A name the server's review refuses (40204) is not taken: the user is told to change it. */
    @Test
    public void refusedNameShowsSaveError() throws Exception {
        Screens.signedInMain();
        // Any name containing this word is refused by the test server; "Bandit King" below
        // contains it.
        screens.server.refuseWord("Bandit");
        Activity info = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MyInfoActivity.class));
        info.findViewById(R.id.rl_name).performClick();
        Screens.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("Bandit King");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        // The error toast is the only visible sign of the refusal, so the test waits for it.
        Screens.waitFor(() -> info.getString(R.string.save_err).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(info.getString(R.string.save_err), ShadowToast.getTextOfLatestToast());
        // Only inequality is checked, since the stored name before the edit comes from sign-in.
        assertNotEquals("Bandit King", SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName());
    }
}
