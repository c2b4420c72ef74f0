package com.selravan.drpd.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.fragments.KanPdFragment;
import com.selravan.drpd.fragments.NewsFragment;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.DrApplication;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoTabTest extends NewsTestBase {

    /** Opens the video tab and waits for the first page's feed (城市影像 → 风光). */
    static RecyclerView openVideoFeed(MainActivity main) throws Exception {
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
        KanPdFragment kan = (KanPdFragment) page(tab, 0);
        final RecyclerView rlv = list(kan);
        waitFor("feed of the first child", () -> rlv.getAdapter() != null && count(rlv, VideoItem.class) == 2);
        assertTrue(findText(kan.getView(), "人物").isShown());
        assertNotNull(findText(rlv, "城市晨光"));

        View row = rlv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.headimg).performClick();
        final AliyunVodPlayerView player = player(row);
        assertNotNull("player in the row", player);
        waitFor("playing", () -> { idleFor(200); return player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started; });
        waitFor("play counted", () -> backend.playCount(202) == 1);

        findText(player, "全屏").performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        FullScreenVideoActivity fullScreen = org.robolectric.Robolectric.buildActivity(FullScreenVideoActivity.class, full).setup().get();
        assertSame(player, player(fullScreen.getWindow().getDecorView()));
        findText(player, "退出全屏").performClick();
        assertTrue(fullScreen.isFinishing());
        shadowOf(main).receiveResult(full, Activity.RESULT_OK, null);
        idleFor(700);
        assertSame(player, player(row));
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player.getPlayerState());

        row.findViewById(R.id.video_text_layout).performClick();
        VideoDetailActivity detail = startNext(main, VideoDetailActivity.class);
        assertEquals("城市晨光", ((android.widget.TextView) detail.findViewById(R.id.video_title)).getText().toString());
    }

    /** A child tab shows its own videos; the second category's page lists its child category's rows. */
    @Test
    public void childTabsAndSecondCategory() throws Exception {
        MainActivity main = launchToMain();
        final RecyclerView rlv = openVideoFeed(main);
        NewsFragment tab = shownTab(main);
        ((View) findText(page(tab, 0).getView().findViewById(R.id.tabbar), "人物").getParent()).performClick();
        waitFor("second child", () -> count(rlv, VideoItem.class) == 1);
        assertNotNull(findText(rlv, "身边的好人"));

        findText(tab.getView(), "微视频").performClick();
        final RecyclerView group = list(page(tab, 1));
        waitFor("second category", () -> group.getAdapter() != null && count(group, VideoItem.class) == 1);
        assertTrue(findText(page(tab, 1).getView().findViewById(R.id.tabbar), "公益短片").isShown());
        assertNotNull(findText(group, "公益短片：微光"));
        assertTrue(group.isShown());
    }
}
