/*
 * Checks the user's collections: adding one through the menu dialog stores it with the signs found
 * for its content. A confirmed long press deletes it along with its signs, and blank input is
 * rejected.
 */
package com.selvobex.hand;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selvobex.adapter.StudyTypeAdapter;
import com.selvobex.bean.StudyDetail;
import com.selvobex.bean.StudyType;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: the user's own collections. */
public class StudyActivityTest extends ScreenTestBase {

    /**
     * Opens the add dialog from the menu, fills the name and content fields, and presses its
     * positive button without checking a message.
     */
    private static void add(StudyActivity activity, String name, String content) {
        shadowOf(activity).clickMenuItem(R.id.m_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_remark)).setText(content);
        confirm(null);
    }

    @Test
    public void savedCollectionListsWithTheSignsFound() throws Exception {
        StudyActivity activity = (StudyActivity) openFromMain(R.id.tv_study);
        final RecyclerView list = activity.findViewById(R.id.recyler_sdy);
        add(activity, "问候", "你好，谢谢！");
        waitFor(() -> rows(list) == 1);
        StudyType type = ((StudyTypeAdapter) list.getAdapter()).getItem(0);
        assertEquals("问候", type.getTitle());
        // The content 你好，谢谢！ yields two signs, so the count is stored as the string "2", with two
        // detail rows under the collection's id.
        assertEquals("2", type.getNum());
        List<StudyType> stored = DataSupport.order("id desc").find(StudyType.class);
        assertEquals(1, stored.size());
        assertEquals(2, DataSupport.where("typeId=" + stored.get(0).getId()).count(StudyDetail.class));

        row(list, 0).performLongClick();
        confirm("确认删除《问候》？");
        waitFor(() -> rows(list) == 0);
        // Deleting the collection also deletes its detail rows.
        assertEquals(0, DataSupport.where("typeId=" + stored.get(0).getId()).count(StudyDetail.class));
    }

    @Test
    public void collectionWhoseSearchFindsNothingStillLists() throws Exception {
        StudyActivity activity = start(StudyActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.recyler_sdy);
        add(activity, "生词", "无此词");
        waitFor(() -> rows(list) == 1);
        // A content with no signs found still stores the collection, with count "0", and hides the
        // empty view.
        assertEquals("0", ((StudyTypeAdapter) list.getAdapter()).getItem(0).getNum());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view_sdy).getVisibility());
    }

    @Test
    public void emptyNameOrContentStoresNothing() throws Exception {
        StudyActivity activity = start(StudyActivity.class, null);
        // A name of only a space is rejected as empty, as is empty content, and neither case
        // stores a collection.
        add(activity, " ", "你好");
        assertEquals("自定义名称不能为空！", ShadowToast.getTextOfLatestToast());
        add(activity, "问候", "");
        assertEquals("自定义内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DataSupport.order("id desc").find(StudyType.class).size());
    }
}
