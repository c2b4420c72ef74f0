/*
 * Wraps an android.media.MediaPlayer behind the SDK's PlayerState values. setLocalSource and start
 * reach preparePlayer, which releases any old player, builds a new one, wires its prepared,
 * completion, error and size callbacks, and moves the state to Preparing. The prepared callback
 * starts playback only when playWhenPrepared is set, so that flag carries the wish to play across
 * the asynchronous gap. Overlays are sibling children drawn in the order they were added. A
 * connectivity receiver is registered on attach and removed on detach or onDestroy, and it reports
 * only changes in connectivity.
 */
package com.selravan.alivideo.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.selravan.alivideo.view.control.ControlView;

/**
 * The app's video player: a SurfaceView that the platform MediaPlayer draws into, with a black
 * cover, a title bar, a tip (error or replay) and a full-screen button over it. One instance is
 * moved between pages, so it keeps its source and state while it has no parent.
 */
public class AliyunVodPlayerView extends FrameLayout {
    /**
     * Tag for VcPlayerLog lines, which are written only after enableNativeLog.
     */
    private static final String TAG = "AliyunVodPlayerView";

    /**
     * Colours for the control bar text, each held as an ARGB int and passed to setThemeColor.
     */
    public enum Theme {
        Red(0xFFE53935);

        private final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    /**
     * Told when the network goes away while the player is on screen, and when it comes back.
     */
    public interface NetConnectedListener {
        /**
         * The receiver below always passes true.
         */
        void onReNetConnected(boolean isReconnect);

        /**
         * Called once for each change to disconnected, not for every broadcast.
         */
        void onNetUnConnected();
    }

    private SurfaceView surfaceView;
    private View coverView;
    private TextView titleView;
    private TextView tipView;
    private ControlView controlView;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Tracks the MediaPlayer's lifecycle by hand. setState is the only writer, and start, pause
     * and releasePlayer branch on this value.
     */
    private IAliyunVodPlayer.PlayerState playerState = IAliyunVodPlayer.PlayerState.Idle;
    /**
     * Survives releasePlayer and onDestroy, so start can build a new player from it.
     */
    private AliyunLocalSource localSource;
    private String videoId;
    /**
     * Changed only in changeScreenMode, which also updates the control bar label to match.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * Used to reach the Activity window for the full-screen flags; it starts as the context the
     * view was built with.
     */
    private Context currentContext;
    /**
     * Copied into playWhenPrepared each time setLocalSource runs.
     */
    private boolean autoPlay = false;
    /**
     * Whether playback should begin once preparing ends: set by start and autoplay, cleared by
     * pause.
     */
    private boolean playWhenPrepared = false;
    /**
     * Set by onStop when playback was running, and consumed by onResume.
     */
    private boolean playingBeforeStop = false;
    /**
     * Together with a non-empty source title, decides whether the title bar is shown.
     */
    private boolean titleBarCanShow = false;
    /**
     * What a click on the tip does: replay from the start, or load the source again after an error.
     */
    private boolean tipIsReplay = false;
    /**
     * Natural video size taken from the size-changed callback; 0 means unknown, so fitSurface does
     * nothing.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean logEnabled = false;

    /**
     * The platform player streams without a local cache; the settings are kept for reference only.
     */
    private boolean cacheEnabled = false;
    private String cacheDir;
    private int cacheMaxDuration;
    private long cacheMaxSize;

    private ControlView.OnScreenModeClickListener onScreenModeClickListener;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private NetConnectedListener netConnectedListener;
    /**
     * Non-null exactly while the receiver is registered, so registering twice or unregistering
     * twice does nothing.
     */
    private BroadcastReceiver netReceiver;
    /**
     * Last connectivity seen. The receiver compares each broadcast against it, so repeated
     * broadcasts with the same state are ignored.
     */
    private boolean netConnected = true;

    public AliyunVodPlayerView(Context context) {
        super(context);
        currentContext = context;
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp in pixels, used as padding for the title and the tip.
        int padding = (int) (8 * density);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a player created later by preparePlayer can draw on this surface.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    // A player made before the surface existed gets its display here.
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The surface goes away whenever the view leaves a window; the player keeps its
                // position and draws again once a new surface is there.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        // Added first, so every overlay added after it draws on top of the video.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        // Stays hidden until setCoverBlack shows it.
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setBackgroundColor(0x66000000);
        titleView.setVisibility(GONE);
        // Pinned to the top, with its visibility decided only by updateTitleBar.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(padding * 2, padding, padding * 2, padding);
        tipView.setBackgroundColor(0x99000000);
        tipView.setVisibility(GONE);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipClick();
            }
        });
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlView = new ControlView(context);
        controlView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // The mode changes before the page hears of it, so a page that pauses on leaving
                // sees the full-screen mode and keeps its row.
                changeScreenMode(screenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
                if (onScreenModeClickListener != null) {
                    onScreenModeClickListener.onClick();
                }
            }
        });
        // Sits in the bottom end corner, above the other children.
        addView(controlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * enable, saveDir, maxDuration (seconds) and maxSize (MB) of a play cache.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        cacheEnabled = enable;
        cacheDir = saveDir;
        cacheMaxDuration = maxDuration;
        cacheMaxSize = maxSize;
    }

    public void setTheme(Theme theme) {
        // The enum's private colour field can be read here because Theme is nested in this class.
        controlView.setThemeColor(theme.color);
    }

    /**
     * When true, a new source starts playing as soon as it is prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTitleBarCanShow(boolean canShow) {
        titleBarCanShow = canShow;
        // Refreshes at once, so turning the flag on shows the title of a source that is already
        // set.
        updateTitleBar();
    }

    public void enableNativeLog() {
        logEnabled = true;
        // Turns on both the SDK's own log and this view's log method.
        VcPlayerLog.enableLog();
    }

    /**
     * The screen the player is shown on: its window goes full screen with the player.
     */
    public void setCurrentContext(Context context) {
        // changeScreenMode reads this context, so when the player moves to another Activity, set
        // it before switching the mode.
        currentContext = context;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setOnScreenModeClickListener(ControlView.OnScreenModeClickListener listener) {
        onScreenModeClickListener = listener;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        netConnectedListener = listener;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return playerState;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * Loads a new source in place of the current one; it plays once prepared when autoplay is on.
     */
    public void setLocalSource(AliyunLocalSource source) {
        localSource = source;
        // Drops the old player first, so its callbacks and state cannot mix with the new source.
        releasePlayer();
        hideTip();
        updateTitleBar();
        // Reset from autoPlay, so a start request made for the previous source does not carry
        // over.
        playWhenPrepared = autoPlay;
        preparePlayer();
    }

    /**
     * Plays, resumes, or replays a finished video. Without a prepared player the source is loaded
     * again and plays when ready.
     */
    public void start() {
        hideTip();
        playWhenPrepared = true;
        // Idle and Error build the player again from the source. Preparing only needs the flag,
        // since the prepared callback will start playback. Any other state calls startPlayer, and
        // from Completed MediaPlayer.start plays again from the beginning.
        switch (playerState) {
            case Idle:
            case Error:
                // With no source, Idle or Error only sets the flag.
                if (localSource != null) {
                    preparePlayer();
                }
                break;
            case Preparing:
                break;
            default:
                startPlayer();
                break;
        }
    }

    public void pause() {
        // Clearing the flag first also cancels an automatic start that is still waiting for
        // preparing to finish.
        playWhenPrepared = false;
        // Only a running player is paused; in other states the MediaPlayer is not touched.
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            mediaPlayer.pause();
            setState(IAliyunVodPlayer.PlayerState.Paused);
        }
    }

    /**
     * Resumes what onStop paused.
     */
    public void onResume() {
        if (playingBeforeStop) {
            playingBeforeStop = false;
            start();
        }
    }

    public void onStop() {
        // Recorded before pause changes the state to Paused.
        playingBeforeStop = playerState == IAliyunVodPlayer.PlayerState.Started;
        pause();
    }

    /**
     * Releases the platform player. The source and video id stay, so start loads it again.
     */
    public void onDestroy() {
        // Cleared so that a later onResume does not restart playback.
        playingBeforeStop = false;
        playWhenPrepared = false;
        releasePlayer();
        hideTip();
        // Does nothing if onDetachedFromWindow has already unregistered the receiver.
        unregisterNetReceiver();
    }

    /**
     * Hides the picture until the next video starts, so the last frame of the previous one is not
     * shown.
     */
    public void setCoverBlack() {
        // Only startPlayer hides the cover again.
        coverView.setVisibility(VISIBLE);
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
        controlView.setScreenModeStatus(mode);
        // With a context that is not an Activity, the window flags are skipped, but the view's
        // system UI flags still change.
        Activity activity = currentContext instanceof Activity ? (Activity) currentContext : null;
        if (mode == AliyunScreenMode.Full) {
            if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Hides the status and navigation bars; the sticky immersive flag makes them hide
            // again after a swipe shows them for a moment.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every flag set in the full-screen branch.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Shows errorMsg over the player; a click on it loads the source again.
     */
    public void showErrorTipView(int errorCode, int errorEvent, String errorMsg) {
        // The error code and event appear only in the log, not in the tip.
        log("error " + errorCode + "/" + errorEvent + ": " + errorMsg);
        // Stops playback under the tip. When onError calls this, the state is already Error, so
        // pause only clears playWhenPrepared.
        pause();
        // Makes the next tip click load the source again instead of replaying.
        tipIsReplay = false;
        tipView.setText(errorMsg + "，点击重试");
        tipView.setVisibility(VISIBLE);
    }

    /**
     * Offers to play the video again from the start.
     */
    public void showReplayTipView() {
        // The player itself is not touched here; the replay happens when the tip is clicked.
        tipIsReplay = true;
        tipView.setText("重新播放");
        tipView.setVisibility(VISIBLE);
    }

    private void onTipClick() {
        hideTip();
        if (tipIsReplay) {
            // Rewinds a finished video before start. In other states start resumes from the
            // current position.
            if (mediaPlayer != null && playerState == IAliyunVodPlayer.PlayerState.Completed) {
                mediaPlayer.seekTo(0);
            }
            start();
        } else if (localSource != null) {
            releasePlayer();
            playWhenPrepared = true;
            preparePlayer();
        }
    }

    private void hideTip() {
        tipView.setVisibility(GONE);
    }

    private void updateTitleBar() {
        // All three conditions must hold. When the bar is hidden, its old text is left as it was.
        boolean show = titleBarCanShow && localSource != null && !TextUtils.isEmpty(localSource.getTitle());
        if (show) {
            titleView.setText(localSource.getTitle());
        }
        titleView.setVisibility(show ? VISIBLE : GONE);
    }

    private void setState(IAliyunVodPlayer.PlayerState state) {
        playerState = state;
        log("state " + state);
    }

    private void log(String msg) {
        if (logEnabled) {
            VcPlayerLog.d(TAG, msg);
        }
    }

    private void preparePlayer() {
        releasePlayer();
        // Reset so that fitSurface waits for the new video's size.
        videoWidth = 0;
        videoHeight = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The page's listener runs before startPlayer, so it sees the Prepared state.
                setState(IAliyunVodPlayer.PlayerState.Prepared);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (playWhenPrepared) {
                    startPlayer();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Cleared so that nothing starts by itself; start sets the flag again.
                playWhenPrepared = false;
                setState(IAliyunVodPlayer.PlayerState.Completed);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(IAliyunVodPlayer.PlayerState.Error);
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                showErrorTipView(what, extra, "视频播放出错");
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // The size can also change during playback, and each change refits the surface.
                fitSurface();
            }
        });
        // Without a surface yet, surfaceCreated attaches the player later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(localSource.getSource());
            // prepareAsync returns before preparing has finished; the prepared or error callback
            // reports the outcome.
            mediaPlayer.prepareAsync();
            setState(IAliyunVodPlayer.PlayerState.Preparing);
        } catch (Exception e) {
            log("cannot load " + localSource.getSource() + ": " + e);
            setState(IAliyunVodPlayer.PlayerState.Error);
            // 0 and -1 are written only to the log line in showErrorTipView.
            showErrorTipView(0, -1, "视频加载失败");
        }
    }

    private void startPlayer() {
        // Callers reach this only in states in which a MediaPlayer exists.
        mediaPlayer.start();
        setState(IAliyunVodPlayer.PlayerState.Started);
        // Removes the cover that setCoverBlack put up.
        coverView.setVisibility(GONE);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is called only from started or paused playback; in other states the player is
            // released directly.
            if (playerState == IAliyunVodPlayer.PlayerState.Started || playerState == IAliyunVodPlayer.PlayerState.Paused) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The state becomes Idle even when no player existed.
        setState(IAliyunVodPlayer.PlayerState.Idle);
    }

    /**
     * Sizes the surface to the video's aspect ratio inside this view.
     */
    private void fitSurface() {
        int width = getWidth();
        int height = getHeight();
        // Before layout or before the video size is known, there is nothing to compute.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        int surfaceWidth = width;
        // Fits the width first, then the height if the width overflows it. In a 1080x600 view, a
        // 1920x1080 video gives 1080*1080/1920 = 607 rows, more than 600, so the height is 600 and
        // the width 600*1920/1080 = 1066, truncated.
        int surfaceHeight = width * videoHeight / videoWidth;
        if (surfaceHeight > height) {
            surfaceHeight = height;
            surfaceWidth = height * videoWidth / videoHeight;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Setting new params only on a change avoids a needless layout pass.
        if (params.width != surfaceWidth || params.height != surfaceHeight) {
            params.width = surfaceWidth;
            params.height = surfaceHeight;
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the new surface params take effect in a later layout pass, not during the
        // current one.
        post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerNetReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNetReceiver();
        super.onDetachedFromWindow();
    }

    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void registerNetReceiver() {
        if (netReceiver != null) {
            return;
        }
        // The starting value is taken at registration, so a first broadcast that repeats the
        // current state is ignored.
        netConnected = isNetConnected();
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = isNetConnected();
                if (connected == netConnected) {
                    return;
                }
                netConnected = connected;
                log(connected ? "network back" : "network lost");
                if (netConnectedListener != null) {
                    if (connected) {
                        netConnectedListener.onReNetConnected(true);
                    } else {
                        netConnectedListener.onNetUnConnected();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the overload with a flag is used, and RECEIVER_NOT_EXPORTED keeps other apps
        // from sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().getApplicationContext().registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(netReceiver, filter);
        }
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            // Unregisters on the application context, the same context it was registered on.
            getContext().getApplicationContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }
}
