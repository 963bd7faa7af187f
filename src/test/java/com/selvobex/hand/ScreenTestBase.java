package com.selvobex.hand;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import site.SignSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the screen tests: the site stand-in, activities started as Android would and closed
 * after each test, and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startSite() {
        SignSite.start();
    }

    @After
    public void closeActivities() {
        System.clearProperty("site.down");
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Taps the view on the main screen and starts the screen that it asks for. */
    protected Activity openFromMain(int viewId) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(viewId).performClick();
        return startNext(main);
    }

    /** Starts the activity that the app last asked for. */
    protected Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's threads fetch and load. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row at that position. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end and lets the list come to rest there, as a user's fling does. */
    protected static void scrollToEnd(RecyclerView list) {
        row(list, rows(list) - 1);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        idle();
    }

    /** A pull to refresh: SwipeRefreshLayout hands its listener no public trigger. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Presses 确定 on the dialog shown last, after checking its message when one is given. */
    protected static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView text = dialog.findViewById(android.R.id.message);
        if (message != null && (text == null || !message.contentEquals(text.getText()))) {
            fail("dialog shows " + (text == null ? null : text.getText()));
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
