/*
 * Exercises the utility classes directly: fetching a sign table into a list with a handler
 * reporting the outcome, the id generator, the toast helpers and colour lookup.
 */
package com.selvobex.hand;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selvobex.bean.Spoken;
import com.selvobex.tools.JsonUtil;
import com.selvobex.tools.ResourceUtil;
import com.selvobex.tools.ToastUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J12: the library calls. */
public class LibraryTest extends ScreenTestBase {

    /**
     * Holds the last arg1 the handler received; -1 means no message has arrived yet, which is what
     * the waitFor conditions poll for. JUnit builds a fresh instance for each test, so it starts
     * at -1 every time.
     */
    private final int[] result = {-1};
    /**
     * Runs on the main looper, so messages are only delivered while waitFor idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            result[0] = msg.arg1;
        }
    };

    @Test
    public void searchData2ReadsTheSecondSitesSignTable() throws Exception {
        List<Spoken> list = new ArrayList<>();
        JsonUtil.getSearchData2("http://shouyu.z12345.com/1-你好谢谢.html", list, handler);
        waitFor(() -> result[0] != -1);
        // An arg1 of 1 means the table was found, and the list is filled in page order with title,
        // image path and description.
        assertEquals(1, result[0]);
        assertEquals(2, list.size());
        assertEquals("你好", list.get(0).getTitle());
        assertTrue(list.get(0).getImgPath().matches("http://shouyu\\.z12345\\.com/img/\\d+\\.png"));
        assertTrue(list.get(0).getDescription().length() > 0);
        assertEquals("谢谢", list.get(1).getTitle());
    }

    @Test
    public void searchData2WithoutTheTableReportsNothingFound() throws Exception {
        List<Spoken> list = new ArrayList<>();
        JsonUtil.getSearchData2("http://shouyu.z12345.com/1-无此词.html", list, handler);
        waitFor(() -> result[0] != -1);
        // A page without the table reports 0 and leaves the list empty.
        assertEquals(0, result[0]);
        assertTrue(list.isEmpty());
    }

    @Test
    public void uuidIsThirtyTwoHexCharactersEachTime() {
        String uuid = JsonUtil.uuid();
        // Expected to be 32 lowercase hex digits with no dashes, and different on each call.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, JsonUtil.uuid());
    }

    @Test
    public void singleToastShowsTheNewestText() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.singleTanceToast(context, "第一条");
        Toast first = ShadowToast.getLatestToast();
        ToastUtils.singleTanceToast(context, "第二条");
        // The same Toast object is reused, and only its text changes.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("第二条", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharedToastShowsEachCallsTextAndDuration() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.shortShowToast(context, "短");
        assertEquals("短", ShadowToast.getTextOfLatestToast());
        ToastUtils.longShowToast(context, "长");
        assertEquals("长", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastUtils.customShowToast(context, "自定义", Toast.LENGTH_SHORT);
        assertEquals("自定义", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // After a toast with a custom image view, the single toast still shows plain text and has
        // no custom view.
        ToastUtils.showToastWithImage(context, 0, "图");
        ToastUtils.singleTanceToast(context, "文字");
        assertEquals("文字", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void resourceUtilReadsTheAppsColour() {
        Context context = RuntimeEnvironment.getApplication();
        // ResourceUtil resolves the colour with a null theme.
        assertEquals(0xFF9E9E9E, ResourceUtil.getColor(context, R.color.grey, null));
    }
}
