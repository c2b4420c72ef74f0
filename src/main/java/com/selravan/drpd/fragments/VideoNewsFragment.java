/*
 * Shows a paged, pull-to-refresh list of video rows and plays them through one player view that is
 * moved from row to row. getData asks RequestUtils for the next page, and handleData turns the
 * JSON list into VideoItem rows. A scroll listener calls getData near the end of the list and
 * stops playback once the playing row leaves the screen. Clicks reach onItemClick: id 1 plays a
 * row inline and id 2 opens the detail screen, while the player's screen-mode button opens the
 * full-screen activity. currentPlayIndex ties the player to a row, so refresh and scroll-out stop
 * that row before the list changes.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.alivideo.constants.PlayParameter;
import com.selravan.alivideo.view.control.ControlView;
import com.selravan.alivideo.widget.AliyunScreenMode;
import com.selravan.alivideo.widget.AliyunVodPlayerView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.VideoDetailActivity;
import com.selravan.drpd.common.VideoUtils;
import com.selravan.drpd.items.VideoItem;
import com.selravan.drpd.main.DrApplication;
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

public class VideoNewsFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Number of rows before the end of the list at which the scroll listener asks for the next
     * page.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    /**
     * Request codes that onActivityResult uses to tell a return from the detail screen from a
     * return from full screen.
     */
    private static final int VIDEO_DETAIL_CODE = 501;
    private static final int VIDEO_FULLSCREEN_CODE = 502;
    /**
     * The last page requested, counted from 1; it stays 0 until the first request and is rolled
     * back if that request fails.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first getData call passes its guard, then takes the value of "count" from
     * each reply.
     */
    private int totalPages = 1;
    /**
     * Set while a page request is in flight, so only one request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;
    /**
     * This is the itemList position of the row holding the player, or -1 when nothing is playing.
     */
    private int currentPlayIndex = -1;

    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.rlv_rank)
    RecyclerView rlv;

    @BindView(R.id.video_rl)
    LinearLayout videoLayout;

    /**
     * Created on the first row click and released in onDestroyView, onDestroy or onDetach,
     * whichever runs first.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    private Unbinder unbinder;

    private RecyclerViewAdapter itemAdapter;

    private ArrayList<RecycleItemInterface> itemList;

    public static VideoNewsFragment newInstance(){
        VideoNewsFragment fragment = new VideoNewsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_video_news, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());

        rlv.setLayoutManager(llm);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        rlv.setFocusable(false);
        rlv.setFocusableInTouchMode(false);

        itemList = new ArrayList<>();
        itemAdapter = new RecyclerViewAdapter(getActivity(), itemList);
        itemAdapter.setNeedLoadMore(true);
        rlv.setAdapter(itemAdapter);

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager's item count includes rows that are not attached, while
                // getChildCount counts only attached rows.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = llm.getItemCount();

                int firstVisibleItem = llm.findFirstVisibleItemPosition();
                int lastVisibleItem = llm.findLastVisibleItemPosition();
                // Stop the playing item once it scrolls out of view
                if (currentPlayIndex >= 0
                        && (currentPlayIndex < firstVisibleItem || currentPlayIndex > lastVisibleItem)) {
                    if (itemList != null) {
                        doStop(currentPlayIndex);
                    }
                }
                // dy of 0 is let through, so a call with no actual scroll movement can also
                // trigger a load.
                if (dy>=0){

                    if (!isLoading) {
                        // Example: 20 rows, 6 attached and the first visible at 10 gives 14 <= 15,
                        // so the next page is fetched.
                        if ((totalItemCount - visibleItemCount)
                                <= (firstVisibleItem + VISIBLE_THRESHOLD)) {

                            getData();
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // Stop the playing row before clearing the list, because currentPlayIndex is a
                // position in itemList.
                if (currentPlayIndex >= 0) {
                    mAliyunVodPlayerView.pause();
                    VideoItem item = (VideoItem) itemList.get(currentPlayIndex);
                    item.doStop(mAliyunVodPlayerView);
                    currentPlayIndex = -1;
                }
                // With page 0 and totalPages 1, getData's guard lets page 1 through again;
                // isLoading is cleared because the reply to a pending request will now be dropped
                // and would never clear it.
                page = 0;
                totalPages = 1;
                isLoading = false;
                loadSeq++;
                itemList.clear();
                itemAdapter.notifyDataSetChanged();
                // Passes load state 1 to the adapter, undoing the 0 that handleData sets once the
                // last page is in.
                itemAdapter.updateLoadState(1);
                getData();
            }
        });

        getData();
    }

    /**
     * Pauses the player, detaches it from the row at index and marks that nothing is playing; the
     * caller must pass a valid itemList position.
     */
    private void doStop(int index) {
        mAliyunVodPlayerView.pause();
        ((VideoItem) itemList.get(index)).doStop(mAliyunVodPlayerView);
        currentPlayIndex = -1;
    }

    private void initAliyunPlayerView(){
        // The player comes from VideoUtils and the screen-mode listener is attached straight away,
        // so the full-screen button works from the first play.
        mAliyunVodPlayerView = VideoUtils.getVideo(getContext());
        initScreenListener();
    }

    private void initScreenListener(){
        mAliyunVodPlayerView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener(){
            @Override
            public void onClick(){
                // With nothing playing the button does nothing; currentPlayIndex is kept so
                // onActivityResult can put the player back into the same row.
                if (currentPlayIndex >= 0) {
                    ((VideoItem) itemList.get(currentPlayIndex)).doStop(mAliyunVodPlayerView);
                    ((DrApplication) getContext().getApplicationContext()).setAliyunVodPlayerView(mAliyunVodPlayerView);
                    // The player instance has just been stored on the application object before
                    // the full-screen activity starts.
                    Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    startActivityForResult(intent, VIDEO_FULLSCREEN_CODE);
                }
            }
        });
    }

    private void setPlaySource(){

       AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();

        // Reads the static PlayParameter fields, so onItemClick must set them before calling this
        // method.
        asb.setSource(PlayParameter.PLAY_PARAM_URL);
        asb.setTitle(PlayParameter.PLAY_PARAM_TITLE);

        AliyunLocalSource as = asb.build();
        if (mAliyunVodPlayerView != null)
            mAliyunVodPlayerView.setLocalSource(as);
    }

    private void getData(){
        // Example: after a reply with count 3, pages 2 and 3 can still be fetched, and then this
        // guard stops any further calls.
        if (page >= totalPages)
            return;
        if (isLoading)
            return;
        isLoading = true;
        // The page number is raised before the request is sent, so a second call during the wait
        // cannot ask for the same page.
        page++;
        // The sequence number is captured now and compared when the reply comes back; a refresh in
        // between raises loadSeq, so that reply is ignored.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(getActivity()).getVideoList(page, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                if (seq != loadSeq) {
                    return;
                }
                // Decoded with the platform default charset.
                String response = new String(responseBody);
                try {
                    handleData(response);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Runs even when handleData throws or returns early on errcode 1, so the next
                // scroll can still load.
                isLoading = false;
                pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error){
                if (seq != loadSeq) {
                    return;
                }
                // The page is asked again by the next scroll or refresh.
                isLoading = false;
                page--;
                pullRefreshLayout.setRefreshing(false);
                ToastUtils.show(getContext(), "加载失败，请稍后再试");
            }
        });
    }

    private void handleData(String json) throws Exception{
        JSONObject object = new JSONObject(json);
        // An errcode of 1 shows the server's errmsg and adds no rows.
        if (object.getInt("errcode") == 1) {
            ToastUtils.show(getActivity(), object.getString("errmsg"));
            return;
        }
        JSONObject data = object.getJSONObject("data");
        // The "count" from each reply becomes the page limit used by getData and by the check
        // below.
        totalPages = data.getInt("count");
        JSONArray list = data.getJSONArray("list");
        ArrayList<ContentValues> datas = JSONParser.convertJSONArrayToList(list);
        for (int i = 0; i < datas.size(); i++) {
            VideoItem item = new VideoItem(getContext(), datas.get(i));
            // Rows at indexes 0, 3, 6 and so on within each page keep the layout set by the
            // VideoItem constructor, and the others use NORMAL; with 5 rows, 0 and 3 keep it and
            // 1, 2 and 4 change.
            if (i%3!= 0) item.setLayout_type(VideoItem.LAYOUT_TYPE.NORMAL);
            item.setItemClickListener(this);
            itemList.add(item);
        }
        // On the last page the adapter gets load state 0.
        if (page >= totalPages) {
            itemAdapter.updateLoadState(0);
        }
        itemAdapter.notifyDataChanged();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            // Puts this fragment's screen-mode listener back on the existing player when the
            // fragment resumes.
            initScreenListener();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mAliyunVodPlayerView != null){
            mAliyunVodPlayerView.pause();
            // Only in Small mode is the row detached and the index cleared; in any other mode the
            // index is kept, and onActivityResult uses it to put the player back.
            if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Small){
                if (currentPlayIndex >= 0) {
                    doStop(currentPlayIndex);
                }
                currentPlayIndex = -1;
            }
        }
    }

    /**
     * 界面销毁
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        unbinder.unbind();
        // Clears the index along with the player, because the list rows belong to the view being
        // destroyed.
        if(mAliyunVodPlayerView != null){
            currentPlayIndex = -1;
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // onDestroyView may already have released the player; the null check makes this and
        // onDetach do nothing in that case.
        if(mAliyunVodPlayerView != null){
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if(mAliyunVodPlayerView != null){
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(getContext(), requestCode+"|viewNewsFragment");
        if (requestCode == VIDEO_FULLSCREEN_CODE && mAliyunVodPlayerView != null) {
            LogUtil.info(getContext(), currentPlayIndex+"|viewNewsFragment");
            // Clears the window's full-screen flag and shows the system UI before the player is
            // put back into its row.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            initScreenListener();
            // currentPlayIndex was kept when full screen opened, so this puts the player back into
            // that row.
            if (currentPlayIndex >= 0) {
                ((VideoItem) itemList.get(currentPlayIndex)).doPlay(mAliyunVodPlayerView);
                // Resumes and starts the player 600 ms later instead of at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mAliyunVodPlayerView.onResume();
                        mAliyunVodPlayerView.start();
                    }
                }, 600);
            }
        } else if (requestCode == VIDEO_DETAIL_CODE && mAliyunVodPlayerView != null) {
            initScreenListener();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The player is created lazily, so the first click of either kind builds it.
        if(mAliyunVodPlayerView == null)
            initAliyunPlayerView();
        // The id comes from the VideoItem that reported the click: 1 plays inline and 2 opens the
        // detail screen.
        if (id == 1) {
            // Only detaches the previous row here; the player is not paused, so it can go on
            // playing in the new row if the video is the same.
            if(currentPlayIndex >= 0){
                VideoItem item = (VideoItem) itemList.get(currentPlayIndex);
                item.doStop(mAliyunVodPlayerView);
            }
            mAliyunVodPlayerView.setTitleBarCanShow(false);
            currentPlayIndex = position;
            VideoItem item = (VideoItem) itemList.get(position);
            item.doPlay(mAliyunVodPlayerView);
            ContentValues video = item.getItemData();
            // If the player already holds this video, it just starts; otherwise it loads the new
            // source and a view count is sent.
            if(video.getAsString("video_id").equalsIgnoreCase(mAliyunVodPlayerView.getVideoId())){
                mAliyunVodPlayerView.start();
            }else {
                mAliyunVodPlayerView.setCoverBlack();
                // These static fields are shared and are read by setPlaySource, so they must be
                // set before that call.
                PlayParameter.PLAY_PARAM_URL = video.getAsString("video_url");
                PlayParameter.PLAY_PARAM_TITLE = video.getAsString("title");
                mAliyunVodPlayerView.setVideoId(video.getAsString("video_id"));
                setPlaySource();
                RequestUtils.SharedInstance(getContext()).countVideo(video.getAsString("id"));
            }
        }
        if (id == 2) {
            // Stops and detaches any playing row before the player is stored on the application
            // object for the detail screen.
            if(currentPlayIndex >= 0){
                mAliyunVodPlayerView.pause();
                VideoItem item = (VideoItem) itemList.get(currentPlayIndex);
                item.doStop(mAliyunVodPlayerView);
                currentPlayIndex = -1;
            }
            ((DrApplication) getContext().getApplicationContext()).setAliyunVodPlayerView(mAliyunVodPlayerView);
            VideoItem item = (VideoItem) itemList.get(position);
            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
            intent.putExtra("info", item.getItemData());
            // Started through the activity with VIDEO_DETAIL_CODE and the row's data under the
            // "info" key.
            getActivity().startActivityForResult(intent, VIDEO_DETAIL_CODE);
        }
    }

}
