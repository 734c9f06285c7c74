/*
 * Exercises the my tab in two tests. The first starts after consent but signed out, checks the
 * default profile and that tapping the name starts an activity for result. It then signs in,
 * changes the signature directly on the server and sees it after switching tabs. The second uses
 * menu rows 2 and 3 to raise an update dialog and to save feedback text into the feedback
 * preferences. Both rely on clickRow forcing a layout so the menu's view holders exist before a
 * row is tapped.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.poem.about.AboutActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.my.ui.MyCreationListActivity;
import com.huawei.poem.my.ui.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SdkComponents;

/**
 * The my tab: the profile from the server, sign-in when signed out, and its menu entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void tabOffersSignInThenShowsServerProfileAndOpensMenuScreens() throws Exception {
        Screens.consent();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        Screens.idle();
        TextView name = main.findViewById(R.id.tv_name);
        // Signed out, the tab shows the default name and zero counts for fans and following.
        assertEquals(main.getString(R.string.my_default_name), name.getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_concerns)).getText().toString());
        name.performClick();
        // Tapping the name while signed out must start an activity for result.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());

        Screens.signIn(main);
        // The name the tab should show is whatever silent sign-in returns for the account.
        String idName = HuaweiIdAuthManager.getService(main, HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .silentSignIn().getResult().getDisplayName();
        Screens.waitFor(() -> idName.contentEquals(name.getText()));
        assertEquals(idName, name.getText().toString());
        // Edits the signature on the server with the stored access token, bypassing the UI;
        // editType 2 is the signature field here.
        assertEquals(200, screens.call("poemserver/acct/solveUserInfo",
                SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken(),
                "{\"editType\":2,\"editSignature\":\"Autumn wind\"}").get("resultCode").getAsInt());
        // Leaving and re-entering the tab makes it load the profile again, which now holds the new
        // signature.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        Screens.idle();
        TextView sign = main.findViewById(R.id.tv_sign);
        Screens.waitFor(() -> "Autumn wind".contentEquals(sign.getText()));
        assertEquals("Autumn wind", sign.getText().toString());
        // The refreshed profile is also written back into the stored account.
        assertEquals("Autumn wind", SdkComponents.getInstance().getPreferenceStore().getAccount().getEditSignature());

        // Drops earlier starts so each Screens.next below sees only the activity its own tap
        // started.
        shadowOf(main).clearNextStartedActivities();
        sign.performClick();
        assertEquals(MyInfoActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        RecyclerView menu = main.findViewById(R.id.rc_item);
        // Row 0 opens the creation list and row 4 the about screen, which must also open without
        // error.
        clickRow(menu, 0);
        assertEquals(MyCreationListActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        clickRow(menu, 4);
        Intent about = Screens.next(main);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertNotNull(Screens.open(about));
    }

    @Test
    public void menuChecksForUpdateAndKeepsFeedback() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Screens.consent();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        Screens.idle();
        RecyclerView menu = main.findViewById(R.id.rc_item);
        Screens.waitFor(() -> false);
        // This system property set to "available" makes the check report an update; it is cleared
        // at the end of the test.
        System.setProperty("updatesdk.update", "available");
        clickRow(menu, 2);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        update.dismiss();

        clickRow(menu, 3);
        EditText input = null;
        // Walks every shown dialog and keeps the first EditText found, since the feedback dialog's
        // class is not known here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            input = input != null ? input : editText(dialog.getWindow().getDecorView());
        }
        input.setText("The ink fades");
        // android.R.id.button1 is the positive button of the dialog holding the field.
        input.getRootView().findViewById(android.R.id.button1).performClick();
        Screens.idle();
        // Feedback is read from the "feedback_sdk" preferences, whose "problems" entry must hold
        // both the typed text and an app version field.
        String problems = main.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE).getString("problems", "");
        assertTrue(problems, problems.contains("The ink fades"));
        assertTrue(problems, problems.contains("appVersion"));
        System.clearProperty("updatesdk.update");
    }

    /**
     * Depth-first search in child order that returns the first EditText under the view, or null if
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition makes a plain view skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Pauses before forcing layout so the list has time to fill before its holders are looked
        // up.
        Thread.sleep(900);
        // Measures with zero specs (UNSPECIFIED) and lays out at 1080 by 2400 so the RecyclerView
        // binds holders; without this findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item).performClick();
        // Runs the work the click posted, so the started activity or dialog is visible to the
        // caller.
        Screens.idle();
    }
}
