/*
 * Checks a collection's sign list: signs are shown oldest first, twenty per page. Also covers the
 * next page after a delete, and that deleting a sign updates the stored count and the toolbar
 * title.
 */
package com.selvobex.hand;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selvobex.adapter.SpokenAdapter;
import com.selvobex.bean.StudyDetail;
import com.selvobex.bean.StudyType;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;

/** J9: a collection's signs, 20 a page from the database. */
public class StudyDetailActivityTest extends ScreenTestBase {

    /**
     * Kept so that tests can query the collection and its details by id.
     */
    private StudyType type;

    /** Stores a collection with that many signs and taps it in the collections list. */
    private StudyDetailActivity open(int signs) throws Exception {
        // Saves the collection with its count, then signs 手语1 to 手语n under its id. It opens the
        // list by tapping the collection, so the app builds the intent itself.
        type = new StudyType();
        type.setTitle("问候");
        type.setNum(String.valueOf(signs));
        type.save();
        for (int i = 1; i <= signs; i++) {
            StudyDetail detail = new StudyDetail();
            detail.setTitle("手语" + i);
            detail.setImgPath("http://www.xkrjy.com/img/" + i + ".png");
            detail.setTypeId(type.getId());
            detail.save();
        }
        StudyActivity collections = start(StudyActivity.class, null);
        row((RecyclerView) collections.findViewById(R.id.recyler_sdy), 0).performClick();
        return (StudyDetailActivity) startNext(collections);
    }

    private static String title(RecyclerView list, int position) {
        return ((SpokenAdapter) list.getAdapter()).getItem(position).getTitle();
    }

    @Test
    public void signsListTwentyAPageInOrder() throws Exception {
        StudyDetailActivity activity = open(25);
        final RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        assertEquals(20, rows(list));
        assertEquals("手语1", title(list, 0));

        scrollToEnd(list);
        waitFor(() -> rows(list) == 25);
        // In ascending order, rows 0 to 19 hold 手语1 to 手语20, and the second page brings 手语21 to
        // 手语25.
        assertEquals("手语20", title(list, 19));
        assertEquals("手语21", title(list, 20));
    }

    @Test
    public void nextPageAfterADeleteSkipsNoSign() throws Exception {
        StudyDetailActivity activity = open(25);
        final RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        row(list, 0).performLongClick();
        confirm("确认删除《手语1》？");

        // With 手语1 deleted, 19 rows hold 手语2 to 手语20, so the next page must begin at 手语21. An
        // offset of 20 into the 24 remaining signs would begin at 手语22 instead.
        scrollToEnd(list);
        waitFor(() -> rows(list) == 24);
        assertEquals("手语21", title(list, 19));
    }

    @Test
    public void deleteStoresTheNewCountAndShowsIt() throws Exception {
        StudyDetailActivity activity = open(3);
        RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_stu_detail);
        // The title shows the name with the count in full-width brackets.
        assertEquals("问候（3）", toolbar.getTitle().toString());

        row(list, 0).performLongClick();
        confirm("确认删除《手语1》？");
        assertEquals(2, rows(list));
        assertEquals("问候（2）", toolbar.getTitle().toString());
        // The count is rewritten as "2", while the title stays unchanged.
        StudyType stored = DataSupport.where("id=" + type.getId()).find(StudyType.class).get(0);
        assertEquals("2", stored.getNum());
        assertEquals("问候", stored.getTitle());
        assertEquals(2, DataSupport.where("typeId=" + type.getId()).count(StudyDetail.class));
    }
}
