/*
 * Checks the main screen: the three-page pager kept in step with the bottom navigation, the
 * transparent status bar, the back key warning, the notification that opens search, and the toast
 * shown when starting offline.
 */
package com.selvobex.hand;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void pagerAndBottomNavigationFollowEachOther() {
        MainActivity activity = start(MainActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("词典", pager.getAdapter().getPageTitle(1));
        // The transparent colour matches what StatusBarUtil.transparencyBar sets on API 21 and
        // above.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        // Selection flows both ways: paging selects the matching navigation item, and a navigation
        // click moves the pager.
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_dashboard, navigation.getSelectedItemId());

        activity.findViewById(R.id.navigation_notifications).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void firstBackPressOnlyWarns() {
        MainActivity activity = start(MainActivity.class, null);
        // Returning true means the key was consumed; the first press only shows a toast and does
        // not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationSearchButtonOpensSearch() {
        MainActivity activity = start(MainActivity.class, null);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 100 is expected to carry a content intent that opens SearchActivity.
        Notification notification = shadowOf(manager).getNotification(100);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void startWithoutNetworkTellsTheUser() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case in which NetUtils.checkNetWorkState returns false and
        // shows this same text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(MainActivity.class, null);
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
