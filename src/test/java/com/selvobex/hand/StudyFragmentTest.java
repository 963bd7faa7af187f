/*
 * Checks how the 词典 page of MainActivity fills its category list. With an empty table, the
 * categories are fetched, stored in site order and shown. With a row already stored, that row is
 * shown alone until a pull to refresh leaves exactly the three fetched categories in the table.
 * While the site.down property is set, SignSite answers 503, and the error layout appears until a
 * tap retries.
 */
package com.selvobex.hand;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvobex.adapter.SpokenTypeAdapter;
import com.selvobex.bean.SpokenType;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J4: the 词典 page's categories. */
public class StudyFragmentTest extends ScreenTestBase {

    private static List<SpokenType> stored() {
        return DataSupport.order("id asc").find(SpokenType.class);
    }

    @Test
    public void firstOpenFetchesStoresAndListsTheCategories() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.recyler_stu);
        waitFor(() -> rows(list) == 3);
        SpokenType first = ((SpokenTypeAdapter) list.getAdapter()).getItem(0);
        assertEquals("字母", first.getTitle());
        assertEquals("26", first.getNum());
        assertEquals("%D7%D6%C4%B8", first.getUtf8title());
        assertEquals(3, stored().size());
        assertEquals("称谓", stored().get(1).getTitle());
        TextView title = row(list, 0).findViewById(R.id.tv_title);
        assertEquals("字母", title.getText().toString());
    }

    @Test
    public void storedCategoriesShowWithoutFetchUntilPulled() throws Exception {
        SpokenType kept = new SpokenType();
        kept.setTitle("旧分类");
        kept.setNum("1");
        kept.save();
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.recyler_stu);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.sr_stu);
        // The fixed sleep and idle() give any fetch time to finish; a single row and an idle
        // refresh indicator show that no fetch ran on start.
        Thread.sleep(300);
        idle();
        assertEquals(1, rows(list));
        assertFalse(refresh.isRefreshing());

        pullToRefresh(refresh);
        waitFor(() -> rows(list) == 3);
        // The old 旧分类 row is gone, because the table now holds only the three fetched categories,
        // with 字母 first.
        assertEquals(3, stored().size());
        assertEquals("字母", stored().get(0).getTitle());
    }

    @Test
    public void failedFetchShowsTheErrorLayoutAndATapRetries() throws Exception {
        // The property is set before the activity starts, so the very first fetch fails; the error
        // text is read from the empty layout's first child.
        System.setProperty("site.down", "true");
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.recyler_stu);
        final EmptyLayout empty = activity.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", ((TextView) empty.getChildAt(0)).getText().toString());
        assertEquals(0, stored().size());

        // The property is cleared before the tap, so the retried request succeeds; the retry must
        // also hide the error layout again.
        System.clearProperty("site.down");
        empty.performClick();
        waitFor(() -> rows(list) == 3);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
