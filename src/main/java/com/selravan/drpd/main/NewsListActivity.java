/*
 * Shows a paged news list for one category, with a tab bar of categories and inline video playback
 * in rows. onCreate picks a starting category from the "type" extra, then loadCates fetches the
 * category list; initTabList builds the tabs and calls getData for the first one. Scrolling near
 * the end calls getData for the next page, and handleData appends rows and sets totalPages.
 * isLoading lets only one request run at a time, and loadSeq drops replies for a category that was
 * left. A single player view is moved between video rows, and currentPlayIndex tracks which row
 * holds it.
 */
package com.selravan.drpd.main;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.view.control.ControlView;
import com.selravan.alivideo.widget.AliyunScreenMode;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.common.VideoUtils;
import com.selravan.drpd.items.InformItem;
import com.selravan.drpd.items.NewsItemTitle;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.HTabView;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.tablist)
    HTabView tablist;
    @BindView(R.id.tabbar)
    LinearLayout tabbar;
    @BindView(R.id.title)
    TextView headerTitle;

    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;

    private static final int VISIBLE_THRESHOLD = 5; // 当前还剩多少条时就加载数据

    /**
     * page is the last page requested (0 before any). totalPages comes from each reply; starting
     * it at 1 lets the first getData pass its page >= totalPages check.
     */
    private int page = 0, totalPages = 1;
    /**
     * Set while a request is outstanding. loadCates and getData both check it; setTabSelected
     * forces it back to false.
     */
    private boolean isLoading = false;
    /**
     * Generation counter: each getData request captures it, and setTabSelected increments it so
     * older replies no longer match.
     */
    private int loadSeq = 0;
    /**
     * Carries the delayed resume posted after full screen; onPause empties its queue.
     */
    private final Handler resumeHandler = new Handler();

    // 视频播放部分
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Request codes that onActivityResult uses to tell a detail return from a full-screen return.
     */
    private static final int VIDEO_DETAIL_CODE = 0x101;
    private static final int VIDEO_FULLSCREEN_CODE = 0x102;
    /**
     * Index in itemList of the row holding the player, or -1 for none; doStopPlay casts that row
     * to VideoItem.
     */
    private int currentPlayIndex = -1;

    // 类别部分
    private int EX_TOP_OFFSET_X = 0;
    /**
     * Category id sent with every list request. initCateList sets a start value by type;
     * initTabList and setTabSelected replace it with server ids.
     */
    private String curCat = "0";
    private View preSelectedBtn;
    private ArrayList<View> tabViews;
    /**
     * Categories in tab order, each with "id" and "name"; a tab's tag is its index here.
     */
    private ArrayList<ContentValues> cateList;

    /**
     * Chooses the row kind for non-video news in handleData.
     */
    private int curType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_list);
        ButterKnife.bind(this);

        // Runs after bind because initCateList writes headerTitle, and before loadCates because it
        // sets curCat and creates cateList.
        int type = getIntent().getIntExtra("type", 1);
        initCateList(type);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        // handleData later calls updateLoadState(0) once the last page has arrived; setTabSelected
        // calls updateLoadState(1) when it resets the list.
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        //滚动监听器
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = recyclerView.getChildCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The playing row is stopped once it lies fully outside the first..last visible
                // range.
                if (currentPlayIndex >=0 && (currentPlayIndex < firstVisibleItem || currentPlayIndex > lastVisibleItem)) {
                    // 当前播放的视频不在当前可视区域
                    if (itemList != null) {
                        doStopPlay(currentPlayIndex);
                        currentPlayIndex = -1;
                    }
                }
                // Upward scrolls only run the stop check above; loading is triggered only on
                // downward scrolls.
                if (dy < 0) {
                    return;
                }

                // Example: 20 items, 6 visible, first visible 10 gives 20-6=14 <= 10+5=15, so the
                // next page is requested.
                if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                    getData();
                }
            }
        });

        tabViews = new ArrayList<>();
        // tabViews must exist before this call because the reply checks its size.
        loadCates();
    }

    /**
     * 载入分类
     */
    private void loadCates() {
        // Requests page 1 of curCat only to read "cats"; list rows in this reply are not added,
        // and page stays 0, so getData asks for page 1 again.
        if (isLoading) return;
        isLoading = true;
        RequestUtils.SharedInstance(this).getNewsList(1, curCat, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseStr = new String(responseBody);
                // Cleared before parsing so that the getData called from initTabList is not
                // blocked.
                isLoading = false;
                try {
                    JSONObject rootObject = new JSONObject(responseStr);
                    int errcode = rootObject.getInt("errcode");
                    // errcode 1 shows the server message and stops; any other value is parsed.
                    if (errcode == 1) {
                        ToastUtils.show(NewsListActivity.this, rootObject.getString("errmsg"));
                        return;
                    }

                    JSONObject dataObject = rootObject.getJSONObject("data");
                    // Tabs are built only once, while tabViews is still empty.
                    if (dataObject.has("cats") && tabViews.size() <= 0) {
                        JSONArray catArray = dataObject.getJSONArray("cats");
                        cateList.addAll(JSONParser.convertJSONArrayToList(catArray));
                        initTabList();
                    }

                } catch (Exception e) {
                    // On a parse error the exception is only printed: no tabs are built and no
                    // list load starts.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                // No retry is made; no tabs are built and getData is not called from here.
                ToastUtils.show(NewsListActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    /**
     * 初始化分类标签栏
     */
    private void initTabList() {
        tabbar.removeAllViews();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Each tab is a fifth of the screen width plus 50 px; on a 1080 px wide screen that is 266
        // px.
        int tabWidth = dm.widthPixels / 5 + 50;

        for (int i = 0; i < cateList.size(); i++) {
            View hTabItem = mkHtabItemView(cateList.get(i).getAsString("name"), i, tabWidth);
            tabbar.addView(hTabItem);
            hTabItem.setOnClickListener(this);
            // The first tab is highlighted directly, not through setTabSelected, so no list reset
            // or scroll happens.
            if (i == 0) {
                preSelectedBtn = hTabItem;
                selectedTab(hTabItem);
            }
            tabViews.add(hTabItem);
        }
        // With an empty "cats" array, curCat keeps its initCateList value and no list request is
        // made here.
        if (cateList.size() > 0) {
            curCat = cateList.get(0).getAsString("id");
            headerTitle.setText(cateList.get(0).getAsString("name"));
            getData();
        }
    }

    /**
     * A type other than 1 or 2 leaves curCat at "0" and the title unchanged.
     */
    private void initCateList(int type) {
        curType = type;
        cateList = new ArrayList<>();
        if (type == 1) {
            curCat = "17";
            headerTitle.setText("文明实践");
        }else if (type == 2){
            curCat = "18";
            headerTitle.setText("学习讲堂");
        }
    }

    private void addCateList(String id, String name) {
        ContentValues item = new ContentValues();
        item.put("id", id);
        item.put("name", name);
        cateList.add(item);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a non-negative tab position are handled.
        if (view.getTag() == null || ((int)view.getTag()) < 0) return;
        if (null != this.preSelectedBtn) {
            unselectedTab(this.preSelectedBtn);
        }
        this.preSelectedBtn = view;
        setTabSelected((int)view.getTag());
    }

    private void getData() {
        // No-op once all pages are loaded or a request is running. Example: with totalPages 3,
        // after page 3 is requested page is 3 and later calls return.
        if (page >= totalPages || isLoading) return;
        isLoading = true;
        page ++;
        // A reply for a category that was left since (setTabSelected bumps loadSeq) is dropped.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(this).getNewsList(page, curCat, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (seq != loadSeq) return;
                String responseStr = new String(responseBody);
                try {
                    handleData(responseStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even when parsing throws, so the next scroll can request again.
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) return;
                // The page is asked again by the next scroll.
                page--;
                isLoading = false;
            }
        });
    }

    private void handleData(String responseData) throws Exception{
        JSONObject rootObject = new JSONObject(responseData);
        int errcode = rootObject.getInt("errcode");
        // Returns before totalPages is read; the caller still clears isLoading.
        if (errcode == 1) {
            ToastUtils.show(this, rootObject.getString("errmsg"));
            return;
        }

        JSONObject dataObject = rootObject.getJSONObject("data");
        // List replies can also carry "cats". If tabs are built here, initTabList resets curCat to
        // the first id, and its getData returns at once because isLoading is still true.
        if (dataObject.has("cats") && tabViews.size() <= 0) {
            JSONArray catArray = dataObject.getJSONArray("cats");
            cateList.addAll(JSONParser.convertJSONArrayToList(catArray));
            initTabList();
        }

        JSONObject newsObject = dataObject.getJSONObject("list");
        // "count" is used as the number of pages and compared with page.
        totalPages = newsObject.getInt("count");
        JSONArray dataArray = newsObject.getJSONArray("data");
        ArrayList<ContentValues> newsList = JSONParser.convertJSONArrayToList(dataArray);

        for (int i=0; i < newsList.size(); i++) {
            ContentValues item = newsList.get(i);
            // Video rows get this activity as click listener, so play and detail clicks reach
            // onItemClick.
            if (item.getAsInteger("is_video") == 1) {
                // 视频新闻
                VideoItem newsItem = new VideoItem(this, item);
                newsItem.setItemClickListener(this);
                itemList.add(newsItem);
            }else {
                // 图文新闻
                if (curType == 2){
                    RecycleItemInterface newsTitleItem = new NewsItemTitle(this, newsList.get(i));
                    itemList.add(newsTitleItem);
                }else {
                    RecycleItemInterface newsItem = new InformItem(this, newsList.get(i), "http://api.portal.example/api/activity/news");
                    itemList.add(newsItem);
                }
            }
        }
        if (page >= totalPages) {
            // 所有页都加载完了
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataChanged();
    }

    private View mkHtabItemView(String text, int position, int width) {
        View tabItem = View.inflate(this, R.layout.htab_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        tabItem.setLayoutParams(params);
        TextView textView = tabItem.findViewById(R.id.ht_text);
        textView.setText(text);
        // The tag is the index into cateList that onClick reads.
        tabItem.setTag(position);
        return tabItem;
    }

    private void selectedTab(View hTabItem) {
        TextView textView = hTabItem.findViewById(R.id.ht_text);
        TextView underlineView = hTabItem.findViewById(R.id.underline);
        underlineView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.tab_selected_color));
    }

    private void unselectedTab(View hTabItem) {
        TextView textView = hTabItem.findViewById(R.id.ht_text);
        TextView underlineView = hTabItem.findViewById(R.id.underline);
        underlineView.setVisibility(View.INVISIBLE);
        textView.setTextColor(getResources().getColor(R.color.tab_text_color));
    }

    private void setTabSelected(int position) {
        if (position < tabViews.size()) {
            View hTabItem = tabViews.get(position);
            if (null != this.preSelectedBtn) {
                unselectedTab(this.preSelectedBtn);
            }
            this.preSelectedBtn = hTabItem;
            selectedTab(hTabItem);
            tablist.scrollBar(hTabItem.getLeft(), hTabItem.getWidth());
            // The playing row is stopped before itemList is cleared, because doStopPlay reads
            // itemList.get(index).
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            ContentValues activeItem = cateList.get(position);
            curCat = activeItem.getAsString("id");
            headerTitle.setText(activeItem.getAsString("name"));
            // The paging state is reset so getData starts again from page 1 of the new category,
            // even if a request for the old one was still pending; its reply is then dropped.
            loadSeq++;
            page = 0;
            totalPages = 1;
            isLoading = false;
            itemList.clear();
            recyclerViewAdapter.updateLoadState(1);
            recyclerViewAdapter.notifyDataChanged();
            getData();
        }
    }

    /**
     * 全屏播放时按键先退出全屏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView!=null && mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            // Returning false after leaving full screen keeps the key from reaching super, so back
            // does not close the screen.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * position must point at a VideoItem row; the row is given the player before the source is
     * chosen.
     */
    private void setPlaySource(int position) {
        currentPlayIndex = position;
        VideoItem videoItem = (VideoItem)itemList.get(position);
        videoItem.doPlay(mAliyunVodPlayerView);
        ContentValues item = videoItem.getItemData();
        // The row's video id is compared with the player's, ignoring case. The same id just calls
        // start(); any other id loads a new source and sends countVideo.
        if (item.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())) {
            // 相同视频，不需要载入新的源,直接开启播放
            mAliyunVodPlayerView.start();
        }else {
            mAliyunVodPlayerView.setCoverBlack();
            // The static PlayParameter fields are set to the row's url and title, then used to
            // build the local source.
            PlayParameter.PLAY_PARAM_URL = item.getAsString("video_url");
            PlayParameter.PLAY_PARAM_TITLE = item.getAsString("title");
            mAliyunVodPlayerView.setVideoId(item.getAsString("video_id"));
            RequestUtils.SharedInstance(this).countVideo(item.getAsString("id"));
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            alsb.setSource(PlayParameter.PLAY_PARAM_URL);
            alsb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
            AliyunLocalSource localSource = alsb.build();
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setLocalSource(localSource);
            }
        }
    }

    /**
     * Pauses the player, then lets the row give it up via doStop.
     */
    private void doStopPlay(int index) {
        mAliyunVodPlayerView.pause();
        VideoItem videoItem = (VideoItem)itemList.get(index);
        videoItem.doStop(mAliyunVodPlayerView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The player is created on the first row click, and the screen-mode listener is attached
        // then.
        if (mAliyunVodPlayerView == null) {
            initVideo();
        }
        // id carries the action: 1 plays in the row, 2 opens the detail screen.
        if (id == 1) {
            // 播放视频
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
            }
            setPlaySource(position);
        }
        if (id == 2) {
            // 查看详情
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            // The player is passed to VideoUtils.setApplicationVideo before the detail screen
            // starts.
            VideoUtils.setApplicationVideo(this, mAliyunVodPlayerView);
            VideoItem videoItem = (VideoItem)itemList.get(position);
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("info", videoItem.getItemData());
            startActivityForResult(intent, VIDEO_DETAIL_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After full screen, the window flags and listener are restored and the player goes back
        // to its row; resume and start run 600 ms later, unless onPause removes the callback
        // first.
        if (requestCode == VIDEO_FULLSCREEN_CODE && mAliyunVodPlayerView!=null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initScreenListener();
            if (currentPlayIndex >= 0) {
                VideoItem videoItem = (VideoItem) itemList.get(currentPlayIndex);
                videoItem.doPlay(mAliyunVodPlayerView);
                resumeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAliyunVodPlayerView.onResume();
                        mAliyunVodPlayerView.start();
                    }
                }, 600);
            }
        } else if(requestCode == VIDEO_DETAIL_CODE && mAliyunVodPlayerView!=null) {
            // After the detail screen only the context and listener are restored; currentPlayIndex
            // was set to -1, so nothing resumes.
            initScreenListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            initScreenListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // currentPlayIndex is kept so that a return from full screen can resume the same row.
        // A pending resume from full screen is dropped: the row stays stopped.
        resumeHandler.removeCallbacksAndMessages(null);
        if (mAliyunVodPlayerView != null && currentPlayIndex >= 0) {
            doStopPlay(currentPlayIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView !=null) {
            // The field is nulled so that a later click would create a new player through
            // initVideo.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    private void initVideo() {
        mAliyunVodPlayerView = VideoUtils.getVideo(this);
        initScreenListener();
    }

    private void initScreenListener() {
        // Rebinds the player to this activity after another screen used it.
        mAliyunVodPlayerView.setCurrentContext(this);
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // Acts only while a row is playing: the player is passed on, the row is stopped,
                // and the result returns under VIDEO_FULLSCREEN_CODE.
                if (currentPlayIndex >= 0) {
                    VideoUtils.setApplicationVideo(NewsListActivity.this, mAliyunVodPlayerView);
                    ((VideoItem) itemList.get(currentPlayIndex)).doStop(mAliyunVodPlayerView);
                    Intent intent = new Intent(NewsListActivity.this, FullScreenVideoActivity.class);
                    startActivityForResult(intent, VIDEO_FULLSCREEN_CODE);
                }
            }
        });
    }
}
