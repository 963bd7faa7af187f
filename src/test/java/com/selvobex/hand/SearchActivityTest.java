/*
 * Checks the search screen: a submitted query lists matching signs and goes into the history,
 * newest first. A history row reruns its query without adding a second record, and a long press on
 * a result saves it after confirmation.
 */
package com.selvobex.hand;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.selvobex.adapter.LastSearchAdapter;
import com.selvobex.adapter.SpokenSearchAdapter;
import com.selvobex.bean.Search;
import com.selvobex.bean.Spoken;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6: searching the site, the history and saving a result. */
public class SearchActivityTest extends ScreenTestBase {

    @Test
    public void submittedTextListsItsSignsAndIsKeptInHistory() throws Exception {
        SearchActivity activity = (SearchActivity) openFromMain(R.id.tv_search);
        SearchView searchView = activity.findViewById(R.id.sv_search);
        final RecyclerView results = activity.findViewById(R.id.spoken_recycler);
        final RecyclerView history = activity.findViewById(R.id.last_search);

        searchView.setQuery("你好！", true);
        // Results and history are filled by background work, so both counts are polled.
        waitFor(() -> rows(results) == 1 && rows(history) == 1);
        Spoken found = ((SpokenSearchAdapter) results.getAdapter()).getItem(0);
        // The result title drops the query's trailing punctuation, while the history keeps the
        // query exactly as typed.
        assertEquals("你好", found.getTitle());
        assertTrue(found.getImgPath().startsWith("https://shouyu.51240.com/"));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("你好！", ((LastSearchAdapter) history.getAdapter()).getItem(0).getTitle());

        searchView.setQuery("妈", true);
        // The second query puts 妈 at history row 0, above the first query, and replaces the
        // results, whose first title is 妈妈.
        waitFor(() -> rows(history) == 2
                && "妈妈".equals(((SpokenSearchAdapter) results.getAdapter()).getItem(0).getTitle()));
        assertEquals("妈", ((LastSearchAdapter) history.getAdapter()).getItem(0).getTitle());
    }

    @Test
    public void historyRowSearchesAgainWithoutStoringTwice() throws Exception {
        Search earlier = new Search();
        earlier.setTitle("谢谢");
        earlier.setCreatetime(System.currentTimeMillis());
        earlier.save();
        SearchActivity activity = start(SearchActivity.class, null);
        final RecyclerView results = activity.findViewById(R.id.spoken_recycler);
        final RecyclerView history = activity.findViewById(R.id.last_search);
        // A stored history entry is listed once the screen has loaded it.
        waitFor(() -> rows(history) == 1);

        row(history, 0).performClick();
        waitFor(() -> rows(results) == 1);
        assertEquals("谢谢", ((SpokenSearchAdapter) results.getAdapter()).getItem(0).getTitle());
        // There is still one Search record, because rerunning a query from the history does not
        // store it again.
        assertEquals(1, DataSupport.order("id asc").find(Search.class).size());
    }

    @Test
    public void longPressSavesAResult() throws Exception {
        SearchActivity activity = start(SearchActivity.class, null);
        final RecyclerView results = activity.findViewById(R.id.spoken_recycler);
        ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("爸爸", true);
        waitFor(() -> rows(results) == 1);
        // The long press shows a confirmation dialog, and the save happens only on its positive
        // button.
        row(results, 0).performLongClick();
        confirm("确认收藏么？");
        // Ordered by newest id first, so the saved result is at index 0.
        List<Spoken> saved = DataSupport.order("id desc").find(Spoken.class);
        assertEquals("爸爸", saved.get(0).getTitle());
    }
}
