/*
 * Checks the share sheet shown when a sign in a collection is tapped: each button hands the sign
 * to a different messaging app, or shows a toast when that app is not installed.
 */
package com.selvobex.hand;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.selvobex.bean.StudyDetail;
import com.selvobex.bean.StudyType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the share sheet on a tapped sign. */
public class ShareTest extends ScreenTestBase {

    /**
     * Kept from share so that each test can read the intents the activity started.
     */
    private StudyDetailActivity activity;

    /** Opens a collection with one sign, taps it and presses a share button. */
    private void share(int button) {
        // The detail is linked to its collection through typeId, so the collection is saved first
        // to get an id.
        StudyType type = new StudyType();
        type.setTitle("问候");
        type.setNum("1");
        type.save();
        StudyDetail detail = new StudyDetail();
        detail.setTitle("你好");
        detail.setDescription("右手食指指向对方");
        detail.setImgPath("http://www.xkrjy.com/img/1.png");
        detail.setTypeId(type.getId());
        detail.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyDetailActivity.class);
        intent.putExtra("studyType", type);
        activity = start(StudyDetailActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyler_stu_detail);
        row(list, 0).performClick();
        // The sheet is a PopupWindow, taken from the application's shadow as the latest one shown.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(button).performClick();
        idle();
    }

    @Test
    public void wechatFriendGetsTheSignWithItsImage() throws Exception {
        // Registering this package makes the app find the messaging app installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        share(R.id.btn_wechat_friend);
        final Intent[] sent = new Intent[1];
        // The intent may not be started at once, so it is polled for.
        waitFor(() -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent[0].getComponent().getClassName());
        // The text starts with the title, a newline and the description. The image goes as a
        // content Uri from the app's FileProvider, with read permission granted.
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("你好\n右手食指指向对方"));
        Uri image = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertEquals("com.selvobex.hand.fileprovider", image.getAuthority());
        assertTrue((sent[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void wechatMissingSaysSo() {
        // Without that package installed, the app only shows a toast.
        share(R.id.btn_wechat_recyle);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqGetsTheSignAsText() {
        share(R.id.btn_qq);
        // This button needs no polling: the intent is there as soon as the click is handled, and
        // only the title is checked in its text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("你好"));
    }
}
