/*
 * Drives the video detail screen end to end. A tap on a feed row's text area opens
 * VideoDetailActivity, and its player is polled until Started. The player is then moved into
 * FullScreenVideoActivity and back, run to completion by advancing the clock, and checked for its
 * replay button and share board. Both tests reach the screen through openDetail, which reuses
 * VideoTabTest.openVideoFeed, and they read play counts from the inherited backend.
 */
package com.selravan.drpd.news;

import static com.selravan.drpd.news.VideoTabTest.openVideoFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class VideoDetailTest extends NewsTestBase {

    /**
     * Registers the video first, then taps the text area at adapter position 0 of the feed and
     * returns the VideoDetailActivity that startNext gives for that tap.
     */
    private VideoDetailActivity openDetail() throws Exception {
        registerVideo();
        MainActivity main = launchToMain();
        openVideoFeed(main).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.video_text_layout).performClick();
        return startNext(main, VideoDetailActivity.class);
    }

    /** Detail: texts, plays with the prepare and completion tips, full screen and back, share. */
    @Test
    public void detailPlaysGoesFullScreenAndShares() throws Exception {
        VideoDetailActivity detail = openDetail();
        assertEquals("城市晨光", text(detail, R.id.video_title));
        assertEquals("发布时间:2025-06-28 10:00", text(detail, R.id.video_time));
        assertEquals("城市晨光，欢迎观看。", text(detail, R.id.video_desc));
        final AliyunVodPlayerView player = player(detail.findViewById(R.id.video_detail_layout));
        // Each poll idles 200 ms inside the condition, so the player gets scheduler time between
        // state checks instead of being read repeatedly at one instant.
        waitFor("playing", () -> { idleFor(200); return player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started; });
        assertEquals("视频准备完成", ShadowToast.getTextOfLatestToast());
        // Exactly one play is counted for video 202, the video behind the first feed row.
        assertEquals(1, backend.playCount(202));

        findText(player, "全屏").performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        // The recorded intent does not run by itself, so the full-screen activity is built from it
        // by hand. assertSame proves the same player instance was moved into its window rather
        // than a second player created.
        FullScreenVideoActivity fullScreen = Robolectric.buildActivity(FullScreenVideoActivity.class, full).setup().get();
        assertSame(player, player(fullScreen.getWindow().getDecorView()));
        findText(player, "退出全屏").performClick();
        assertTrue(fullScreen.isFinishing());
        // The result is handed back to the detail screen explicitly. 700 ms of idling then lets
        // the player return into video_detail_layout, where it must still be Started.
        shadowOf(detail).receiveResult(full, Activity.RESULT_OK, null);
        idleFor(700);
        assertSame(player, player(detail.findViewById(R.id.video_detail_layout)));
        assertTrue(findText(player, "全屏").isShown());
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player.getPlayerState());

        // Advancing the clock 31 seconds carries playback past its end, so the state turns
        // Completed and the completion toast and replay button appear.
        idleFor(31000);
        assertEquals(IAliyunVodPlayer.PlayerState.Completed, player.getPlayerState());
        assertEquals("视频播放完成", ShadowToast.getTextOfLatestToast());
        assertTrue(findText(player, "重新播放").isShown());

        detail.findViewById(R.id.btn_share).performClick();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("share board", board);
        // Item 1 of the share board's list is clicked, and after 100 ms the success toast must be
        // the latest one.
        board.getListView().performItemClick(null, 1, 1);
        idleFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** With the network gone the finished video offers no replay (a local source has no offline tip). */
    @Test
    public void completionWithoutNetworkOffersNoReplay() throws Exception {
        VideoDetailActivity detail = openDetail();
        final AliyunVodPlayerView player = player(detail.findViewById(R.id.video_detail_layout));
        waitFor("playing", () -> { idleFor(200); return player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started; });
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network becomes a disconnected Wi-Fi entry, and CONNECTIVITY_ACTION
        // is broadcast so receivers of that action learn of the loss before playback ends.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(31000);
        assertEquals("视频播放完成", ShadowToast.getTextOfLatestToast());
        View replay = findText(player, "重新播放");
        // The replay view passes if it is absent or merely hidden.
        assertTrue(replay == null || !replay.isShown());
    }
}
