/*
 * Checks the film list on the main screen and the player it opens, and that the list's fragment
 * instance is replaced once the main screen is destroyed.
 */
package com.selvobex.hand;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.selvobex.adapter.VedioListAdapter;
import com.selvobex.bean.Vedio;
import com.selvobex.fragment.Fragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the accessible films on the 翻译 page. */
public class FilmsTest extends ScreenTestBase {

    @Test
    public void tappedFilmPlaysItsAddress() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView films = main.findViewById(R.id.vl_recycle);
        assertEquals(19, rows(films));
        // The second film is read from the adapter before the tap, so the address the player loads
        // can be compared with it.
        Vedio second = ((VedioListAdapter) films.getAdapter()).getItem(1);
        assertEquals("海洋公园", second.getTitle());
        assertEquals("1:37:14", second.getDuration());

        row(films, 1).performClick();
        TencentH5WebActivity player = (TencentH5WebActivity) startNext(main);
        // The player's WebView is the first child of the content frame because it was passed to
        // setContentView.
        WebView page = (WebView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(second.getVedioUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void closedMainScreenReleasesItsFilmPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The test expects newInstance to hand back the fragment already attached while the main
        // screen lives, and a different instance after that screen is destroyed.
        Fragment2 films = Fragment2.newInstance();
        assertTrue(films.isAdded());
        main.pause().stop().destroy();
        assertNotSame(films, Fragment2.newInstance());
    }
}
