/*
 * Checks the favourites screen: saved signs are listed newest first, twenty per page, and the next
 * page loads on scrolling to the end. Also covers deleting with a confirmed long press and the
 * layout shown when there are no favourites.
 */
package com.selvobex.hand;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.bean.Spoken;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;

/** J7: favourites, newest first, 20 a page. */
public class LikeActivityTest extends ScreenTestBase {

    private static String title(RecyclerView list, int position) {
        return ((SpokenAdapter) list.getAdapter()).getItem(position).getTitle();
    }

    /**
     * Saves signs titled 手语1 to 手语count in that order, so later titles are newer.
     */
    private static void saveSigns(int count) {
        for (int i = 1; i <= count; i++) {
            Spoken spoken = new Spoken();
            spoken.setTitle("手语" + i);
            spoken.save();
        }
    }

    @Test
    public void savedSignsListNewestFirstAndPage() throws Exception {
        saveSigns(25);
        LikeActivity activity = (LikeActivity) openFromMain(R.id.tv_like);
        final RecyclerView list = activity.findViewById(R.id.recyler_like);
        // With 25 saved, the first page holds 手语25 down to 手语6, and the second page adds 手语5 to
        // 手语1 at rows 20 to 24.
        assertEquals(20, rows(list));
        assertEquals("手语25", title(list, 0));

        scrollToEnd(list);
        waitFor(() -> rows(list) == 25);
        assertEquals("手语6", title(list, 19));
        assertEquals("手语1", title(list, 24));
    }

    @Test
    public void nextPageAfterADeleteSkipsNoSign() throws Exception {
        saveSigns(25);
        LikeActivity activity = start(LikeActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.recyler_like);
        row(list, 0).performLongClick();
        confirm("取消收藏？");

        // After 手语25 is deleted, 19 rows remain, so the next page must start at 手语5, making row 19
        // 手语5 and the total 24. An offset of 20 into the 24 stored rows would instead begin at
        // 手语4.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 24);
        assertEquals("手语5", title(list, 19));
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndTheRecord() throws Exception {
        for (String title : new String[]{"爸爸", "妈妈"}) {
            Spoken spoken = new Spoken();
            spoken.setTitle(title);
            spoken.save();
        }
        LikeActivity activity = start(LikeActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyler_like);
        // Newest first puts 妈妈 at row 0, so deleting it leaves 爸爸 in the list and one stored
        // record.
        row(list, 0).performLongClick();
        confirm("取消收藏？");
        assertEquals(1, rows(list));
        assertEquals("爸爸", title(list, 0));
        assertEquals(1, DataSupport.order("id asc").find(Spoken.class).size());
    }

    @Test
    public void noFavouritesShowTheEmptyLayout() {
        LikeActivity activity = start(LikeActivity.class, null);
        EmptyLayout empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty.getChildAt(0)).getText().toString());
    }
}
