/*
 * Hosts the app's three main fragments in a swipeable ViewPager kept in step with a bottom
 * navigation bar. Picking a tab moves the pager, and swiping to a page selects the matching tab.
 * On creation it checks the network, makes the status bar transparent and posts a notification
 * whose custom view opens SearchActivity. Back must be pressed twice within two seconds to close
 * every tracked activity and end the process.
 */
package com.selvobex.hand;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selvobex.base.ActivityCollector;
import com.selvobex.base.BaseActivity;
import com.selvobex.base.MyApplication;
import com.selvobex.base.MyViewPagerAdapter;
import com.selvobex.fragment.MainFragment;
import com.selvobex.fragment.MyFragment;
import com.selvobex.fragment.StudyFragment;
import com.selvobex.tools.NetUtils;
import com.selvobex.tools.StatusBarUtil;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    BottomNavigationView navigation;

    private RemoteViews remoteViews;
    private NotificationManager manager;
    private MyViewPagerAdapter viewPagerAdapter;
    private ViewPager mViewPager;

    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Tab ids map to pager pages 0, 1 and 2 in the order initViewPage adds the fragments.
            // Any other id returns false, so that tab is not shown as selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mViewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    mViewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_notifications:
                    mViewPager.setCurrentItem(2);
                    return true;
            }

            return false;
        }

    };

    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run before initViewPage and initListener, which use the pager and
        // navigation bar it finds.
        initMain();
        initView();
        initViewPage();
        initListener();
    }

    /**
     * 初始化主Activity
     */
    private void initMain() {
        //检查网络
        NetUtils.checkNetWorkState(this);

        //透明状态栏
        StatusBarUtil.transparencyBar(this);

        //通知栏查词
        setNotification();
    }

    /**
     * 初始化view
     */
    private void initView() {
        navigation = findViewById(R.id.navigation);
        mViewPager = findViewById(R.id.viewpager);
    }

    private void initListener() {
        //滑动监听事件
        mViewPager.addOnPageChangeListener(this);
        //底部导航view的监听事件
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    /**
     * 初始化滑动view
     */
    private void initViewPage() {

        viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(MainFragment.newInstance(null, null), "翻译");
        viewPagerAdapter.addFragment(StudyFragment.newInstance(null, null), "词典");
        viewPagerAdapter.addFragment(MyFragment.newInstance(null, null), "关于");
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit of 5 is more than the three pages, so all fragments stay alive instead of being
        // recreated when swiped away.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void handleThemeChange() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the navigation listener by mapping the page index back to a tab id, so swipes
        // update the bar.
        if (position == 0) {
            navigation.setSelectedItemId(R.id.navigation_home);
        } else if (position == 1) {
            navigation.setSelectedItemId(R.id.navigation_dashboard);
        } else if (position == 2) {
            navigation.setSelectedItemId(R.id.navigation_notifications);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 退出Activity
     *
     * @param keyCode KeyEvent
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // firstTime starts at 0, so the first press always shows the hint. A press at 10000 ms
            // records that time. A second press at 11500 ms (1500 apart) exits, while one at 12500
            // ms shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();

            } else {
                ActivityCollector.finishAll();
                System.exit(0);
            }
            // Back presses are consumed here, so the default back handling never runs for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通知栏显示查词
     */
    private void setNotification() {
        Intent intent_search = new Intent(this, SearchActivity.class);
        // FLAG_UPDATE_CURRENT makes repeat calls reuse the pending intent, updated with this
        // intent's data.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent_search, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_status);
        remoteViews.setOnClickPendingIntent(R.id.notification_search, pi);
        NotificationCompat.Builder notify = new NotificationCompat.Builder(MyApplication.getContext());
        notify.setContent(remoteViews);
        notify.setSmallIcon(R.mipmap.ic_launcher);
        notify.setContentIntent(pi);
        // The fixed id 100 means each new creation of this activity replaces the existing
        // notification rather than adding another.
        manager.notify(100, notify.build());
    }
}
