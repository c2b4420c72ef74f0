package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.items.BannerItem;
import com.selravan.drpd.items.BqwItem;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;

public class NewsTabTest extends AppTestBase {

    /** The visible NewsFragment of the main screen (news or video tab). */
    static NewsFragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && !f.isHidden()) {
                return (NewsFragment) f;
            }
        }
        throw new AssertionError("no NewsFragment shown");
    }

    static Fragment page(NewsFragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rlv);
    }

    /** Rows of the page's list (without the load-more footer), by their item class. */
    static int count(RecyclerView rlv, Class<?> type) throws Exception {
        java.lang.reflect.Field f = rlv.getAdapter().getClass().getDeclaredField("dataList");
        f.setAccessible(true);
        int n = 0;
        for (Object o : (java.util.List<?>) f.get(rlv.getAdapter())) {
            if (type.isInstance(o)) {
                n++;
            }
        }
        return n;
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** News tab: categories as tabs, the first page's mixed feed, paging to the last, a row opens the web screen. */
    @Test
    public void newsTabShowsFeedPagesAndOpensArticle() throws Exception {
        MainActivity main = launchToMain();
        NewsFragment tab = shownTab(main);
        final RecyclerView rlv = list(page(tab, 0));
        waitFor("first page", () -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() > 1);
        assertEquals(1, count(rlv, BannerItem.class));
        assertEquals(1, count(rlv, BqwItem.class));
        assertEquals(10, count(rlv, HomeActivityItem.class) + count(rlv, VideoItem.class));
        assertTrue(findText(tab.getView(), "要闻").isShown());

        // the end of the list loads page 2, the last
        rlv.scrollToPosition(rlv.getAdapter().getItemCount() - 1);
        rlv.scrollBy(0, 5000);
        waitFor("second page", () -> count(rlv, HomeActivityItem.class) == 12);
        assertEquals(13, count(rlv, HomeActivityItem.class) + count(rlv, VideoItem.class));
        rlv.scrollBy(0, 5000);
        idleFor(500);
        assertTrue(findText(rlv, "没有更多数据了").isShown());

        rlv.scrollToPosition(0);
        idleFor(100);
        rlv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/files/article.html?id=101"));
        assertEquals("志愿服务月活动启动", web.getStringExtra("share_desc"));
    }
}
