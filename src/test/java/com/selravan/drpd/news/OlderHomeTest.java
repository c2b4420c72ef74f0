/*
 * Covers the screens that are built directly with Robolectric rather than reached through the main
 * tabs: the older home feed and the screens its header opens, the category news lists of type 1
 * and 2, the practice-site map and the video screen. waitForRows counts adapter items minus the
 * trailing extra item, and opened reports which screen a click starts, together with its type
 * extra. Where no count changes, private fields (isLoading, hashMap) are read by reflection to
 * know when an asynchronous load has finished.
 */
package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.common.WebActivity;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.HomeHeaderItem;
import com.selravan.drpd.items.InformItem;
import com.selravan.drpd.items.NewsItemTitle;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.HomeActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.NewsListActivity;
import com.selravan.drpd.main.SjzdMapActivity;
import com.selravan.drpd.main.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

public class OlderHomeTest extends NewsTestBase {

    private static RecyclerView waitForRows(Activity activity, final int rows) {
        final RecyclerView rlv = activity.findViewById(R.id.rlv);
        // rows leaves out the one extra adapter item: for example, the home feed's 11 rows (1
        // header plus 10 feed rows) mean 12 adapter items.
        waitFor(rows + " rows", () -> rlv.getAdapter() != null && rlv.getAdapter().getItemCount() - 1 == rows);
        return rlv;
    }

    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns the class name, followed by "/" and the type when the intent carries a type
        // extra; getNextStartedActivity consumes that intent.
        return next.getComponent().getClassName() + (next.hasExtra("type") ? "/" + next.getIntExtra("type", 0) : "");
    }

    /** The older home screen: its feed under the header, the header's screens, refresh and back to top. */
    @Test
    public void olderHomeShowsFeedAndOpensItsScreens() throws Exception {
        // Built without an intent extra, so it loads its default feed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rlv = waitForRows(home, 11);
        assertTrue(rlv.isShown());
        assertFalse(home.findViewById(R.id.progress_layout).isShown());
        assertEquals(1, count(rlv, HomeHeaderItem.class));
        assertEquals(10, count(rlv, HomeActivityItem.class) + count(rlv, VideoItem.class));
        assertNotNull(findText(rlv, "志愿服务月活动启动"));

        // Each header entry starts its own screen; the two news list entries differ only in the
        // type extra, 1 or 2.
        assertEquals(MainActivity.class.getName(), opened(home, R.id.home_dzhr));
        assertEquals(NewsListActivity.class.getName() + "/1", opened(home, R.id.home_wmsjzxd));
        assertEquals(NewsListActivity.class.getName() + "/2", opened(home, R.id.home_wmjt));
        assertEquals(SjzdMapActivity.class.getName(), opened(home, R.id.home_sjzd));
        assertEquals(VideoActivity.class.getName(), opened(home, R.id.home_video));

        // Refresh reloads the same 11 rows with a single header, so nothing is appended.
        pull((PullRefreshLayout) home.findViewById(R.id.swipeRefreshLayout));
        rlv = waitForRows(home, 11);
        assertEquals(1, count(rlv, HomeHeaderItem.class));
        assertTrue(rlv.isShown());

        // Scrolling 3000 px down shows the back-to-top button; pressing it must return the first
        // visible position to 0.
        rlv.scrollBy(0, 3000);
        idleFor(100);
        assertTrue(home.findViewById(R.id.back_top).isShown());
        home.findViewById(R.id.back_top).performClick();
        idleFor(100);
        assertEquals(0, ((LinearLayoutManager) rlv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    /** Type 1 list: the category's children as tabs, rows, paging to the last page, another tab. */
    @Test
    public void newsListPagesAndSwitchesChildCategory() throws Exception {
        // Type 1 selects a category whose child categories are shown as tabs under the title.
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(app, NewsListActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView rlv = waitForRows(list, 10);
        assertEquals("理论宣讲", text(list, R.id.title));
        assertTrue(findText(list.findViewById(R.id.tabbar), "志愿服务").isShown());
        // A page that fails offline is asked again by the next scroll.
        setNetwork(false);
        rlv.scrollBy(0, 10000);
        // isLoading back to false means the failed request has ended, so a later scroll may ask
        // again.
        waitFor("failed page", () -> !isLoading(list));
        setNetwork(true);
        // Scrolling up a little and then down again triggers load-more once more; page 2 adds one
        // row, 10 to 11, and that row is an InformItem.
        rlv.scrollBy(0, -500);
        rlv.scrollBy(0, 10000);
        rlv = waitForRows(list, 11);
        assertEquals(1, count(rlv, InformItem.class));
        // A further scroll past the end loads nothing: the count stays at 12 items and the
        // no-more-data text is shown.
        rlv.scrollBy(0, 10000);
        idleFor(300);
        assertEquals(12, rlv.getAdapter().getItemCount());
        assertTrue(findText(rlv, "没有更多数据了").isShown());

        // A reply for the category left meanwhile is dropped, not added to the new one.
        ((android.view.ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        // Waits for the second tab's load to end before going back to the first.
        waitFor("other tab", () -> !isLoading(list));
        ((android.view.ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(0).performClick();
        // Returning to the first tab reloads its first page of 10 rows.
        rlv = waitForRows(list, 10);
        // This scroll starts a request for page 2 of the first tab, and the tab is switched right
        // after without waiting, so that reply can arrive while another category is shown.
        rlv.scrollBy(0, 10000);

        ((android.view.ViewGroup) list.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        // settle lets any late reply be handled; a single adapter item, with no data rows, shows
        // the first tab's page was not added to the second tab.
        waitFor("both replies", () -> !isLoading(list));
        settle();
        assertEquals(1, rlv.getAdapter().getItemCount());
        assertEquals("志愿服务", text(list, R.id.title));
    }

    /**
     * Reads the private isLoading flag of NewsListActivity, used as a sign that a request has
     * ended when no row count changes.
     */
    private static boolean isLoading(NewsListActivity list) throws Exception {
        Field field = NewsListActivity.class.getDeclaredField("isLoading");
        field.setAccessible(true);
        return field.getBoolean(list);
    }

    /** Type 2 list shows article titles that open the web screen. */
    @Test
    public void newsListOfType2OpensArticle() throws Exception {
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(app, NewsListActivity.class).putExtra("type", 2)).setup().get();
        // Type 2 gives a single NewsItemTitle row.
        RecyclerView rlv = waitForRows(list, 1);
        assertEquals("党史课堂", text(list, R.id.title));
        assertEquals(1, count(rlv, NewsItemTitle.class));
        rlv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The row's article title is passed on as the web screen's title.
        assertEquals("党史课堂：红色足迹", web.getStringExtra("title"));
    }

    /** The map has a marker per practice site; its question button opens the explanation page. */
    @Test
    public void mapMarksEverySite() throws Exception {
        final SjzdMapActivity map = Robolectric.buildActivity(SjzdMapActivity.class).setup().get();
        // hashMap is the map screen's private marker store; three entries means one marker for
        // each of the three sites from the backend.
        Field f = SjzdMapActivity.class.getDeclaredField("hashMap");
        f.setAccessible(true);
        final Map<?, ?> markers = (Map<?, ?>) f.get(map);
        waitFor("markers", () -> markers.size() == 3);
        map.findViewById(R.id.map_question).performClick();
        Intent web = shadowOf(map).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("实践阵地", web.getStringExtra("title"));
        idleFor(100);

        // Offline, the wait dialog closes and says so.
        setNetwork(false);
        // A second map screen built offline: its load must fail with the toast and close the
        // latest dialog, the wait dialog.
        Robolectric.buildActivity(SjzdMapActivity.class).setup();
        waitFor("failed", () -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The video screen lists the videos and shares the channel. */
    @Test
    public void videoScreenListsAndShares() throws Exception {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        final RecyclerView rlv = videos.findViewById(R.id.rlv_rank);
        waitFor("videos", () -> rlv.getAdapter() != null && count(rlv, VideoItem.class) == 10);
        assertNotNull(findText(rlv, "志愿者的一天"));
        videos.findViewById(R.id.header_right_layout).performClick();
        // The share board is an AlertDialog list; clicking item 0 must show the success toast at
        // once, with no wait.
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        board.getListView().performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
