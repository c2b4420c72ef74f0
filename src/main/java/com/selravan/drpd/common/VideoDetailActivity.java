/*
 * Shows one video's details (title, publish time, description) next to a player kept in a 16:9
 * box. The data arrives either as a ContentValues "info" extra with the player taken from the
 * application, or, when a positive "vid" extra is given, from a detail request that builds a new
 * player through VideoUtils. Both paths end in initActivity, which fills the text, sizes the
 * layouts and calls initAliyunPlayerView to attach the player and either resume it or load a new
 * source. Full-screen mode stores the player on the application before opening
 * FullScreenVideoActivity and reattaches it on return. The lifecycle methods pause, stop or
 * destroy the player.
 */
package com.selravan.drpd.common;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.utils.FixedToastUtils;
import com.selravan.alivideo.utils.ScreenUtils;
import com.selravan.alivideo.view.control.ControlView;
import com.selravan.alivideo.view.tipsview.ErrorInfo;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.main.DrApplication;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ShareUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ViewUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Locale;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements CancelAdapt {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Bound by VideoDetailActivity_ViewBinding. It shows the spinner or the error state while the
     * detail request runs.
     */
    ProgressLayout progressLayout;
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Holds the video fields, read by key: title, create_time, desc, video_id, video_url, id, url,
     * share_desc and share_pic.
     */
    private ContentValues videoInfo;
    private LinearLayout videoLayout;
    /**
     * Request code that marks the return from FullScreenVideoActivity in onActivityResult.
     */
    private final static int VIDEO_FULLSCREEN_CODE = 258;
    /**
     * Set by the network listener. onCompletion uses it to choose between the no-network tip and
     * the replay tip.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the raw id from the intent, which may be null. onDestroy checks it again to decide
     * whether this screen destroys its player.
     */
    private String vid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoActionTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中");
        // A missing or non-positive vid selects the prepared-info path. For example, vid "0" uses
        // the "info" extra and the application's player, while vid "12" loads its data over the
        // network first.
        String vid = getIntent().getStringExtra("vid");
        this.vid = vid;
        if (vid == null || Integer.parseInt(vid) <= 0) {
            videoInfo = getIntent().getParcelableExtra("info");
            mAliyunVodPlayerView = ((DrApplication) getApplication()).getAliyunVodPlayerView(this);
            // Without info there is nothing to show, so the screen closes at once.
            if (videoInfo == null) {
                finish();
            } else {
                initActivity();
            }
        } else {
            // getData's callback fills videoInfo later, so the spinner covers the screen until
            // that callback runs.
            progressLayout.init();
            progressLayout.showProgress(true);
            getData();
        }
    }

    /**
     * 获取视频信息
     */
    private void getData() {
        // With errcode 0, the response's "data" object becomes videoInfo and a new player is
        // built. Any other errcode shows errmsg and closes the screen.
        RequestUtils.SharedInstance(this).getVideoDetail(vid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The spinner is hidden before parsing, so it is gone whether parsing succeeds or
                // throws.
                progressLayout.showProgress(false);
                String result = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("errcode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        videoInfo = JSONParser.convertJsonToContentValue(data);
                        // initAliyunPlayerView compares and stores "video_id", so the payload's
                        // "id" is copied under that key.
                        videoInfo.put("video_id", videoInfo.getAsString("id"));
                        // Unlike the info path, this path builds its own player, and onDestroy
                        // destroys it later.
                        mAliyunVodPlayerView = VideoUtils.getVideo(VideoDetailActivity.this);
                        initActivity();
                    } else {
                        ToastUtils.show(VideoDetailActivity.this, jsonObject.getString("errmsg"));
                        finish();
                    }
                } catch (Exception e) {
                    // Parse errors are only reported, and the screen is left without content.
                    MobclickAgent.reportError(VideoDetailActivity.this, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network failure the error view stays in place of the content.
                progressLayout.showError();
            }
        });
    }

    /**
     * Needs videoInfo and mAliyunVodPlayerView to be set. Both onCreate paths and getData set them
     * before calling this.
     */
    private void initActivity() {
        TextView title = findViewById(R.id.video_title);
        title.setText(videoInfo.getAsString("title"));
        TextView time = findViewById(R.id.video_time);
        time.setText(String.format(Locale.CHINESE, "发布时间:%s", videoInfo.getAsString("create_time")));
        TextView desc = findViewById(R.id.video_desc);
        desc.setText(videoInfo.getAsString("desc"));

        videoLayout = findViewById(R.id.video_detail_layout);
        LinearLayout cover = findViewById(R.id.cover_black);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        // Height of a 16:9 box at full screen width. For example, 1080 px wide gives 9*1080/16 =
        // 607.5, cut to 607. The video layout below gets the same height.
        coverParams.height = (int) (9.0f * ScreenUtils.getWidth(this) / 16.0f);
        cover.setLayoutParams(coverParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.height = (int) (9.0f * ScreenUtils.getWidth(this) / 16.0f);
        videoLayout.setLayoutParams(layoutParams);
        initAliyunPlayerView();
    }

    /**
     * Called by the share button through the view binding. An empty or missing share_desc falls
     * back to the video url as the text, and an empty or missing share_pic falls back to the
     * bundled share_logo image.
     */
    public void doShare(View view) {
        String shareDesc = videoInfo.getAsString("share_desc");
        String share_pic = videoInfo.getAsString("share_pic");
        new ShareUtils(this)
                .shareWeb(videoInfo.getAsString("url"),
                        videoInfo.getAsString("title"),
                        (shareDesc == null || shareDesc.isEmpty()) ? videoInfo.getAsString("url") : shareDesc,
                        (share_pic == null || share_pic.isEmpty()) ? R.mipmap.share_logo : share_pic)
                .setOnShareResult(new ShareUtils.OnShareResult() {
                    @Override
                    public void shareResult(int i, SHARE_MEDIA share_media) {
                        // Only a result code of 0 shows the success toast.
                        if (i == 0) {
                            ToastUtils.show(VideoDetailActivity.this, "分享成功");
                        }
                    }
                }).doShare();
    }


    private void initAliyunPlayerView() {
        // The player may still sit in another layout, and a view can have only one parent, so it
        // is detached before being added here.
        ViewUtils.removeSelf(mAliyunVodPlayerView);
        videoLayout.addView(mAliyunVodPlayerView);
        mAliyunVodPlayerView.setTitleBarCanShow(true);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setCurrentContext(this);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        // A matching id means the player already holds this video, so playback just resumes.
        // Otherwise the URL is stored, the cover is blanked, the new id is recorded, the source is
        // loaded and a view-count request is sent.
        if (videoInfo.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())) {
            mAliyunVodPlayerView.start();
        } else {
            // setPlaySource reads the URL from this static field, so the field must be set first.
            PlayParameter.PLAY_PARAM_URL = videoInfo.getAsString("video_url");
            mAliyunVodPlayerView.setCoverBlack();
            mAliyunVodPlayerView.setVideoId(videoInfo.getAsString("video_id"));
            setPlaySource();
            RequestUtils.SharedInstance(this).countVideo(videoInfo.getAsString("id"));
        }
        mAliyunVodPlayerView.enableNativeLog();
        initScreenListener();
    }

    /**
     * Runs again on resume and after returning from full screen, so the player's context and its
     * screen-mode click point back at this activity.
     */
    private void initScreenListener() {
        mAliyunVodPlayerView.setCurrentContext(this);
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                ((DrApplication) getApplication()).setAliyunVodPlayerView(mAliyunVodPlayerView);
                startActivityForResult(new Intent(VideoDetailActivity.this, FullScreenVideoActivity.class), VIDEO_FULLSCREEN_CODE);
            }
        });
    }

    /**
     * Reached through MyPrepareListener once the source is ready.
     */
    private void onPrepared() {
        FixedToastUtils.show(getApplicationContext(), R.string.toast_prepare_success);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from full screen: clear the full-screen flag, restore the system UI, move the
        // player back into videoLayout and rebind its listener.
        if (requestCode == VIDEO_FULLSCREEN_CODE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewUtils.removeSelf(mAliyunVodPlayerView);
            videoLayout.addView(mAliyunVodPlayerView);
            initScreenListener();
            // Playback restarts 600 ms after the player is reattached, posted on the main thread's
            // handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAliyunVodPlayerView.start();
                }
            }, 600);
        }
    }

    /**
     * With no network, the no-network tip appears only when the play type is "vidsts", while
     * VideoUtils sets the type to "localSource". In every other case the replay tip is shown.
     */
    private void onCompletion() {
        FixedToastUtils.show(getApplicationContext(), R.string.toast_play_compleion);
        if (currentError == ErrorInfo.UnConnectInternet) {
            if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, -1, "当前网络不可用");
            }
        } else {
            mAliyunVodPlayerView.showReplayTipView();
        }
    }

    /**
     * The three listeners hold the activity through weak references, so the player's callbacks do
     * not keep a finished activity alive. Once the reference is cleared, the event is dropped.
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {

        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyCompletionListener(VideoDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Any reconnect, whatever isReconnect is, clears the error, so the next completion shows the
     * replay tip again.
     */
    private void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
    }

    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }


    /**
     * Forwards network loss and reconnection to the activity through a weak reference.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<VideoDetailActivity> weakReference;

        public MyNetConnectedListener(VideoDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            VideoDetailActivity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }


    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<VideoDetailActivity> activityWeakReference;

        public MyPrepareListener(VideoDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared() {
            VideoDetailActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    /**
     * 设置播放地址
     */
    private void setPlaySource() {
        // Builds a local source from the static PLAY_PARAM_URL, titled with the video's title. It
        // is handed to the player only if a player exists.
        AliyunLocalSource.AliyunLocalSourceBuilder al = new AliyunLocalSource.AliyunLocalSourceBuilder();
        al.setSource(PlayParameter.PLAY_PARAM_URL);
        String scheme = Uri.parse(PlayParameter.PLAY_PARAM_URL).getScheme();
        if ("rtmp".equals(scheme)) {
            al.setTitle("");
        }
        al.setTitle(videoInfo.getAsString("title"));
        AliyunLocalSource aliyunLocalSource = al.build();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setLocalSource(aliyunLocalSource);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the screen-mode click on resume, since the full-screen screen may have taken
        // over the player in between.
        if (mAliyunVodPlayerView != null) {
            initScreenListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            // Android calls onPause before onStop, so playback is already paused when the player's
            // onStop runs.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the player is only created once the detail request succeeded
        if (vid != null && Integer.parseInt(vid) > 0 && mAliyunVodPlayerView != null) {
            // Only the id path destroys its player. A player taken from the application is just
            // paused here, and the application's reference is cleared in both cases.
            mAliyunVodPlayerView.pause();
            mAliyunVodPlayerView.onDestroy();
        }
        ((DrApplication) getApplicationContext()).setAliyunVodPlayerView(null);
    }

    @Override
    public void finish() {
        // Detaching lets the shared player be attached elsewhere once this screen closes.
        // RESULT_OK is only set when a player exists, before finishing hands the result on.
        if (mAliyunVodPlayerView != null) {
            // videoLayout is still null when finish runs before initActivity, for example when the
            // info extra is missing after the application's player was taken.
            if (videoLayout != null)
                videoLayout.removeView(mAliyunVodPlayerView);
            setResult(RESULT_OK);
        }
        super.finish();
    }


    /**
     * Adds nothing to the default focus handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


}
