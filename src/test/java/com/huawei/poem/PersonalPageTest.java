/*
 * Builds two server accounts, an author with two works and a fan who follows the author, then
 * signs in a third account. The first test opens the author's page and checks its profile and
 * newest-first works. It then follows the author and likes a work, checking the result handed
 * back, and opens a work. Next it follows the fan from the fans list and unfollows the author from
 * the signed-in account's following list. Follower counts are read from the server each time. The
 * second test removes the author's account after the page loads and checks that the refused follow
 * changes neither the button nor the result.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.my.ui.MyConcernsActivity;
import com.huawei.poem.my.ui.MyFansActivity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SdkComponents;

/**
 * An author's page: profile, works, follow, like, opening a work, and the fans and following lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void pageFollowsLikesOpensAndListsFansAndFollowing() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "page-other");
        FeedTest.Poster fan = new FeedTest.Poster(screens, "page-fan");
        other.publish("咏鹅", "鹅鹅鹅");
        // Published second, so it is the newest work and is expected at row 0.
        String newest = other.publish("悯农", "锄禾日当午");
        // action 0 is a follow, so the author already has one follower before the signed-in user
        // acts.
        screens.call("poemserver/square/follow", fan.token, "{\"followUserId\":\"" + other.acctId + "\",\"action\":0}");
        Screens.signedInMain();
        PersonalPageActivity page = (PersonalPageActivity) Screens.open(new Intent(
                ApplicationProvider.getApplicationContext(), PersonalPageActivity.class).putExtra("acct_id", other.acctId));
        RecyclerView works = page.findViewById(R.id.personal_rv);
        Screens.waitFor(() -> works.getAdapter().getItemCount() == 2);
        assertEquals("page-other", ((TextView) page.findViewById(R.id.personal_title_tv)).getText().toString());
        assertEquals("悯农", FeedTest.text(works, 0, R.id.personal_poem_title));

        // Follow and like: both reach the server and both come back to the caller.
        FeedTest.tap(page.findViewById(R.id.btn_concerns));
        // The fan plus the signed-in user make two followers.
        Screens.waitFor(() -> followers(other) == 2);
        FeedTest.tap(FeedTest.row(works, 0).findViewById(R.id.personal_iv_likes));
        Screens.waitFor(() -> "1".equals(FeedTest.text(works, 0, R.id.personal_tv_likes)));
        // Result code 5000 with a "forResult" bundle tells the caller the new following status and
        // the liked work, identified by its id.
        assertEquals(5000, shadowOf(page).getResultCode());
        Bundle result = shadowOf(page).getResultIntent().getBundleExtra("forResult");
        assertEquals(1, result.getInt("followingStatus"));
        assertEquals(true, result.getString("DynamicsEntity").contains(newest));

        // Row 1 is the older work; tapping it starts the detail screen.
        FeedTest.tap(FeedTest.row(works, 1).findViewById(R.id.personal_item));
        Intent detail = Screens.next(page);
        assertEquals(SquaresDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The fans list shows both followers; following one of them from the list reaches the server.
        FeedTest.tap(page.findViewById(R.id.personal_fans_num));
        Intent fansIntent = Screens.next(page);
        assertEquals(MyFansActivity.class.getName(), fansIntent.getComponent().getClassName());
        MyFansActivity fans = (MyFansActivity) Screens.open(fansIntent);
        RecyclerView fanList = fans.findViewById(R.id.rv_fans_concerns);
        // Both the fan and the signed-in user follow the author, so the list has two rows.
        Screens.waitFor(() -> fanList.getAdapter().getItemCount() == 2);
        // Row order is not fixed, so the fan's row is located by its title.
        int fanRow = "page-fan".equals(FeedTest.text(fanList, 0, R.id.title)) ? 0 : 1;
        FeedTest.tap(FeedTest.row(fanList, fanRow).findViewById(R.id.btn_concerns));
        // The signed-in user is the fan's only follower.
        Screens.waitFor(() -> followers(fan) == 1);
        assertEquals(1, followers(fan));

        // My following list: unfollowing the author there reaches the server.
        String me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        MyConcernsActivity following = (MyConcernsActivity) Screens.open(new Intent(
                ApplicationProvider.getApplicationContext(), MyConcernsActivity.class).putExtra("personal_acct_id", me));
        RecyclerView followList = following.findViewById(R.id.rv_fans_concerns);
        // The signed-in user now follows both the author and the fan.
        Screens.waitFor(() -> followList.getAdapter().getItemCount() == 2);
        int otherRow = "page-other".equals(FeedTest.text(followList, 0, R.id.title)) ? 0 : 1;
        FeedTest.tap(FeedTest.row(followList, otherRow).findViewById(R.id.btn_concerns));
        // Unfollowing drops the author from two followers back to one.
        Screens.waitFor(() -> followers(other) == 1);
        assertEquals(1, followers(other));
    }

    /** A follow the server refuses, here of an account removed meanwhile, leaves the button and the result unchanged. */
    @Test
    public void refusedFollowChangesNothing() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "page-gone");
        Screens.signedInMain();
        PersonalPageActivity page = (PersonalPageActivity) Screens.open(new Intent(
                ApplicationProvider.getApplicationContext(), PersonalPageActivity.class).putExtra("acct_id", other.acctId));
        TextView button = page.findViewById(R.id.btn_concerns);
        Screens.waitFor(() -> "page-gone".contentEquals(((TextView) page.findViewById(R.id.personal_title_tv)).getText()));
        // Removes the author's account after the page has loaded, so the follow request that
        // follows is refused.
        screens.call("poemserver/acct/stopService", other.token, "{}");
        FeedTest.tap(button);
        // Gives the follow request time to fail before the main looper is drained.
        Thread.sleep(1500);
        Screens.idle();
        // The button keeps its follow text, and no result is set for the caller.
        assertEquals(page.getString(R.string.concerns), button.getText().toString());
        assertNull(shadowOf(page).getResultIntent());
    }

    /**
     * Asks the server for the user's profile with that user's own token, sending the account id in
     * the body, and returns its follower count.
     */
    private static int followers(FeedTest.Poster user) {
        return user.screens.call("poemserver/user/queryUserInfo", user.token, "{\"acctId\":\"" + user.acctId + "\"}")
                .getAsJsonObject("data").get("followersCount").getAsInt();
    }
}
