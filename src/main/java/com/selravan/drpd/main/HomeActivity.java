/*
 * Shows a paged home feed in a RecyclerView, fetching one page per request as the list nears its
 * end, and plays videos inline through a player view obtained from the application object.
 * Scrolling, pull-to-refresh and the error view's retry all go through getData, whose reply
 * handleData turns into header, video and activity items appended to itemList. currentPlayIndex
 * records which VideoItem holds the player, and it is -1 when none does. Rotating to landscape
 * moves that player into videoLayout, and rotating back to portrait returns it to its item.
 * Location starts once permission is granted, and a successful fix is saved to preferences.
 */
package com.selravan.drpd.main;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.utils.ScreenUtils;
import com.selravan.alivideo.widget.AliyunScreenMode;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.HomeHeaderItem;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.PermissionUtils;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.SPHelper;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ClickImageView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the click listener of every VideoItem. The id passed to onItemClick picks between
 * playing inline (1) and opening the detail screen (2).
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,AMapLocationListener {
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.back_top)
    ClickImageView backTop;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;

    /**
     * Stays null until startLocation runs, so location callbacks only arrive after permission has
     * been granted.
     */
    private AMapLocationClient mlocationClient = null;
    private LinearLayoutManager layoutManager;
    private RecyclerViewAdapter itemAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private long timePoint = 0;
    /**
     * Number of the last page requested. It is 0 before the first load, and getData increments it
     * before sending, so handleData sees the page it is parsing.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first getData passes its guard. After that, each reply's list.count
     * replaces it.
     */
    private int totalPages = 1;
    /**
     * Blocks a second request while one is in flight. The scroll listener and getData both check
     * it.
     */
    private boolean isLoading = false;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Index in itemList of the VideoItem showing the player, or -1 when no item holds it. Any
     * value of 0 or more must point at a VideoItem, because it is cast without a check.
     */
    private int currentPlayIndex = -1;

    /**
     * Number of rows left before the end at which the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    /**
     * Request codes told apart in onRequestPermissionsResult. Only the location code leads to
     * further work.
     */
    private static final int PERMISSION_LOCATION_CODE = 1;
    private static final int PERMISSION_CODE = 2;

    /**
     * On each scroll this listener does three things: it stops inline playback once the playing
     * row leaves the screen, it toggles the back-to-top button, and it requests the next page.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastItem=layoutManager.findLastVisibleItemPosition();

            // The stop only applies in small mode, so full-screen playback goes on while the list
            // underneath moves.
            if(currentPlayIndex>=0 && (currentPlayIndex<firstVisibleItemPosition || currentPlayIndex>lastItem)){
                    if(itemList!=null && mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Small){
                    doStopPlay(currentPlayIndex);
                    currentPlayIndex=-1;
                    }
            }


            // Position 0 is the banner header added with page 1, so the button shows only once
            // that row has scrolled away.
            if(firstVisibleItemPosition<1){
                backTop.setVisibility(View.INVISIBLE);
            }else{
                backTop.setVisibility(View.VISIBLE);
            }
            if (dy >= 0 && !isLoading) {
                // Example: 20 items, 6 on screen and the first visible at 10 give 20-6=14, which
                // is at most 10+5=15, so the next page is fetched. dy of 0 also passes, so a
                // layout pass with no scroll can trigger a load too.
                if (totalItemCount - visibleItemCount <= (firstVisibleItemPosition + VISIBLE_THRESHOLD) ) {
                    getData();
                }
            }
        }
    };

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the error view resets paging to the same state as the first load and sets
            // the adapter's load state back to 1; like refresh, it first detaches the player.
            if(currentPlayIndex>=0){
                doStopPlay(currentPlayIndex);
                currentPlayIndex=-1;
            }
            page=0;
            totalPages=1;
            isLoading=false;
            itemList.clear();
            itemAdapter.updateLoadState(1);
            itemAdapter.notifyDataSetChanged();

            progressLayout.showProgress(true);
            getData();
        }
    };

    /**
     * Repeats the retry listener's steps. Setting page to 0 and totalPages to 1 lets getData fetch
     * page 1 again, which re-adds the banner header.
     */
    private PullRefreshLayout.OnRefreshListener onRefreshListener=new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if(currentPlayIndex>=0){
                doStopPlay(currentPlayIndex);
                currentPlayIndex=-1;
            }
            page=0;
            totalPages=1;
            isLoading=false;
            itemList.clear();
            itemAdapter.updateLoadState(1);
            itemAdapter.notifyDataSetChanged();

            progressLayout.showProgress(true);
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initActivity, because initActivity uses the bound view
        // fields right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        initActivity();
    }

    /**
     * The list and adapter must exist before getData, because replies append to itemList and then
     * notify itemAdapter. Setting needLoadMore and load state 1 lets the adapter show its loading
     * footer until the last page arrives.
     */
    private void initActivity(){
        progressLayout.init();
        progressLayout.showProgress(true);

        layoutManager=new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList=new ArrayList<>();
        itemAdapter=new RecyclerViewAdapter(this,itemList);
        itemAdapter.setNeedLoadMore(true);
        rlv.setAdapter(itemAdapter);
        rlv.addOnScrollListener(onScrollListener);

        pullRefreshLayout.setOnRefreshListener(onRefreshListener);
        progressLayout.setRetryListener(onClickListener);
        initVideo();
        getData();
        requestPermission();
        requestLocationPermission();
    }

    /**
     * Takes the player view held by the application and points it at this activity. onResume
     * repeats that step whenever the screen comes back.
     */
    private void initVideo(){
        DrApplication app=(DrApplication)this.getApplication();
        mAliyunVodPlayerView = app.getAliyunVodPlayerView(HomeActivity.this);

        //设置当前context
        mAliyunVodPlayerView.setCurrentContext(this);
    }

    /**
     * HomeActivity_ViewBinding wires this to the back_top view. It jumps straight to the first row
     * without animating.
     */
    public void btnClick(View view){
        switch(view.getId()){
            case R.id.back_top:
                rlv.scrollToPosition(0);
                break;
        }
    }

    /**
     * Returns without doing anything once the last page is loaded or while a request is pending.
     * isLoading is cleared only after a reply has been parsed, so when a request fails, scrolling
     * cannot retry it; refresh and retry reset the flag.
     */
    private void getData(){
        if(page>=totalPages || isLoading){
            return;
        }
        page++;
        isLoading=true;

        RequestUtils.SharedInstance(this).getNewHomeData(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The bytes are decoded with the platform default charset before being parsed as
                // JSON.
                String str=new String(bytes);
                try{
                    handleData(str);
                    isLoading=false;
                    pullRefreshLayout.setRefreshing(false);
                }catch(Exception ex){
                    ex.printStackTrace();
                    // A reply that can't be read ends like a failed request; retry starts over.
                    pullRefreshLayout.setRefreshing(false);
                    progressLayout.showError();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                pullRefreshLayout.setRefreshing(false);
                progressLayout.showError();
            }
        });
    }

    /**
     * Parses one page of the feed. An errcode of 1 shows errmsg and hides the progress view
     * without adding items. Otherwise page 1 first adds a HomeHeaderItem built from data.banner,
     * and then each entry of data.list.data becomes a VideoItem when is_video is 1, or a
     * HomeActivityItem in any other case.
     */
    private void handleData(String data) throws Exception{
        JSONObject json = new JSONObject(data);
        if(json.getInt("errcode")==1){
            ToastUtils.show(this,json.getString("errmsg"));
            progressLayout.showProgress(false);
            return;
        }

        JSONObject jsonData=json.getJSONObject("data");
        //process header item
        if(page==1) {
            ArrayList<ContentValues> headerList = JSONParser.convertJSONArrayToList(jsonData.getJSONArray("banner"));
            HomeHeaderItem headerItem = new HomeHeaderItem(this, headerList);
            itemList.add(headerItem);
        }
        //process list item
        JSONObject jsonList=jsonData.getJSONObject("list");
        // This count bounds paging. With a count of 3, after page 3 arrives page>=totalPages
        // holds, so the adapter switches to load state 0 and getData stops sending requests.
        totalPages=jsonList.getInt("count");

        ArrayList<ContentValues> list=JSONParser.convertJSONArrayToList(jsonList.getJSONArray("data"));
        for (int i = 0; i < list.size(); i++) {
            ContentValues content=list.get(i);
            // getAsInteger returns an Integer. An entry without is_video throws when it is unboxed
            // here, and onSuccess's catch turns that into the error view.
            if (content.getAsInteger("is_video") == 1) {
                VideoItem item=new VideoItem(this,content);
                item.setItemClickListener(this);
                itemList.add(item);
            } else {
                HomeActivityItem item = new HomeActivityItem(this, content);
                itemList.add(item);
            }
        }

        if(page>=totalPages){
            itemAdapter.updateLoadState(0);
        }
        itemAdapter.notifyDataChanged();
        progressLayout.showProgress(false);
    }

    /**
     * While the player is in full screen, any key first drops it back to small mode and returns
     * false without reaching super. Back then needs two presses within 2000 ms to exit. Example: a
     * press at t=0 shows the toast; a press at t=1500 goes to super, but a press at t=2500 shows
     * the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - timePoint >= 2000) {
                timePoint = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The application supplies the player view, and this is where it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止播放并释放播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
        }
    }

    /**
     * Attaches the player to the item at pos and records that index. When the item's video_id
     * equals the id the player already holds, playback resumes. Otherwise the cover is blanked,
     * the shared static PlayParameter fields are overwritten, and a new local source is built from
     * video_url and title.
     */
    private void setPlaySource(int pos){
        currentPlayIndex=pos;
        VideoItem item=(VideoItem)itemList.get(pos);
        item.doPlay(mAliyunVodPlayerView);
        ContentValues itemData=item.getItemData();

        if(itemData.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())){
            //同一视频，继续播放
            mAliyunVodPlayerView.start();
        }else{
            mAliyunVodPlayerView.setCoverBlack();
            PlayParameter.PLAY_PARAM_URL = itemData.getAsString("video_url");
            PlayParameter.PLAY_PARAM_TITLE = itemData.getAsString("title");
            mAliyunVodPlayerView.setVideoId(itemData.getAsString("video_id"));
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(PlayParameter.PLAY_PARAM_URL);
            asb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
            AliyunLocalSource mAliyunLocalSource = asb.build();
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setLocalSource(mAliyunLocalSource);
            }
        }

    }

    /**
     * Pauses playback and takes the player out of the item at pos. currentPlayIndex stays
     * unchanged, so callers reset it themselves unless they assign a new index right after.
     */
    private void doStopPlay(int pos){
        mAliyunVodPlayerView.pause();
        VideoItem oitem=(VideoItem)itemList.get(pos);
        oitem.doStop(mAliyunVodPlayerView);
    }

    /**
     * position indexes itemList directly. For id 1 the previous item is stopped without resetting
     * currentPlayIndex, because setPlaySource overwrites it at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(id==1){
            if(currentPlayIndex>=0) {
                doStopPlay(currentPlayIndex);
            }
            //playing logic
            setPlaySource(position);
        }

        if(id==2){
            if(currentPlayIndex>=0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex=-1;
            }

            VideoItem item=(VideoItem)itemList.get(position);
            Intent intent=new Intent(this,VideoDetailActivity.class);
            intent.putExtra("info",item.getItemData());
            // The item's full ContentValues goes to the detail screen under "info", with request
            // code 101.
            startActivityForResult(intent,101);
        }
    }

    /**
     * Portrait leaves full screen. Landscape hides the status bar only when isStrangePhone returns
     * false, but it moves the player into videoLayout either way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //显示状态栏
            exitFullscreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //非刘海屏全屏
            if (!isStrangePhone()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
            }
            //设置view的布局，宽高之类
            fullscreen();
        }
    }

    /**
     * Re-points the application-provided player at this activity and hides its title bar, matching
     * the small-mode state that exitFullscreen also sets.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //其他页面返回或者锁屏等页面恢复页面时，需要调用该方法设置view类型
        if(mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setCurrentContext(this);
            mAliyunVodPlayerView.setTitleBarCanShow(false);
        }
    }

    /**
     * In full screen the player is only paused, so currentPlayIndex and the full-screen layout
     * survive the pause. In small mode the inline item is stopped and the index cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mAliyunVodPlayerView==null){
            return;
        }

        if( mAliyunVodPlayerView.getScreenMode() ==AliyunScreenMode.Full){
            mAliyunVodPlayerView.pause();
            return;
        }

        if(currentPlayIndex>=0){
            doStopPlay(currentPlayIndex);
            currentPlayIndex=-1;
        }
    }

    /**
     * Does nothing when no item is playing inline. Otherwise it hides the header, detaches the
     * player from its VideoItem and adds it to videoLayout. The later cast to
     * LinearLayout.LayoutParams depends on that parent.
     */
    public void fullscreen() {
        if(currentPlayIndex<0){
            return;
        }

        headerLayout.setVisibility(View.GONE);
        VideoItem item=(VideoItem)itemList.get(currentPlayIndex);
        item.doStop(mAliyunVodPlayerView);
        videoLayout.addView(mAliyunVodPlayerView);

        mAliyunVodPlayerView.setTitleBarCanShow(true);
        mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //改变view到全屏状态下
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    /**
     * Reverses fullscreen. The height becomes 9/16 of the screen width (1080 px gives 607 after
     * truncating 607.5), and then the player is removed from videoLayout and handed back to the
     * VideoItem at currentPlayIndex.
     */
    public void exitFullscreen() {
        if(currentPlayIndex<0){
            return;
        }
        headerLayout.setVisibility(View.VISIBLE);
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        //改变view
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
        lp.height = (int) (ScreenUtils.getWidth(getApplicationContext()) * 9.0f / 16);
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        videoLayout.removeView(mAliyunVodPlayerView);
        if(currentPlayIndex>=0){
            VideoItem item=(VideoItem)itemList.get(currentPlayIndex);
            item.doPlay(mAliyunVodPlayerView);
        }
    }

    /**
     * The result of this request only reaches onRequestPermissionsResult, and nothing there
     * depends on it.
     */
    private void requestPermission(){
        if(!PermissionUtils.checkBasePermission(this)) {
            PermissionUtils.requestBasePermission(this,PERMISSION_CODE);
        }
    }

    /**
     * With permission already granted, location starts at once. Otherwise it starts from
     * onRequestPermissionsResult if the user grants it.
     */
    private void requestLocationPermission(){
        if(!PermissionUtils.checkLocationPermission(this)) {
            PermissionUtils.requestLocationPermission(this,PERMISSION_LOCATION_CODE);
        } else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_CODE:
                // An empty grantResults array, as when the dialog is dismissed, skips both
                // branches.
                if (grantResults.length > 0) {
                    int storageResult = grantResults[0];
                }
                break;
            case PERMISSION_LOCATION_CODE:
                if (grantResults.length > 0) {
                    int locationResult = grantResults[0];
                    //授权成功则开始定位
                    if (locationResult == PackageManager.PERMISSION_GRANTED) {
                        startLocation();
                    }
                }
                break;
        }

    }

    /**
     * Each call builds a new client in high-accuracy mode that repeats every 2000 ms, reporting to
     * onLocationChanged until a success stops it.
     */
    private void startLocation(){
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求，启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Coordinates are stored as strings under the "HomeActivity"
        // preferences, and location then stops. Failures are only logged, and the client keeps
        // trying.
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            SPHelper.saveSpValue(this,"HomeActivity","lat",String.valueOf(aMapLocation.getLatitude()));
            SPHelper.saveSpValue(this,"HomeActivity","lng",String.valueOf(aMapLocation.getLongitude()));

            ToastUtils.show(this,"定位成功");

            mlocationClient.stopLocation();
        } else {
            //定位失败时，记录错误码和错误信息
            LogUtil.info(this,"location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }
}
