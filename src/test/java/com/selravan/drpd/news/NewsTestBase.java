/*
 * Helpers shared by the news tests for reaching into the main screen's news tabs and the screens
 * built from them. shownTab picks the visible NewsFragment, page and list go down to one pager
 * page and its RecyclerView, and count reads the adapter's private data list by item type.
 * findText and player search a view tree depth-first. registerVideo gives Robolectric's media
 * player shadow the backend's sample file, so that playback can start.
 */
package com.selravan.drpd.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.main.MainActivity;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

/** Finding the tabs' pages, rows and the player; every played video is the backend's sample file. */
public abstract class NewsTestBase extends AppTestBase {

    protected void registerVideo() {
        // The url is built from the running backend's port; the media info gives a duration of
        // 30000 ms and a preparation delay of 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:" + backend.getPort() + "/files/sample.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 100));
    }

    /** The visible NewsFragment of the main screen (news or video tab). */
    static NewsFragment shownTab(MainActivity main) {
        // Both the news and the video tab can be in the fragment manager at once; hidden ones are
        // skipped, the first visible one is returned, and if none is visible the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && !f.isHidden()) {
                return (NewsFragment) f;
            }
        }
        throw new AssertionError("no NewsFragment shown");
    }

    static Fragment page(NewsFragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        // index is the pager position; the cast expects the pager's adapter to be a
        // FragmentPagerAdapter.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment page) {
        // Needs the page's view to exist already, so the page must have been created by the pager.
        return page.getView().findViewById(R.id.rlv);
    }

    /** Rows of the list (without the load-more footer) of the given item class. */
    static int count(RecyclerView rlv, Class<?> type) throws Exception {
        // getDeclaredField looks only at the adapter's own class, not its superclasses, and throws
        // NoSuchFieldException when dataList is not declared there.
        Field f = rlv.getAdapter().getClass().getDeclaredField("dataList");
        f.setAccessible(true);
        int n = 0;
        for (Object o : (List<?>) f.get(rlv.getAdapter())) {
            // isInstance also counts rows whose class is a subclass of type.
            if (type.isInstance(o)) {
                n++;
            }
        }
        return n;
    }

    static View findText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the walk
        // goes depth-first in child order and returns the first match, or null when none is found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static AliyunVodPlayerView player(View root) {
        // The same depth-first walk as findText, returning the first player view or null.
        if (root instanceof AliyunVodPlayerView) {
            return (AliyunVodPlayerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                AliyunVodPlayerView v = player(g.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
