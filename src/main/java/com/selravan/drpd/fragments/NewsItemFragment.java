/*
 * Shows a paged, pull-to-refresh feed of mixed rows for one childId and plays video rows inline in
 * a single player view. getData asks for the next page and handleData turns the JSON into row
 * objects appended to itemList. The scroll listener, pull-to-refresh and onSelected decide when
 * getData runs, and page, totalPages and isLoading keep those triggers from overlapping. Video
 * rows report clicks to onItemClick, and currentPlayingIndex records which row holds the player.
 * Scrolling, pausing, reloading and the fullscreen and detail screens detach the player from that
 * row, and onActivityResult reattaches it when those screens return.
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
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemFragment extends Fragment implements AdapterView.OnItemClickListener, OnFragmentSelectedInterface {


    //播放器
    private AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * Request codes for the screens started through the activity; onActivityResult compares
     * against them to choose how to restore the player.
     */
    private static final int VIDEO_DETAIL_CODE=0x105;
    private static final int VIDEO_FULLSCREEN_CODE=0x106;


    /**
     * Used in onScrolled: with 20 rows and 5 visible, loading starts once the first visible row
     * reaches position 13, because 20 - 5 <= 13 + 2.
     */
    private static final int  VISIBLE_THRESHOLD=2;

    /**
     * Package-private so NewsItemFragment_ViewBinding can assign these three views; they are null
     * again after unbind in onDestroyView.
     */
    RecyclerView rlv;
    SkeletonLayout rootLayout;
    PullRefreshLayout pullRefreshLayout;

    /**
     * Sent with every page request, and it also picks the request type in getData.
     */
    private String childId;

    /**
     * Last page number requested, 0 before the first request; totalPages starts at 1 so that first
     * request passes the guard in getData, and handleData overwrites it from the response's
     * "count".
     */
    private int page=0;
    private int totalPages=1;

    private Unbinder unbinder;
    private RecyclerViewAdapter itemAdapter;
    private ArrayList<RecycleItemInterface> itemList;

    /**
     * True from the moment getData sends a request until a callback clears it, so scroll events
     * during a request send nothing.
     */
    private boolean isLoading=false;

    /**
     * Position in itemList of the video row that holds the player, or -1 when no row does; doStop
     * and the list-clearing paths reset it.
     */
    private int currentPlayingIndex = -1;
    /**
     * Only the fragment created with index 0 loads in onViewCreated; the others wait for
     * onSelected.
     */
    private int index=0;

    public NewsItemFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are read back in onCreate, so they are available after the fragment is
     * recreated.
     */
    public static NewsItemFragment newInstance(String childId, int index) {
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString("child_id", childId);
        args.putInt("index",index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            childId = getArguments().getString("child_id");
            index=getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_news_item, container, false);
        // Runs NewsItemFragment_ViewBinding, which fills rlv, rootLayout and pullRefreshLayout
        // before onViewCreated uses them.
        unbinder= ButterKnife.bind(this,v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        // handleData appends rows to this list and then notifies itemAdapter, so the list must
        // exist before the adapter is built.
        itemList=new ArrayList<>();

        itemAdapter = new RecyclerViewAdapter(getContext(),itemList);
        itemAdapter.setNeedLoadMore(true);
        rlv.setAdapter(itemAdapter);

        // Shows a loading skeleton built from list_loading_layout; both getData callbacks hide it.
        rootLayout.init().number(20).load(R.layout.list_loading_layout).show();

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount=layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Detaches the player once its row leaves the visible range, e.g. a playing row 3
                // while rows 5 to 9 are visible.
                if(currentPlayingIndex>=0&&(currentPlayingIndex<firstVisibleItem||currentPlayingIndex>lastVisiblePosition)){
                    if(itemList!=null){
                        doStop(currentPlayingIndex);
                    }
                }

                if (dy >= 0) {
                    // Scrolling down
                    if(!isLoading){
                        if ((totalItemCount-visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD )) {
                            // An empty list is filled by onViewCreated, onSelected or reload, not
                            // by scroll events.
                            if(itemList.size()>0){
                                getData();
                            }
                        }
                    }
                }
            }
        });
        pullRefreshLayout.setColor(getResources().getColor(R.color.colorPrimary));
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Later pages call onSelected when they are chosen, and it loads then if their list is
        // still empty.
        if(index==0){
            getData();
        }
    }

    private void reload(){
        // Stop the playing row before clearing the list, because currentPlayingIndex is a
        // position in itemList.
        if(currentPlayingIndex>=0){
            doStop(currentPlayingIndex);
        }
        // Clearing isLoading lets the new page-1 request go out even while an older request is
        // pending.
        isLoading=false;
        page=0;
        totalPages=1;
        itemList.clear();
        itemAdapter.updateLoadState(2);
        itemAdapter.notifyDataChanged();
        getData();
    }

    @Override
    public void onSelected() {
        //如果数据为空时，刷新
        if(itemList==null||itemList.size()<=0){
            getData();
        }
    }

    /**
     * Does nothing past the last page or while a request is pending. page and isLoading are only
     * reset by a successful parse, a failed request or reload().
     */
    private void getData(){
        if(page<totalPages&&!isLoading) {
            page+=1;
            isLoading=true;
            // A childId of "37" asks with type "home"; every other childId asks with type "news".
            String type=(childId.equals("37")?"home":"news");
            RequestUtils.SharedInstance(getActivity()).getNewsItemData(page, childId, type,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result=new String(responseBody);
                    try {
                        // The rows are appended first; the loading flag, skeleton and refresh
                        // spinner are cleared only after handleData returns.
                        handleData(result);
                        isLoading=false;
                        rootLayout.hide();
                        if(pullRefreshLayout.isShown()){
                            pullRefreshLayout.setRefreshing(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The page is asked again by the next scroll or refresh.
                    isLoading=false;
                    page-=1;
                    rootLayout.hide();
                    pullRefreshLayout.setRefreshing(false);
                    ToastUtils.show(getContext(),"获取失败，请检查网络后重试");
                }
            });
        }
    }

    /**
     * An errcode of 1 shows errmsg and returns with the list and totalPages unchanged, and
     * getData's callback still clears isLoading. Otherwise each entry of "data" becomes one row
     * chosen by its "type"; unknown types add nothing.
     */
    private void handleData(String json) throws Exception{
        JSONObject object=new JSONObject(json);
        int code=object.getInt("errcode");
        if(code==1){
            ToastUtils.show(getContext(),object.getString("errmsg"));
            return;
        }
        totalPages=object.getInt("count");

        JSONArray dataArray=object.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject=dataArray.getJSONObject(i);
            String type=jsonObject.getString("type");
            switch (type){
                case "banner":
                    ArrayList<ContentValues> bannerItems= JSONParser.convertJSONArrayToList(jsonObject.getJSONArray("data"));
                    BannerItem bannerItem=new BannerItem(getContext(),bannerItems);
                    itemList.add(bannerItem);
                    break;
                case "wmsj":
                    ContentValues bqwData= JSONParser.convertJsonToContentValue(jsonObject.getJSONObject("data"));
                    BqwItem bqwItem=new BqwItem(getContext(),bqwData);
                    itemList.add(bqwItem);
                    break;
                case "news":
                    ContentValues eventItem= JSONParser.convertJsonToContentValue(jsonObject.getJSONObject("data"));
                    HomeActivityItem homeItem=new HomeActivityItem(getContext(),eventItem);
                    itemList.add(homeItem);
                    break;
                case "video":
                    ContentValues videoItem=JSONParser.convertJsonToContentValue(jsonObject.getJSONObject("data"));
                    VideoItem item=new VideoItem(getContext(),videoItem);
                    // Makes onItemClick the receiver of this row's play and detail clicks, with
                    // the clicked position and an action id.
                    item.setItemClickListener(this);
                    itemList.add(item);
                    break;
            }
        }

        // Passes 0 once the last page has arrived and 1 while more remain; e.g. page 3 with count
        // 3 passes 0.
        itemAdapter.updateLoadState(page>=totalPages?0:1);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initScreenListener points the player's context and screen-mode listener back at this
        // fragment each time it resumes.
        if(mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            initScreenListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.pause();
            // Only a small-screen player is detached here, so a player in another screen mode
            // keeps currentPlayingIndex.
            if(mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Small && currentPlayingIndex >= 0){
                doStop(currentPlayingIndex);
                currentPlayingIndex=-1;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if(mAliyunVodPlayerView!=null){
            // The row index is cleared because onViewCreated builds a new itemList when the view
            // returns.
            currentPlayingIndex=-1;
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView=null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView may already have destroyed and nulled the player, so each later callback
        // checks again.
        if (mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView=null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView=null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The player is fetched lazily on the first video click.
        if(mAliyunVodPlayerView==null){
            initAliyunPlayerView();
        }
        // Action 1 plays the row inline: the previous row is detached, then the clicked row takes
        // the player.
        if(id==1){
            if(currentPlayingIndex>=0){
                ((VideoItem) itemList.get(currentPlayingIndex)).doStop(mAliyunVodPlayerView);
                mAliyunVodPlayerView.pause();
            }
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            currentPlayingIndex=position;
            VideoItem item= (VideoItem) itemList.get(position);
            item.doPlay(mAliyunVodPlayerView);
            ContentValues videoItem=item.getItemData();
            // A matching video_id means the player already holds this source, so it resumes
            // instead of loading the URL again.
            if(videoItem.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())){
                mAliyunVodPlayerView.onResume();//重启播放器
                mAliyunVodPlayerView.start();
            }else {
                //加载黑色背景
                mAliyunVodPlayerView.setCoverBlack();

                // setPlaySource reads these static fields, so they must be written before it runs.
                PlayParameter.PLAY_PARAM_URL = videoItem.getAsString("video_url");
                PlayParameter.PLAY_PARAM_TITLE = videoItem.getAsString("title");
                mAliyunVodPlayerView.setVideoId(videoItem.getAsString("video_id"));
                setPlaySource();
                //点击次数
                RequestUtils.SharedInstance(getContext()).countVideo(videoItem.getAsString("id"));
            }
        }

        // Action 2 opens the detail screen with the row's data after detaching the player from any
        // inline row.
        if(id==2){
            if(currentPlayingIndex>=0){
                mAliyunVodPlayerView.pause();
                ((VideoItem)itemList.get(currentPlayingIndex)).doStop(mAliyunVodPlayerView);
                currentPlayingIndex=-1;
            }

            // Hands the player to VideoUtils before the detail screen starts, as the fullscreen
            // path in initScreenListener also does.
            VideoUtils.setApplicationVideo(getContext(),mAliyunVodPlayerView);
            VideoItem item= (VideoItem) itemList.get(position);
            Intent intent=new Intent(getContext(),VideoDetailActivity.class);
            intent.putExtra("info",item.getItemData());
            getActivity().startActivityForResult(intent,VIDEO_DETAIL_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(getContext(), requestCode + "|NewsItemFragment");
        // On return from fullscreen the window leaves fullscreen and the listener is reset. A
        // finished video detaches its row; otherwise the row takes the player back, and playback
        // starts again at once and once more 600 ms later.
        if (requestCode == VIDEO_FULLSCREEN_CODE && mAliyunVodPlayerView != null) {
            LogUtil.info(getContext(), currentPlayingIndex + "|NewsItemFragment");
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initScreenListener();
            if (currentPlayingIndex >= 0) {
                if (mAliyunVodPlayerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Completed) {
                    doStop(currentPlayingIndex);
                } else {
                    ((VideoItem) itemList.get(currentPlayingIndex)).doPlay(mAliyunVodPlayerView);
                    mAliyunVodPlayerView.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAliyunVodPlayerView.onResume();
                            mAliyunVodPlayerView.start();
                        }
                    }, 600);
                }
            }
        } else if (requestCode == VIDEO_DETAIL_CODE && mAliyunVodPlayerView != null) {
            // Returning from the detail screen only puts this fragment's context and listener back
            // on the player.
            initScreenListener();
        }
    }

    /**
     * The player must be non-null and index must point at a VideoItem in itemList;
     * ClassCastException follows for other row types.
     */
    private void doStop(int index){
        mAliyunVodPlayerView.pause();
        ((VideoItem) itemList.get(index)).doStop(mAliyunVodPlayerView);
        currentPlayingIndex=-1;
    }


    private void initAliyunPlayerView(){
        // The player comes from VideoUtils rather than this fragment's layout, and this fragment's
        // context and listener are set on it right away.
        mAliyunVodPlayerView= VideoUtils.getVideo(getContext());
        initScreenListener();
    }

    /**
     * Called again on resume and after each screen returns, since the listener and context set
     * here replace earlier ones. A screen-mode click hands the player to VideoUtils and, if a row
     * holds it, detaches that row and opens fullscreen; currentPlayingIndex is kept so
     * onActivityResult can reattach the row.
     */
    private void initScreenListener(){
        mAliyunVodPlayerView.setCurrentContext(getContext());
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                VideoUtils.setApplicationVideo(getContext(),mAliyunVodPlayerView);
                if(currentPlayingIndex>=0){
                    ((VideoItem)itemList.get(currentPlayingIndex)).doStop(mAliyunVodPlayerView);
                    getActivity().startActivityForResult(new Intent(getContext(), FullScreenVideoActivity.class),VIDEO_FULLSCREEN_CODE);
                }
            }
        });
    }

    /**
     * 设置播放源
     */
    private void setPlaySource() {
        //设置播放源
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // The URL and title come from the PlayParameter fields set in onItemClick just before this
        // call.
        alsb.setSource(PlayParameter.PLAY_PARAM_URL);
        alsb.setTitle(PlayParameter.PLAY_PARAM_TITLE);
        AliyunLocalSource localSource = alsb.build();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setLocalSource(localSource);
        }
        mAliyunVodPlayerView.start();
    }
}
