/*
 * Shows a paged feed of news, banners and videos under a row of category tabs, with one shared
 * video player that plays inside the list. The first onSelected builds the list and asks for
 * categories. That reply builds the tabs and requests page 1 of the first category, and scrolling
 * near the end requests later pages. getData, reload and setTabSelected share page, totalPages,
 * isLoading and loadSeq, so only one feed request is in flight and replies for a cleared list are
 * dropped. currentPlayIndex ties the player to a row of itemList, so each path that clears or
 * leaves that row stops playback first.
 */
package com.selravan.drpd.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.view.control.ControlView;
import com.selravan.alivideo.widget.AliyunScreenMode;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SkeletonLayout;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.common.VideoUtils;
import com.selravan.drpd.items.BannerItem;
import com.selravan.drpd.items.BqwItem;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.HTabView;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the tab click listener (onClick), as the item click listener that handleData gives to
 * each VideoItem (onItemClick), and as the host's selection callback (onSelected).
 */
public class KanPdFragment extends Fragment implements View.OnClickListener, OnFragmentSelectedInterface, AdapterView.OnItemClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDetach.
     */
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.root_layout)
    SkeletonLayout rootLayout;
    @BindView(R.id.tablist)
    HTabView tablist;
    @BindView(R.id.tabbar)
    LinearLayout tabbar;

    private Unbinder unbinder;

    /**
     * Each entry holds "id" and "name". An entry's index here equals its tab's index in tabViews
     * and the Integer tag on that tab view.
     */
    private ArrayList<ContentValues> cateList;
    private ArrayList<View> tabViews;

    /**
     * page is the last page requested and totalPages comes from the reply's "count". Starting at 0
     * and 1 lets the first getData pass its guard.
     */
    private int page = 0, totalPages = 1;
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;

    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Stays null until the first onSelected, which uses null as its first-time test.
     */
    private ArrayList<RecycleItemInterface> itemList;
    /**
     * Category id sent with every feed request. It is replaced by the first category's id once the
     * tabs are built.
     */
    private String curCat = "0";
    /**
     * The tab currently drawn with the selected style, so it can be restyled when another tab is
     * chosen.
     */
    private View preSelectedBtn;

    /**
     * -1 means no row is playing. Otherwise it is the itemList index of the VideoItem the player
     * is attached to.
     */
    private int currentPlayIndex = -1;

    /**
     * Obtained from VideoUtils.getVideo on the first item click and null before that, so every
     * lifecycle method checks it first.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Request codes that onActivityResult uses to tell the detail screen's return from the
     * full-screen screen's return.
     */
    private static final int VIDEO_DETAIL_CODE = 0x201;
    private static final int VIDEO_FULLSCREEN_CODE = 0x202;
    /**
     * Load more once the first visible row is within 5 rows of the last unseen row (see
     * onScrolled).
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private int curType = 0;

    /**
     * Parent id sent with the category request. It stays "" when the fragment has no arguments.
     */
    private String parentId = "";

    /**
     * Puts pid in the arguments Bundle, which the framework restores when it recreates the
     * fragment; onCreate reads it from there.
     */
    public static KanPdFragment newInstance(String pid) {
        KanPdFragment f = new KanPdFragment();
        Bundle args = new Bundle();
        args.putString("pid", pid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentId = getArguments().getString("pid");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kan_pd, container, false);
        // The returned Unbinder is kept so that onDetach can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists are created before any request, because loadCates and initTabList add to them
        // without null checks.
        cateList = new ArrayList<>();
        tabViews = new ArrayList<>();
        // 初始化 加载页面
        rootLayout.init()
                .number(20)
                .load(R.layout.list_loading_layout)
                .show();
    }

    private void loadCates() {
        // Asks for page 1 of parentId's listing. An errcode of 1 shows errmsg and builds nothing,
        // and a parse error is only printed.
        RequestUtils.SharedInstance(getContext()).getNewsList(1, parentId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = new String(responseBody);
                try {
                    JSONObject result = new JSONObject(temp);
                    if (result.getInt("errcode") == 1) {
                        ToastUtils.show(getContext(), result.getString("errmsg"));
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");
                    // Without "cats" no tabs are built and no feed request is made. The tabs are
                    // built once; a later reply is ignored while tabViews is non-empty.
                    if (data.has("cats") && tabViews.size() <= 0) {
                        cateList.addAll(JSONParser.convertJSONArrayToList(data.getJSONArray("cats")));
                        initTabList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(getContext(), "加载失败，请稍后再试");
            }
        });
    }

    /**
     * Rebuilds the tab row from cateList. It selects the first tab, sets curCat to its id and
     * loads page 1. An empty cateList gives no tabs and sends no request.
     */
    private void initTabList() {
        tabbar.removeAllViews();
        for (int i = 0; i < cateList.size(); i++) {
            View tab_item_view = mkHtabItemView(cateList.get(i).getAsString("name"), i);
            tabbar.addView(tab_item_view);
            tab_item_view.setOnClickListener(this);
            if (i == 0) {
                // Set directly instead of through setTabSelected, which would also clear the list
                // and start a second request.
                preSelectedBtn = tab_item_view;
                selectedTab(tab_item_view);
            }
            tabViews.add(tab_item_view);
        }
        if (cateList.size() > 0) {
            curCat = cateList.get(0).getAsString("id");
            getData();
        }
    }

    /**
     * Appends an entry with the same "id" and "name" keys that initTabList and setTabSelected
     * read.
     */
    private void addCateList(String id, String name) {
        ContentValues temp = new ContentValues();
        temp.put("id", id);
        temp.put("name", name);
        cateList.add(temp);
    }

    /**
     * Runs from onSelected on the first selection only. It builds the adapter, scroll handling
     * and pull-to-refresh, then starts the category request.
     */
    private void initFragment() {
        // 页面滚动
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off so the list's own scroll events drive onScrolled inside
        // the refresh layout.
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(getContext(), itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Compares children on screen with the adapter's total count. For example, with 30
                // items, 6 visible and first position 20: 30 − 6 = 24 ≤ 20 + 5 = 25, so the next
                // page is requested.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // 滑动滑出屏幕判断
                if (currentPlayIndex >= 0 && (currentPlayIndex < firstPosition || currentPlayIndex > lastPosition)) {
                    if (itemList != null) {
                        doStopPlay(currentPlayIndex);
                        currentPlayIndex = -1;
                    }
                }
                // Scrolling up never loads more; only downward or zero movement reaches the
                // threshold check.
                if (dy < 0) {
                    return;
                }
                if (!isLoading) {
                    if ((totalItemCount - visibleItemCount) <= (firstPosition + VISIBLE_THRESHOLD)) {
                        //加载更多
                        if (itemList != null && itemList.size() > 0) {
                            getData();
                        }
                    }
                }
            }
        });

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // Called last, so the adapter and listeners exist before the category reply can call
        // initTabList and getData.
        loadCates();
    }

    private void reload() {
        // Stop the playing row before clearing the list, because currentPlayIndex is a position
        // in itemList.
        if (currentPlayIndex >= 0) {
            doStopPlay(currentPlayIndex);
            currentPlayIndex = -1;
        }
        // isLoading is cleared so getData is not blocked by a request still in flight. The loadSeq
        // bump below makes that request's reply be ignored.
        isLoading = false;
        page = 0;
        totalPages = 1;
        loadSeq++;
        itemList.clear();
        recyclerViewAdapter.updateLoadState(2);
        recyclerViewAdapter.notifyDataChanged();
        getData();
    }

    @Override
    public void onSelected() {
        // initFragment runs once, as it adds listeners. Later selections only ask again for
        // categories that have not arrived.
        if (itemList == null) {
            initFragment();
        } else if (tabViews.size() <= 0) {
            loadCates();
        }
    }

    /**
     * 加载的tabitem
     */
    private View mkHtabItemView(String name, int position) {
        View view = View.inflate(getContext(), R.layout.htab_item_layout2, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ToolsUtil.dip2px(getContext(), 30));
        int middleSpace = ToolsUtil.dip2px(getContext(), 5);
        int edgeSpace = ToolsUtil.dip2px(getContext(), 12);
        lp.setMargins(position == 0 ? edgeSpace : middleSpace, 0, position == cateList.size() - 1 ? edgeSpace : middleSpace, 0);
        int padding = ToolsUtil.dip2px(getContext(), 10);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(lp);
        ((TextView) view.findViewById(R.id.tab_item_txt)).setText(name);
        view.setTag(position);
        return view;
    }

    private void selectedTab(View view) {
        TextView tab_txt = view.findViewById(R.id.tab_item_txt);
        view.setBackgroundResource(R.drawable.red_radius);
        tab_txt.setTextColor(getResources().getColor(R.color.white));
    }

    private void unselectedTab(View view) {
        TextView tab_txt = view.findViewById(R.id.tab_item_txt);
        view.setBackgroundResource(R.drawable.htab_item_bg);
        tab_txt.setTextColor(getResources().getColor(R.color.text_grey));
    }

    /**
     * An index outside tabViews is ignored. Choosing the tab that is already selected still clears
     * the list and reloads it.
     */
    private void setTabSelected(int index) {
        if (index < tabViews.size()) {
            View v = tabViews.get(index);
            if (preSelectedBtn != null) {
                unselectedTab(preSelectedBtn);
            }
            preSelectedBtn = v;
            selectedTab(v);
            // Moves the indicator bar to the tab's laid-out left edge and width.
            tablist.scrollBar(v.getLeft(), v.getWidth());
            // 判断当前页面是否正在播放
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            curCat = cateList.get(index).getAsString("id");
            // Same reset as reload: page 0, one assumed page, no request in flight, a new sequence
            // number and an empty list before page 1 is requested.
            page = 0;
            totalPages = 1;
            isLoading = false;
            loadSeq++;
            itemList.clear();
            recyclerViewAdapter.updateLoadState(1);
            recyclerViewAdapter.notifyDataChanged();
            getData();
        }
    }

    /**
     * The page number is incremented before the request, so the first request is page 1. isLoading
     * is cleared in the success handler after handleData returns, or on failure. Until then,
     * further calls return early.
     */
    private void getData() {
        // For example, with count 3, once page reaches 3 every later call returns here until
        // reload or a tab change sets page back to 0.
        if (page >= totalPages || isLoading) {
            return;
        }
        page++;
        isLoading = true;
        // Captured per request and compared with the field in both handlers. A reset between
        // request and reply makes them differ, so the reply is ignored.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(getActivity()).getNewsItemData(page, curCat, "news", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (seq != loadSeq) {
                    return;
                }
                String temp = new String(responseBody);
                try {
                    handleData(temp);
                    isLoading = false;
                    rootLayout.hide();
                    // The refresh spinner is stopped only while the layout is on screen.
                    if (pullRefreshLayout.isShown()) {
                        pullRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) {
                    return;
                }
                // The page is asked again by the next scroll or refresh.
                isLoading = false;
                // Undoes the increment so a retry requests the same page number again.
                page--;
                rootLayout.hide();
                pullRefreshLayout.setRefreshing(false);
                ToastUtils.show(getContext(), "获取失败，请检查网络后重试");
            }
        });
    }

    /**
     * Parses one feed page and appends one row per known "type". Only video rows get the click
     * listener. Unknown types are skipped, and errcode 1 returns before totalPages or the adapter
     * are touched.
     */
    private void handleData(String temp) throws Exception {
        JSONObject jsonObject = new JSONObject(temp);
        if (jsonObject.getInt("errcode") == 1) {
            ToastUtils.show(getContext(), jsonObject.getString("errmsg"));
            return;
        }
        // "count" is used as the total number of pages and is overwritten by every reply.
        totalPages = jsonObject.getInt("count");
        JSONArray data = jsonObject.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String type = item.getString("type");
            switch (type) {
                case "video":
                    VideoItem videoItem = new VideoItem(getContext(), JSONParser.convertJsonToContentValue(item.getJSONObject("data")));
                    videoItem.setItemClickListener(this);
                    itemList.add(videoItem);
                    break;
                case "news":
                    HomeActivityItem hItem = new HomeActivityItem(getContext(), JSONParser.convertJsonToContentValue(item.getJSONObject("data")));
                    itemList.add(hItem);
                    break;
                case "banner":
                    ArrayList<ContentValues> temps = JSONParser.convertJSONArrayToList(item.getJSONArray("data"));
                    BannerItem bannerItem = new BannerItem(getContext(), temps);
                    itemList.add(bannerItem);
                    break;
                case "wmsj":
                    BqwItem bqwItem = new BqwItem(getContext(), JSONParser.convertJsonToContentValue(item.getJSONObject("data")));
                    itemList.add(bqwItem);
                    break;
            }
        }
        // State 0 after the last page and 1 otherwise. For example, page 2 with count 2 gives 0,
        // and page 1 with count 2 gives 1.
        recyclerViewAdapter.updateLoadState(page >= totalPages ? 0 : 1);
        recyclerViewAdapter.notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        // Only views tagged by mkHtabItemView carry an Integer tag, which is used as the index
        // into tabViews and cateList.
        if (v.getTag() != null && (int) v.getTag() >= 0) {
            if (preSelectedBtn != null) {
                unselectedTab(preSelectedBtn);
            }
            preSelectedBtn = v;
            setTabSelected((int) v.getTag());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the shared player and clears the bound views when the fragment leaves its
        // activity.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
            mAliyunVodPlayerView.onDestroy();
        }
        unbinder.unbind();
    }

    /**
     * Attaches the player to the row at position and records it as playing. The same video_id only
     * resumes. A new video blanks the cover, fills the static PlayParameter fields, sets the id,
     * sends a view count and loads the URL as the source.
     */
    private void setPlaySource(int position) {
        currentPlayIndex = position;
        VideoItem current = (VideoItem) itemList.get(position);
        current.doPlay(mAliyunVodPlayerView);
        ContentValues videoItem = current.getItemData();

        // Compared case-insensitively with the id the player last had set. A row with no video_id
        // would make getAsString return null here.
        if (videoItem.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())) {
            // 判断如果当前id相同，则直接播放
            mAliyunVodPlayerView.start();
            return;
        }
        // 黑屏
        mAliyunVodPlayerView.setCoverBlack();
        PlayParameter.PLAY_PARAM_URL = videoItem.getAsString("video_url");
        PlayParameter.PLAY_PARAM_TITLE = videoItem.getAsString("title");
        mAliyunVodPlayerView.setVideoId(videoItem.getAsString("video_id"));
        // 浏览量加1
        RequestUtils.SharedInstance(getContext()).countVideo(videoItem.getAsString("id"));
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(PlayParameter.PLAY_PARAM_URL);
        asb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setLocalSource(asb.build());
        }
    }

    /**
     * position must index a VideoItem in itemList, because the row is cast before the player is
     * detached from it.
     */
    private void doStopPlay(int position) {
        mAliyunVodPlayerView.pause();
        ((VideoItem) itemList.get(position)).doStop(mAliyunVodPlayerView);
    }

    /**
     * The id argument selects the action, 1 for inline play and 2 for the detail screen. The
     * shared player is fetched on the first click of either kind.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAliyunVodPlayerView == null) {
            initVideo();
        }
        // id 1: 列表内播放
        if (id == 1L) {
            // currentPlayIndex is not reset here, because setPlaySource overwrites it with the new
            // position.
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
            }
            setPlaySource(position);
        }
        // id 2: 打开视频详情
        if (id == 2L) {
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            // The player is handed to the application-wide holder before the detail screen opens,
            // and it is rebound to this fragment when that screen returns.
            VideoUtils.setApplicationVideo(getContext(), mAliyunVodPlayerView);
            VideoItem item = (VideoItem) itemList.get(position);
            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
            intent.putExtra("info", item.getItemData());
            startActivityForResult(intent, VIDEO_DETAIL_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from full screen: restore the window flags, rebind the player, then either
        // stop a finished video or reattach it to its row and resume it 600 ms later.
        if (requestCode == VIDEO_FULLSCREEN_CODE && mAliyunVodPlayerView != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // 初始化 vodplayerview
            initScreenListener();
            if (currentPlayIndex >= 0) {
                if (mAliyunVodPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
                    doStopPlay(currentPlayIndex);
                } else {
                    VideoItem item = (VideoItem) itemList.get(currentPlayIndex);
                    item.doPlay(mAliyunVodPlayerView);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAliyunVodPlayerView.onResume();
                            mAliyunVodPlayerView.start();
                        }
                    }, 600L);
                }
            }
        } else if (requestCode == VIDEO_DETAIL_CODE) {
            if (mAliyunVodPlayerView != null) {
                // 初始化 vodplayerview
                initScreenListener();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            initScreenListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            // 暂停视频播放
            mAliyunVodPlayerView.pause();
            // Only in the small, in-list mode is the playing row detached. In full-screen mode the
            // player is just paused.
            if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Small) {
                // 非全屏状态下，暂停视频播放后，显示暂停视图。
                if (currentPlayIndex >= 0) {
                    doStopPlay(currentPlayIndex);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
            mAliyunVodPlayerView.onDestroy();
        }
    }

    private void initVideo() {
        // 获取公用播放器
        mAliyunVodPlayerView = VideoUtils.getVideo(getContext());
        initScreenListener();
    }

    /**
     * Rebinds the player to this fragment's context and full-screen button. It runs again on
     * resume and on each return, because other screens use the same player.
     */
    private void initScreenListener() {
        mAliyunVodPlayerView.setCurrentContext(getContext());
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // 全屏播放
                if (currentPlayIndex >= 0) {
                    VideoUtils.setApplicationVideo(getContext(), mAliyunVodPlayerView);
                    ((VideoItem) itemList.get(currentPlayIndex)).doStop(mAliyunVodPlayerView);
                    Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    startActivityForResult(intent, VIDEO_FULLSCREEN_CODE);
                }
            }
        });
    }
}
