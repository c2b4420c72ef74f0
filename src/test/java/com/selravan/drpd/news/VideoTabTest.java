/*
 * Exercises the video tab of MainActivity: its first category page with child category tabs, and
 * inline playback in a feed row with a counted play and a full-screen round trip. It also covers
 * the second category page, recovery of refresh and paging after the network drops, and a first
 * category emptied on the backend. openVideoFeed is static and package-visible so VideoDetailTest
 * can reach the same feed. Pages are located through shownTab and page, and rows are counted by
 * item class. Recovery is checked by triggering the same load again after setNetwork turns the
 * network back on.
 */
package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.baoyz.widget.PullRefreshLayout;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.fragments.KanPdFragment;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.main.MainActivity;
import com.selravan.drpd.main.VideoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

public class VideoTabTest extends NewsTestBase {

    /** Opens the video tab and waits for the first page's feed (城市影像 → 风光). */
    static RecyclerView openVideoFeed(MainActivity main) throws Exception {
        // The adapter can still be null right after the tab click, so the wait checks it before
        // counting exactly two VideoItem rows.
        main.findViewById(R.id.tab_video).performClick();
        idleFor(100);
        final RecyclerView rlv = list(page(shownTab(main), 0));
        waitFor("feed of the first child", () -> rlv.getAdapter() != null && count(rlv, VideoItem.class) == 2);
        return rlv;
    }

    /** Video tab: child categories, a row plays inline and is counted, full screen and back, text opens the detail. */
    @Test
    public void videoRowPlaysInlineGoesFullScreenAndOpensDetail() throws Exception {
        registerVideo();
        MainActivity main = launchToMain();
        main.findViewById(R.id.tab_video).performClick();
        idleFor(100);
        NewsFragment tab = shownTab(main);
        // Page 0 of the video tab is cast to KanPdFragment; any other fragment there fails with
        // ClassCastException.
        KanPdFragment kan = (KanPdFragment) page(tab, 0);
        final RecyclerView rlv = list(kan);
        waitFor("feed of the first child", () -> rlv.getAdapter() != null && count(rlv, VideoItem.class) == 2);
        assertTrue(findText(kan.getView(), "人物").isShown());
        assertNotNull(findText(rlv, "城市晨光"));

        View row = rlv.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the row's headimg starts inline playback, and the player is then looked up
        // inside that same row view.
        row.findViewById(R.id.headimg).performClick();
        final AliyunVodPlayerView player = player(row);
        assertNotNull("player in the row", player);
        waitFor("playing", () -> { idleFor(200); return player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started; });
        // The backend's play count is polled rather than asserted once, because it changes only
        // after the app's request is served.
        waitFor("play counted", () -> backend.playCount(202) == 1);

        findText(player, "全屏").performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        FullScreenVideoActivity fullScreen = org.robolectric.Robolectric.buildActivity(FullScreenVideoActivity.class, full).setup().get();
        assertSame(player, player(fullScreen.getWindow().getDecorView()));
        findText(player, "退出全屏").performClick();
        assertTrue(fullScreen.isFinishing());
        // Handing the result back and idling 700 ms must return the same player to the row, still
        // Started.
        shadowOf(main).receiveResult(full, Activity.RESULT_OK, null);
        idleFor(700);
        assertSame(player, player(row));
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player.getPlayerState());

        // With the player back in place, a tap on the row's text area opens the detail screen for
        // that video.
        row.findViewById(R.id.video_text_layout).performClick();
        VideoDetailActivity detail = startNext(main, VideoDetailActivity.class);
        assertEquals("城市晨光", text(detail, R.id.video_title));
    }

    /** A child tab shows its own videos; the second category's page lists its child category's rows. */
    @Test
    public void childTabsAndSecondCategory() throws Exception {
        MainActivity main = launchToMain();
        final RecyclerView rlv = openVideoFeed(main);
        NewsFragment tab = shownTab(main);
        ((View) findText(page(tab, 0).getView().findViewById(R.id.tabbar), "人物").getParent()).performClick();
        // The "人物" tab is clicked through the parent of its label in page 0's tabbar. The shared
        // feed must then shrink to that child's single row.
        waitFor("second child", () -> count(rlv, VideoItem.class) == 1);
        assertNotNull(findText(rlv, "身边的好人"));

        // Tapping the "微视频" label switches to page 1. Its list and its own child tabbar are
        // checked separately from page 0's.
        findText(tab.getView(), "微视频").performClick();
        final RecyclerView group = list(page(tab, 1));
        waitFor("second category", () -> group.getAdapter() != null && count(group, VideoItem.class) == 1);
        assertTrue(findText(page(tab, 1).getView().findViewById(R.id.tabbar), "公益短片").isShown());
        assertNotNull(findText(group, "公益短片：微光"));
        assertTrue(group.isShown());
    }

    /** Offline: the categories and pages that fail stop their spinners and load once the network is back. */
    @Test
    public void videoScreensRecoverFromLostNetwork() throws Exception {
        MainActivity main = launchToMain();
        openVideoFeed(main);
        NewsFragment tab = shownTab(main);
        setNetwork(false);
        final PullRefreshLayout kanSwipe = page(tab, 0).getView().findViewById(R.id.swipeRefreshLayout);
        // Refreshing is switched on by hand before the pull, so the following wait proves the
        // failed request switched the spinner off again.
        kanSwipe.setRefreshing(true);
        pull(kanSwipe);
        waitFor("kan refresh failed", () -> !kanSwipe.isRefreshing());

        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        // Page 1 has not loaded yet and the network is off, so selecting it must show the progress
        // layout with the failure text instead of a list.
        pager.setCurrentItem(1);
        waitFor("categories failed", () -> page(tab, 1).getView().findViewById(R.id.progress_layout).isShown()
                && findText(page(tab, 1).getView(), "加载失败，请检查网络").isShown());
        setNetwork(true);
        // Moving to page 0 and back to 1 selects the failed page again with the network on, which
        // must make it load its single row.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        final RecyclerView group = list(page(tab, 1));
        waitFor("second category", () -> count(group, VideoItem.class) == 1);
        setNetwork(false);
        final PullRefreshLayout groupSwipe = page(tab, 1).getView().findViewById(R.id.swipeRefreshLayout);
        groupSwipe.setRefreshing(true);
        pull(groupSwipe);
        waitFor("group refresh failed", () -> !groupSwipe.isRefreshing());
        setNetwork(true);

        // The full video list pages on after a failed page.
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        final RecyclerView all = videos.findViewById(R.id.rlv_rank);
        // The first page of the full video list holds ten rows. Scrolling far down while offline
        // asks for page 2, which must fail with the toast.
        waitFor("video list", () -> count(all, VideoItem.class) == 10);
        setNetwork(false);
        all.scrollBy(0, 100000);
        waitFor("page 2 failed", () -> "加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        setNetwork(true);
        // Scrolling up and down again asks for page 2 with the network on. 15 rows means five more
        // were appended after the first ten.
        all.scrollBy(0, -100000);
        all.scrollBy(0, 100000);
        waitFor("page 2", () -> count(all, VideoItem.class) == 15);
    }

    /** A page whose first category is empty keeps one set of tabs when chosen again. */
    @Test
    public void emptyCategoryChosenAgainKeepsItsTabs() throws Exception {
        // Reaches the backend's private store and its videos list by reflection, and removes every
        // video whose cat is 51 before the app starts.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(backend);
        Field videosField = store.getClass().getDeclaredField("videos");
        videosField.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<JSONObject> stored = (List<JSONObject>) videosField.get(store);
        // The removal holds the store's monitor, so code locking the same store sees the list
        // either before or after the change.
        synchronized (store) {
            stored.removeIf(v -> v.optInt("cat") == 51);
        }
        MainActivity main = launchToMain();
        main.findViewById(R.id.tab_video).performClick();
        idleFor(100);
        NewsFragment tab = shownTab(main);
        final android.view.ViewGroup kanTabs = page(tab, 0).getView().findViewById(R.id.tabbar);
        // Waits for the two child tabs and for the empty list view to be shown before switching
        // pages.
        waitFor("kan tabs", () -> kanTabs.getChildCount() == 2);
        waitFor("empty page", () -> page(tab, 0).getView().findViewById(R.id.rlv).isShown());
        ViewPager pager = tab.getView().findViewById(R.id.news_view_pager);
        // After switching away and back, settle lets any reload finish, and the tabbar must still
        // count exactly 2 children.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        settle();
        assertEquals(2, kanTabs.getChildCount());
    }
}
