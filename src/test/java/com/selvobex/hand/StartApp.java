/*
 * Launches the app as a user would and reports what it shows rather than asserting anything. It
 * waits for the categories list to load, lays out each pager page in turn and prints the visible
 * texts under each page title. It then draws the second page to target/screen.png.
 */
package com.selvobex.hand;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.base.MyViewPagerAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): launches the app as Android would, with the site stand-in, prints
 * what each of the three pages shows and draws the screen to target/screen.png. Not a test: the
 * test command leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView categories = activity.findViewById(R.id.recyler_stu);
        // Waits for the categories list so that the printed texts include the loaded rows.
        waitFor(() -> rows(categories) > 0);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View screen = activity.getWindow().getDecorView();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Switching without animation, then measuring the decor view at its current size, lays
            // out the newly selected page before its texts are read.
            pager.setCurrentItem(page, false);
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            idle();
            StringBuilder texts = new StringBuilder();
            collect(((MyViewPagerAdapter) pager.getAdapter()).getItem(page).getView(), texts);
            System.out.println("== " + pager.getAdapter().getPageTitle(page) + texts);
        }
        pager.setCurrentItem(1, false);
        idle();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * Walks the views depth first and appends the text of each shown, non-empty TextView on its
     * own indented line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
