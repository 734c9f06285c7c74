/*
 * Checks that unfavouriting a post on its detail page removes it from the favourites list. A
 * second account publishes a public post, the signed-in user favourites it through the server, and
 * the list screen starts the detail for a result. The detail's result intent, carrying a false
 * favourite status, is handed back to the list by hand, after which the list must be empty with
 * its no-data view shown.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.my.ui.FavoritesActivity;
import com.huawei.poem.squares.SquaresDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SdkComponents;

/**
 * My favourites: a favourited post is listed, and unfavouriting it on its page takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void postUnfavouritedOnItsPageLeavesTheList() throws Exception {
        Screens.signedInMain();
        // A second account signs in directly at the server's OAuth endpoint, so the post has an
        // author other than the signed-in user.
        String poet = screens.call("poemserver/hwOauth/getAt", null,
                "{\"grantType\":\"authorization_code\",\"code\":\"20000002:another poet\"}").getAsJsonObject("data")
                .get("accessToken").getAsString();
        String postId = screens.call("poemserver/square/publishPost", poet,
                "{\"title\":\"Spring\",\"content\":\"Rain on the river\",\"visible\":2}").get("postId").getAsString();
        String me = SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
        screens.call("poemserver/square/favorite", me, "{\"type\":\"favorite\",\"postId\":\"" + postId + "\"}");

        Activity favorites = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), FavoritesActivity.class));
        RecyclerView list = favorites.findViewById(R.id.rv_fans_concerns);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Forces a layout at a fixed size so the RecyclerView creates the holder for position 0;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_main).performClick();
        ShadowActivity.IntentForResult open = shadowOf(favorites).getNextStartedActivityForResult();
        assertEquals(SquaresDetailActivity.class.getName(), open.intent.getComponent().getClassName());

        Activity detail = Screens.open(open.intent);
        View favorite = detail.findViewById(R.id.iv_favorites);
        // Waiting for the icon to show as selected makes sure that the click below toggles a post
        // the page already knows to be favourited.
        Screens.waitFor(favorite::isSelected);
        favorite.performClick();
        Screens.waitFor(() -> screens.call("poemserver/personal/queryFavoritesPost", me, null)
                .getAsJsonArray("data").size() == 0);
        Screens.waitFor(() -> shadowOf(detail).getResultIntent().hasExtra("forResult")
                && !shadowOf(detail).getResultIntent().getBundleExtra("forResult").getBoolean("favorite_status"));
        detail.findViewById(R.id.iv_back).performClick();
        // Robolectric does not return results between activities by itself, so the detail's result
        // code and intent are passed to the list explicitly.
        shadowOf(favorites).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_data).getVisibility());
    }
}
