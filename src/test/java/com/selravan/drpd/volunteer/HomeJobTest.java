/*
 * Exercises the volunteer home tab and the announcement list. It covers the dashboard totals,
 * banners and links at the top of the home list, paging of its news to the last page, pull to
 * refresh, offline recovery, and ActivityNewsActivity's own paging. homeFragment looks up the
 * HomeFragment among MainActivity's fragments on each call. The home list counts news rows plus
 * one header at position 0 and one footer at the end; the announcement list adds a footer only.
 */
package com.selravan.drpd.volunteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.widget.TextView;

import com.selravan.drpd.R;
import com.selravan.drpd.common.ActivityNewsActivity;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.fragments.HomeFragment;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class HomeJobTest extends VolunteerTestBase {

    /**
     * Scans the fragments the support manager holds and returns the first HomeFragment. When there
     * is none, an AssertionError fails the test with a clear message.
     */
    private static HomeFragment homeFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /**
     * Reads the text of the TextView with that id inside the home fragment's view.
     */
    private static String homeText(MainActivity main, int id) {
        return ((TextView) homeFragment(main).getView().findViewById(id)).getText().toString();
    }

    /** The third tab shows the totals, banners and links, pages its news and opens the announcements. */
    @Test
    public void homeTabShowsDashboardPagesNewsAndOpensAnnouncements() {
        MainActivity main = homeTab();
        assertEquals("3个", homeText(main, R.id.corp_number));
        assertEquals("4人", homeText(main, R.id.people_number));
        assertEquals("124小时", homeText(main, R.id.activity_time));
        assertEquals("志愿服务倡议书", homeText(main, R.id.bqw_txt));
        assertEquals("新时代文明实践阵地", homeText(main, R.id.sjzd_txt));
        // The auto-scrolling banner pager must hold two pages.
        assertEquals(2, ((ViewPager) homeFragment(main).getView().findViewById(R.id.autoSrcollViewPager)).getAdapter().getCount());

        homeFragment(main).getView().findViewById(R.id.sjzd_layout).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The link layout must open WebActivity on the article with id 603.
        assertTrue(web.getStringExtra("url").endsWith("/files/article.html?id=603"));

        final RecyclerView rlv = homeFragment(main).getView().findViewById(R.id.rlv);
        List<String> titles = rowTexts(rlv, R.id.item_name);
        // Page 1 has 12 rows: the header at 0, ten news at 1 to 10, and the footer at 11. Row 1
        // then opens its article by title and URL.
        assertEquals(12, titles.size());
        assertEquals("志愿服务月活动启动", titles.get(1));
        row(rlv, 1).performClick();
        web = shadowOf(main).getNextStartedActivity();
        assertEquals("志愿服务月活动启动", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/files/article.html?id=101"));

        // The second page holds the 10 older news, each once.
        scrollDown(rlv);
        // 22 rows after page 2: the header, 20 news and the footer.
        waitFor("page 2", () -> rlv.getAdapter().getItemCount() == 22);
        titles = rowTexts(rlv, R.id.item_name);
        assertEquals("实践动态：新时代文明实践周", titles.get(18));
        // Rows 1 to 20 hold 20 distinct titles, so page 2 repeats nothing from page 1.
        assertEquals(20, new HashSet<>(titles.subList(1, 21)).size());

        rlv.scrollToPosition(0);
        idleFor(100);
        main.findViewById(R.id.news_more).performClick();
        ActivityNewsActivity news = startNext(main, ActivityNewsActivity.class);
        final RecyclerView newsList = news.findViewById(R.id.rlv);
        waitFor("announcements", () -> newsList.getAdapter().getItemCount() > 1);
        // The announcement list has no header, so row 0 already holds the first news title.
        assertEquals("志愿服务月活动启动", rowTexts(newsList, R.id.item_name).get(0));
    }

    /** After the last page the home list asks no more and says so; a pull starts again from page 1 with one header. */
    @Test
    public void homePagingEndsAtLastPageAndPullStartsOver() throws Exception {
        MainActivity main = homeTab();
        final RecyclerView rlv = homeFragment(main).getView().findViewById(R.id.rlv);
        scrollDown(rlv);
        waitFor("page 2", () -> rlv.getAdapter().getItemCount() == 22);
        // A scroll after page 2 must add nothing: after 500 ms the count is still 22, and the
        // footer at 21 shows the end text.
        scrollDown(rlv);
        idleFor(500);
        assertEquals(22, rlv.getAdapter().getItemCount());
        assertEquals("没有更多数据了", rowTexts(rlv, R.id.load_more_tip).get(21));

        pull((SwipeRefreshLayout) homeFragment(main).getView().findViewById(R.id.swipeRefreshLayout));
        // The pull resets the list to page 1's 12 rows, with the header at 0 whose item_name is
        // null. corp_number appears in one row only, so the header was not added twice.
        waitFor("page 1 again", () -> rlv.getAdapter().getItemCount() == 12);
        List<String> titles = rowTexts(rlv, R.id.item_name);
        assertNull(titles.get(0));
        assertEquals("志愿服务月活动启动", titles.get(1));
        assertEquals(1, rowTexts(rlv, R.id.corp_number).stream().filter(t -> t != null).count());
    }

    /** A news page that fails offline says so and is asked again once the network is back. */
    @Test
    public void homePageFailedOfflineLoadsLater() {
        MainActivity main = homeTab();
        final RecyclerView rlv = homeFragment(main).getView().findViewById(R.id.rlv);
        setNetwork(false);
        scrollDown(rlv);
        // Scrolling down offline asks for page 2, which fails with the network-error toast.
        waitFor("failure", () -> "获取失败，请检查网络后重试".equals(toast()));
        setNetwork(true);
        // Scrolling up 5000 pixels and down again asks for page 2 once more, now online.
        rlv.scrollBy(0, -5000);
        scrollDown(rlv);
        waitFor("page 2", () -> rlv.getAdapter().getItemCount() == 22);
    }

    /** The announcements list pages on from page 1 to the last page, each news once. */
    @Test
    public void announcementsPageFromFirstToLast() {
        MainActivity main = homeTab();
        main.findViewById(R.id.news_more).performClick();
        ActivityNewsActivity news = startNext(main, ActivityNewsActivity.class);
        final RecyclerView rlv = news.findViewById(R.id.rlv);
        // Page 1 has 11 rows, ten news and the footer with no header; page 2 raises this to 21.
        waitFor("page 1", () -> rlv.getAdapter().getItemCount() == 11);
        scrollDown(rlv);
        waitFor("page 2", () -> rlv.getAdapter().getItemCount() == 21);
        List<String> titles = rowTexts(rlv, R.id.item_name);
        // The first 20 rows are distinct, and a further scroll leaves the count at 21, so no third
        // page follows.
        assertEquals(20, new HashSet<>(titles.subList(0, 20)).size());
        assertEquals("实践动态：新时代文明实践周", titles.get(17));
        scrollDown(rlv);
        idleFor(500);
        assertEquals(21, rlv.getAdapter().getItemCount());
    }
}
