/*
 * Drives search from the main tabs end to end. Another account first publishes twelve posts titled
 * 春1 to 春12 and one titled 秋. The signed-in user then opens SearchActivity from the main tabs and
 * checks four things: the history cap, the refused characters, clearing the history, and paged
 * results in SearchResultActivity. Rows are read back through each RecyclerView adapter with
 * FeedTest.text.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.main.ui.SearchActivity;
import com.huawei.poem.main.ui.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * Searching posts by title: the history, the refused characters, and the paged results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void searchKeepsHistoryRefusesWildcardsAndPagesResults() throws Exception {
        FeedTest.Poster other = new FeedTest.Poster(screens, "search-other");
        // Twelve titles match 春, so with ten results a page the results need two pages, and the 秋
        // post must not appear.
        for (int i = 1; i <= 12; i++) {
            other.publish("春" + i, "春眠不觉晓");
        }
        other.publish("秋", "停车坐爱枫林晚");
        MainTabActivity main = Screens.signedInMain();
        FeedTest.tap(main.findViewById(R.id.main_search));
        SearchActivity search = (SearchActivity) Screens.open(Screens.next(main));
        SearchView box = search.findViewById(R.id.main_search);
        RecyclerView history = search.findViewById(R.id.search_history_recycler);

        // At most eight searches are kept, newest first.
        for (int i = 1; i <= 9; i++) {
            // submit=true runs the query as the search key does; each search starts
            // SearchResultActivity.
            box.setQuery("词" + i, true);
        }
        // Drains the screens the nine searches started, so the assertNull below sees only what the
        // refused query started.
        while (Screens.next(search) != null) {
            continue;
        }
        // Nine searches were made, so the oldest, 词1, is dropped.
        assertEquals(8, history.getAdapter().getItemCount());
        assertEquals("词9", FeedTest.text(history, 0, R.id.tv_content));

        // % and _ are refused with a toast and nothing opens.
        box.setQuery("春%", true);
        assertEquals(search.getString(R.string.cant_input_illegal_text), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(search));

        // Clearing empties the history, also for the next visit.
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());
        // A new SearchActivity reads the stored history again, which shows that clearing it was
        // saved.
        SearchActivity again = (SearchActivity) Screens.open(new Intent(search, SearchActivity.class));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.search_history_recycler)).getAdapter().getItemCount());

        // The results come a page at a time; scrolling back and forth at the end asks once.
        box.setQuery("春", true);
        Intent results = Screens.next(search);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity result = (SearchResultActivity) Screens.open(results);
        RecyclerView list = result.findViewById(R.id.search_recycler);
        // The first page holds ten results.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The large scroll reaches the end of the list and loads the next page. The small
        // back-and-forth crosses the end a second time, which must not ask again.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
        Screens.waitFor(() -> list.getAdapter().getItemCount() >= 12);
        // Gives a second, unwanted load time to arrive before the rows are counted.
        Thread.sleep(300);
        Screens.idle();
        // Distinct titles reveal duplicated rows: twelve items but fewer titles would mean a page
        // was appended twice.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(FeedTest.text(list, i, R.id.title));
        }
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(12, titles.size());
    }
}
