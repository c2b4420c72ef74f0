/*
 * Shows a news list split into category tabs, with videos that play inside the list. Nothing loads
 * until the first onSelected call, which sets up the RecyclerView and asks the server for
 * categories. The reply builds the tab bar, and the first category's id drives getData, which
 * fetches pages one at a time and appends parsed rows to itemList. A scroll near the end loads the
 * next page, while a pull-to-refresh or a tab click clears the list and starts again. One player
 * view is lent to the playing video row, tracked by currentPlayIndex.
 */
package com.selravan.drpd.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.common.VideoUtils;
import com.selravan.drpd.items.InformItem;
import com.selravan.drpd.items.NewsItemTitle;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.FullScreenVideoActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.HTabView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements three listeners: onClick for tab taps, onSelected for selection by the host, and
 * onItemClick for video rows, where the row's id picks between inline play and the detail screen.
 */
public class NewsGroupFragment extends Fragment implements View.OnClickListener, OnFragmentSelectedInterface, AdapterView.OnItemClickListener {

    private Unbinder unbinder;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.tablist)
    HTabView tablist;
    @BindView(R.id.tabbar)
    LinearLayout tabbar;

    /**
     * Last page requested, counting from 1; 0 means none has been asked for yet.
     */
    private int page = 0;
    /**
     * Starts at 1 so that the first getData passes its page >= totalPages check; each reply then
     * replaces it with the server's "count".
     */
    private int totalPages = 1;
    /**
     * Shared by loadCates and getData, so a category request and a page request never run at the
     * same time; a scroll during category loading returns early.
     */
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;
    /**
     * Category id sent with every list request: first the "type" argument, then the first
     * category's id once tabs arrive, then the id of the tapped tab.
     */
    private String curCat = "0";
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * How close to the end of the list, in rows, a scroll must come to fetch the next page.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private ArrayList<RecycleItemInterface> itemList;
    private AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * -1 means no row is playing. It is a position in itemList, so it must be stopped and reset
     * before the list is cleared.
     */
    private int currentPlayIndex = -1;// 当前正在播放index

    /**
     * Only read in handleData and never changed here, so it stays 0 and non-video rows become
     * InformItem rows.
     */
    private int curType = 0;

    /**
     * Request codes that let onActivityResult tell the detail screen and the full-screen screen
     * apart.
     */
    private static final int VIDEO_DETAIL_CODE = 0x101;
    private static final int VIDEO_FULLSCREEN_CODE = 0x102;

    /**
     * Categories from the server, each a ContentValues with "id" and "name"; tab index i maps to
     * entry i.
     */
    private ArrayList<ContentValues> cateList;

    /**
     * Tab currently styled as selected; it is restyled back when another tab is chosen.
     */
    private View preSelectedBtn;

    /**
     * Tab views in cateList order. While it is empty, the categories have not arrived yet, and
     * onSelected and loadCates check for that.
     */
    private ArrayList<View> tabViews;


    public NewsGroupFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the category id under "type" in the arguments, which onCreate reads back and which
     * survive re-creation of the fragment.
     */
    public static NewsGroupFragment newInstance(String type) {
        NewsGroupFragment fragment = new NewsGroupFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, curCat keeps its default "0".
        if (getArguments() != null) {
            curCat = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news_group, container, false);
        // Fills the @BindView fields; the returned unbinder is released in onDetach.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays up until the first page reply hides it or a failure shows the error
        // state.
        progressLayout.init();
        progressLayout.showProgress(true);
        cateList = new ArrayList<>();
        tabViews = new ArrayList<>();
        initCateList();
    }

    private void initCateList() {
        cateList = new ArrayList<>();
    }

    /**
     * Runs once, from the first onSelected. It adds the scroll and refresh listeners, so a second
     * call would stack them, and ends by fetching categories.
     */
    private void initFragment() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Once the playing row scrolls outside the visible range, the player is detached
                // from it so it is not left on a recycled row.
                if (currentPlayIndex >= 0 && (currentPlayIndex < firstVisibleItem || currentPlayIndex > lastVisibleItemPosition)) {
                    if (itemList != null) {
                        doStopPlay(currentPlayIndex);
                        currentPlayIndex = -1;
                    }
                }
                // Only scrolls that are not upward can load more; a dy of 0 also passes.
                if (dy >= 0) {
                    if (!isLoading) {
                        // Example: 20 items, 6 on screen and the first visible at 9 gives 20-6 =
                        // 14 <= 9+5 = 14, so the next page is requested.
                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                            // Scrolling cannot start loading before the first page; that first
                            // page comes from initTabList.
                            if (itemList != null && itemList.size() > 0) {
                                getData();
                            }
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
        tabViews = new ArrayList<>();
        loadCates();
    }

    private void loadCates() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Requests page 1 of curCat only for its "cats" field. The list itself is loaded
        // afterwards by initTabList through getData.
        RequestUtils.SharedInstance(getContext()).getNewsList(1, curCat, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An errcode of 1 shows errmsg and builds no tabs; isLoading was already
                    // cleared above, so a later selection can try again.
                    if (jsonObject.getInt("errcode") == 1) {
                        ToastUtils.show(getContext(), jsonObject.getString("errmsg"));
                        return;
                    }
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    if (jsonData.has("cats")) {
                        // Skips the reply if tabs already exist, so categories are not appended
                        // twice.
                        if (tabViews.size() <= 0) {
                            cateList.addAll(JSONParser.convertJSONArrayToList(jsonData.getJSONArray("cats")));
                            initTabList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Cleared so that the next selection can ask for the categories again.
                isLoading = false;
                progressLayout.showError();
            }
        });
    }


    private void reload() {
        // Stop the playing row before clearing the list, because currentPlayIndex is a position
        // in itemList.
        if (currentPlayIndex >= 0) {
            doStopPlay(currentPlayIndex);
            currentPlayIndex = -1;
        }
        // Cleared so that getData starts at once even if a request is still in flight; that older
        // reply is dropped because loadSeq changes.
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
        // Builds the list only on the first selection, as that adds listeners. Later selections
        // keep the loaded items and only ask again for categories that have not arrived.
        if (itemList != null) {
            if (tabViews.size() <= 0) {
                loadCates();
            }
        } else {
            initFragment();
        }
    }

    /**
     * Builds one tab per category with its index as tag, marks the first tab selected, and then
     * loads the first page of that first category.
     */
    private void initTabList() {
        tabbar.removeAllViews();
        for (int i = 0; i < cateList.size(); i++) {
            ContentValues item = cateList.get(i);

            View tabitem = mkHtabItemView(item.getAsString("name"), i);
            tabbar.addView(tabitem);
            tabitem.setOnClickListener(this);
            // The first tab is styled directly, not through setTabSelected, which would also clear
            // the list and start another load.
            if (i == 0) {
                preSelectedBtn = tabitem;
                selectedTab(tabitem);
            }
            tabViews.add(tabitem);
        }
        // With no categories, no list is requested and the spinner stays.
        if (cateList.size() > 0) {
            curCat = cateList.get(0).getAsString("id");
            getData();
        }
    }

    private void addCateList(String id, String name) {
        ContentValues item0 = new ContentValues();
        item0.put("id", id);
        item0.put("name", name);
        cateList.add(item0);
    }

    /**
     * Margins are 12dp at the outer edges and 5dp between tabs. With three tabs: tab 0 gets left
     * 12 and right 5, tab 1 gets 5 and 5, tab 2 gets 5 and 12. A single tab is both first and
     * last, so it gets 12 on both sides. The index tag is what onClick reads.
     */
    private View mkHtabItemView(String btname, int index) {
        View item = View.inflate(getContext(),
                R.layout.htab_item_layout2, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ToolsUtil.dip2px(getContext(), 30));
        int middleSpace = ToolsUtil.dip2px(getContext(), 5);
        int edgeSpace = ToolsUtil.dip2px(getContext(), 12);
        params.setMargins(index == 0 ? edgeSpace : middleSpace,
                0,
                index == cateList.size() - 1 ? edgeSpace : middleSpace,
                0);
        int padding = ToolsUtil.dip2px(getContext(), 10);
        item.setPadding(padding, 0, padding, 0);
        item.setLayoutParams(params);
        TextView tv = item.findViewById(R.id.tab_item_txt);
        tv.setText(btname);
        item.setTag(index);
        return item;
    }

    private void selectedTab(View tabitem) {
        TextView tv = tabitem.findViewById(R.id.tab_item_txt);
        tabitem.setBackgroundResource(R.drawable.red_radius);
        tv.setTextColor(getResources().getColor(R.color.white));
    }

    private void unselectedTab(View tabitem) {
        TextView tv = tabitem.findViewById(R.id.tab_item_txt);
        tabitem.setBackgroundResource(R.drawable.htab_item_bg);
        tv.setTextColor(getResources().getColor(R.color.text_grey));
    }

    private void setTabSelected(int index) {
        // An index past the built tabs is ignored.
        if (index < tabViews.size()) {
            View tabitem = tabViews.get(index);
            int tabWidth = tabitem.getWidth();
            int left = tabitem.getLeft();
            if (preSelectedBtn != null) {
                unselectedTab(preSelectedBtn);
            }
            preSelectedBtn = tabitem;
            selectedTab(tabitem);
            // Moves the tab bar's indicator using the tapped tab's laid-out left edge and width.
            tablist.scrollBar(left, tabWidth);
            // Stopped before the list is cleared, because currentPlayIndex points into itemList.
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            curCat = cateList.get(index).getAsString("id");
            page = 0;
            totalPages = 1;
            isLoading = false;
            // Makes any reply for the previous category be dropped.
            loadSeq++;
            itemList.clear();
            recyclerViewAdapter.updateLoadState(1);
            recyclerViewAdapter.notifyDataChanged();
            getData();
        }
    }

    /**
     * Requests the next page of curCat. It returns early when every page is loaded, for example
     * after page 3 of a count of 3, or while another request is running.
     */
    private void getData() {
        if (page >= totalPages) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Advanced before the request is sent; onFailure steps it back so the same page is asked
        // again.
        page++;
        // Captured now so the reply can tell whether the list was cleared while it was in flight.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(getContext()).getNewsList(page, curCat, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A stale reply leaves isLoading alone, since the clearing step already reset it
                // and a newer request may now own it.
                if (seq != loadSeq) {
                    return;
                }
                String result = new String(responseBody);
                try {
                    handleData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even when parsing threw, so later scrolls can still load.
                isLoading = false;
                progressLayout.showProgress(false);
                // The refresh indicator is only stopped while the refresh layout is visible.
                if (pullRefreshLayout.isShown()) {
                    pullRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) {
                    return;
                }
                // The page is asked again by the next scroll or refresh.
                isLoading = false;
                page--;
                pullRefreshLayout.setRefreshing(false);
                progressLayout.showError();
            }
        });
    }

    /**
     * Expects errcode, errmsg and data.list with "count" (used as the total page count) and "data"
     * (the rows). On errcode 1 it shows errmsg and keeps the old totalPages and items. Otherwise
     * each row is appended in order.
     */
    private void handleData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getInt("errcode") == 1) {
            ToastUtils.show(getContext(), jsonObject.getString("errmsg"));
            return;
        }
        JSONObject jsonData = jsonObject.getJSONObject("data").getJSONObject("list");
        totalPages = jsonData.getInt("count");
        ArrayList<ContentValues> temp = JSONParser.convertJSONArrayToList(jsonData.getJSONArray("data"));
        for (int i = 0; i < temp.size(); i++) {
            ContentValues row = temp.get(i);
            // Rows flagged is_video 1 become VideoItem rows, whose clicks come back to onItemClick
            // through this fragment.
            if (row.getAsInteger("is_video") == 1) {
                VideoItem videoItem = new VideoItem(getContext(), row);
                videoItem.setItemClickListener(this);
                itemList.add(videoItem);
            } else {
                if (curType == 2) {
                    NewsItemTitle title = new NewsItemTitle(getContext(), temp.get(i));
                    itemList.add(title);
                } else {
                    InformItem infoItem = new InformItem(getContext(), temp.get(i), "http://api.newsapp.example/api/activity/news");
                    itemList.add(infoItem);
                }
            }
        }
        // 0 once the last page is in, otherwise 1; for example, page 2 of a count of 2 gives 0.
        recyclerViewAdapter.updateLoadState(page >= totalPages ? 0 : 1);
        recyclerViewAdapter.notifyDataChanged();
    }

    /**
     * A tab tap: the tag set in mkHtabItemView is the category index, and views without a tag are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int index = (Integer) view.getTag();
        if (index < 0) {
            return;
        }
        if (preSelectedBtn != null) {
            unselectedTab(preSelectedBtn);
        }
        preSelectedBtn = view;
        setTabSelected(index);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Releases the player, if one was made, and clears the bound view fields.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
            mAliyunVodPlayerView.onDestroy();
        }
        unbinder.unbind();
    }

    /**
     * Marks position as playing and attaches the player to that row. If the player already holds
     * the same video_id (case ignored), it just resumes. Otherwise it stores URL and title in
     * PlayParameter's static fields, records the id, reports a view through countVideo, and loads
     * the URL as a local source.
     */
    private void setPlaySource(int position) {
        currentPlayIndex = position;
        VideoItem videoItem = (VideoItem) itemList.get(position);
        videoItem.doPlay(mAliyunVodPlayerView);
        ContentValues itemData = videoItem.getItemData();
        if (itemData.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())) {
            mAliyunVodPlayerView.start();
        } else {
            mAliyunVodPlayerView.setCoverBlack();
            PlayParameter.PLAY_PARAM_URL = itemData.getAsString("video_url");
            PlayParameter.PLAY_PARAM_TITLE = itemData.getAsString("title");
            mAliyunVodPlayerView.setVideoId(itemData.getAsString("video_id"));
            RequestUtils.SharedInstance(getContext()).countVideo(itemData.getAsString("id"));
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            alsb.setSource(PlayParameter.PLAY_PARAM_URL);
            alsb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
            AliyunLocalSource mAliyunLocalSource = alsb.build();
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setLocalSource(mAliyunLocalSource);
            }
        }
    }

    /**
     * position must still be a VideoItem in itemList; callers reset currentPlayIndex themselves
     * where needed.
     */
    private void doStopPlay(int position) {
        mAliyunVodPlayerView.pause();
        VideoItem videoItem = (VideoItem) itemList.get(position);
        videoItem.doStop(mAliyunVodPlayerView);
    }

    /**
     * Called by VideoItem rows, whose id picks the action: 1 plays inline, and 2 hands the player
     * to the application and opens the detail screen with the row's data. The player is created on
     * the first click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAliyunVodPlayerView == null) {
            initVideo();
        }
        if (id == 1) {
            // The index is not reset here, as setPlaySource overwrites it next.
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
            }
            setPlaySource(position);
        }
        if (id == 2) {
            if (currentPlayIndex >= 0) {
                doStopPlay(currentPlayIndex);
                currentPlayIndex = -1;
            }
            VideoUtils.setApplicationVideo(getContext(), mAliyunVodPlayerView);
            VideoItem videoItem = (VideoItem) itemList.get(position);
            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
            intent.putExtra("info", videoItem.getItemData());
            startActivityForResult(intent, VIDEO_DETAIL_CODE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from full screen: the window leaves full-screen mode and the screen-mode listener
        // is set again. A finished video is detached from its row; otherwise it is reattached and
        // restarted after a 600 ms delay.
        if (requestCode == VIDEO_FULLSCREEN_CODE && mAliyunVodPlayerView != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initScreenListener();//重新设置全屏监听
            if (currentPlayIndex >= 0) {
                if (mAliyunVodPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
                    doStopPlay(currentPlayIndex);
                } else {
                    VideoItem videoItem = (VideoItem) itemList.get(currentPlayIndex);
                    videoItem.doPlay(mAliyunVodPlayerView);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAliyunVodPlayerView.onResume();
                            mAliyunVodPlayerView.start();
                        }
                    }, 600);

                }

            }
        }
        // Back from the detail screen, only the screen-mode listener is set again.
        if (requestCode == VIDEO_DETAIL_CODE && mAliyunVodPlayerView != null) {
            initScreenListener();//重新设置全屏监听
        }
    }

    /**
     * The player is shared, so on return it gets this fragment's context and listener again, and
     * its title bar is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            initScreenListener();
        }
    }

    /**
     * Pauses the player; in small screen mode it is also detached from its row, while in full
     * screen it stays attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.pause();
            if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Small) {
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

    /**
     * Takes the shared player from VideoUtils and registers the full-screen handler on it.
     */
    private void initVideo() {
        mAliyunVodPlayerView = VideoUtils.getVideo(getContext());
        initScreenListener();

    }

    /**
     * Points the player at this fragment's context. Its full-screen button, when a row is playing,
     * hands the player to the application, detaches it from the row and opens
     * FullScreenVideoActivity. onActivityResult handles the return under VIDEO_FULLSCREEN_CODE.
     */
    private void initScreenListener() {
        mAliyunVodPlayerView.setCurrentContext(getContext());
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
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
