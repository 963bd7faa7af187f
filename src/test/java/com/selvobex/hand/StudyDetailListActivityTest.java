/*
 * Drives the word-list screen the way a user reaches it: the main screen is started, the first
 * category row is tapped, and the next screen is cast to StudyDetailListActivity. Each test waits
 * on the list's row count before it reads the adapter or the LitePal tables.
 */
package com.selvobex.hand;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.bean.Spoken;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J5: a category's words, 10 a page from the site. */
public class StudyDetailListActivityTest extends ScreenTestBase {

    /** Taps 字母 on the 词典 page. */
    private StudyDetailListActivity open() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final RecyclerView categories = main.findViewById(R.id.recyler_stu);
        // The category list fills only after a fetch, so the tap waits until all three category
        // rows are bound; row 0 is the 字母 category, whose title the toolbar shows.
        waitFor(() -> rows(categories) == 3);
        row(categories, 0).performClick();
        return (StudyDetailListActivity) startNext(main);
    }

    private static String title(RecyclerView list, int position) {
        return ((SpokenAdapter) list.getAdapter()).getItem(position).getTitle();
    }

    @Test
    public void pagesAppendAsTheListReachesItsEnd() throws Exception {
        StudyDetailListActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_stu_detail);
        assertEquals("字母（26）", toolbar.getTitle().toString());
        final RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        waitFor(() -> rows(list) == 10);
        assertEquals("A", title(list, 0));
        assertEquals("J", title(list, 9));

        scrollToEnd(list);
        waitFor(() -> rows(list) == 20);
        assertEquals("A", title(list, 0));
        assertEquals("K", title(list, 10));

        scrollToEnd(list);
        // The 26 words come in pages of 10, 10 and 6, so the third page stops the list at 26 and a
        // further scroll adds no rows.
        waitFor(() -> rows(list) == 26);
        assertEquals("Z", title(list, 25));

        scrollToEnd(list);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(26, rows(list));
    }

    @Test
    public void longPressSavesTheWordToFavourites() throws Exception {
        StudyDetailListActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        waitFor(() -> rows(list) == 10);
        row(list, 2).performLongClick();
        confirm("确认收藏？");
        // The rows are sorted newest first by id, so get(0) is the last saved word; row 2 holds C
        // because the first page runs from A to J.
        List<Spoken> saved = DataSupport.order("id desc").find(Spoken.class);
        assertEquals(1, saved.size());
        assertEquals("C", saved.get(0).getTitle());
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
    }
}
