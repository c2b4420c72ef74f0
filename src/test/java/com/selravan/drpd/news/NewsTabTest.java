/*
 * Exercises the news tab of the main screen against the test backend: the first category's mixed
 * feed with its auto-scrolling banner, load-more paging up to the last page, pull-to-refresh,
 * switching categories from the tab strip, and the failure toast when the backend is stopped or
 * the network is off. Pages and lists are reached through the NewsTestBase helpers. Row counts are
 * read from the adapter's data list by item type, so the waits depend on data arriving rather than
 * on layout.
 */
package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.items.BannerItem;
import com.selravan.drpd.items.BqwItem;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTabTest extends NewsTestBase {

    /** News tab: categories as tabs, the first page's mixed feed, paging to the last, a row opens the web screen. */
    @Test
    public void newsTabShowsFeedPagesAndOpensArticle() throws Exception {
        MainActivity main = launchToMain();
        NewsFragment tab = shownTab(main);
        final RecyclerView rlv = list(page(tab, 0));
        waitFor("first page", () -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() > 1);
        // Page 1 brings one banner, one BqwItem and ten feed rows that are either activities or
        // videos.
        assertEquals(1, count(rlv, BannerItem.class));
        assertEquals(1, count(rlv, BqwItem.class));
        assertEquals(10, count(rlv, HomeActivityItem.class) + count(rlv, VideoItem.class));
        assertTrue(findText(tab.getView(), "要闻").isShown());
        View banner = rlv.findViewHolderForAdapterPosition(0).itemView;
        ViewPager pager = banner.findViewById(R.id.autoSrcollViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(banner.findViewById(R.id.pageIndicator).isShown());
        // Idling 6.1 s of clock time is expected to move the two-page banner on by exactly one
        // page, from 0 to 1.
        idleFor(6100);
        assertEquals(1, pager.getCurrentItem());
        // Position 1 is the BqwItem; clicking its text starts a screen whose url ends in id=601.
        rlv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bqw_txt).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("id=601"));

        // the end of the list loads page 2, the last
        rlv.scrollToPosition(rlv.getAdapter().getItemCount() - 1);
        // Scrolling to the last item and then past it triggers load-more for page 2.
        rlv.scrollBy(0, 5000);
        // Page 2 raises the activity count to 12, and the activity-plus-video count from 10 to 13.
        waitFor("second page", () -> count(rlv, HomeActivityItem.class) == 12);
        assertEquals(13, count(rlv, HomeActivityItem.class) + count(rlv, VideoItem.class));
        // Page 2 is the last, so scrolling past the end again shows the no-more-data text instead
        // of loading.
        rlv.scrollBy(0, 5000);
        idleFor(500);
        assertTrue(findText(rlv, "没有更多数据了").isShown());

        rlv.scrollToPosition(0);
        idleFor(100);
        // Position 2 is the first feed row after the banner and BqwItem; it opens the web screen
        // with the article url and its title as the share text.
        rlv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/files/article.html?id=101"));
        assertEquals("志愿服务月活动启动", web.getStringExtra("share_desc"));
    }

    /** Refresh reloads page 1 in place; another category loads when chosen; a failed request says so. */
    @Test
    public void refreshCategoryChoiceAndFailure() throws Exception {
        MainActivity main = launchToMain();
        NewsFragment tab = shownTab(main);
        final RecyclerView first = list(page(tab, 0));
        waitFor("first page", () -> first.getAdapter() != null && first.getAdapter().getItemCount() > 1);
        pull((PullRefreshLayout) page(tab, 0).getView().findViewById(R.id.swipeRefreshLayout));
        // The refresh replaces page 1 rather than appending it: the total stays 13 and there is
        // still a single banner.
        waitFor("reloaded", () -> first.getAdapter().getItemCount() == 13);
        assertEquals(1, count(first, BannerItem.class));

        // The second category's list exists before it is chosen but holds no activity rows until
        // its tab is clicked; then three arrive, with no banner.
        final RecyclerView second = list(page(tab, 1));
        assertEquals(0, count(second, HomeActivityItem.class));
        findText(tab.getView(), "要闻").performClick();
        waitFor("second category", () -> count(second, HomeActivityItem.class) == 3);
        assertEquals(0, count(second, BannerItem.class));
        assertTrue(second.isShown());

        // With the backend stopped, choosing the next category makes its request fail, which must
        // show the failure toast.
        backend.stop();
        findText(tab.getView(), "文明实践").performClick();
        waitFor("failure", () -> "获取失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A page that fails offline says so and is asked again once the network is back. */
    @Test
    public void newsPageFailedOfflineLoadsLater() throws Exception {
        MainActivity main = launchToMain();
        final RecyclerView rlv = list(page(shownTab(main), 0));
        waitFor("first page", () -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() > 1);
        // The load-more request fails while offline; once the network is back, scrolling away and
        // to the end again must request page 2 a second time.
        setNetwork(false);
        rlv.scrollToPosition(rlv.getAdapter().getItemCount() - 1);
        rlv.scrollBy(0, 5000);
        waitFor("failure", () -> "获取失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        setNetwork(true);
        rlv.scrollBy(0, -5000);
        rlv.scrollBy(0, 5000);
        waitFor("second page", () -> count(rlv, HomeActivityItem.class) == 12);
    }
}
