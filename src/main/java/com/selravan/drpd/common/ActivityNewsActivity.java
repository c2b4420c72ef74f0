/*
 * Shows a paged, endlessly scrolling list of activity notices in a RecyclerView. A scroll listener
 * calls getData when the user nears the end of the list. getData asks RequestUtils for the next
 * page, and on success handleData parses the JSON, wraps each record in a HomeActivityItem and
 * appends it to the list the adapter shares. The isLoading flag keeps requests from overlapping
 * and is cleared in both callbacks, while page and totalPages decide when loading stops.
 */
package com.selravan.drpd.common;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityNewsActivity extends BaseActivity {
    ProgressLayout progressLayout;
    RecyclerView rlv;
    private ArrayList<RecycleItemInterface> itemList;
    /**
     * Holds the last page requested; starting at 0 makes the first request ask for page 1.
     */
    private int page=0;
    /**
     * Starts at 2 only so the first request passes the check in getData; handleData replaces it
     * with the server's count.
     */
    private int totalPages=2;
    private RecyclerViewAdapter recyclerViewAdapter;
    private boolean isLoading=false;
    private static final int VISIBLE_THRESHOLD =5; //当滑动到下面5条时开始预先加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setNormalHeader("活动公示",null);
        ButterKnife.bind(this);
        progressLayout.init();
        progressLayout.showProgress(false);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        // The adapter keeps this same list, so appending to it and calling notifyDataSetChanged is
        // enough to show new rows.
        itemList=new ArrayList<>();
        recyclerViewAdapter =new RecyclerViewAdapter(this,itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls or zero deltas can trigger a load; upward scrolls are
                // ignored.
                if (dy >= 0) {
                    // Check for load more
                    if (!isLoading) { // 如果当前不是正在加载
                        int visibleItemCount = recyclerView.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Loads when the items below the visible ones fall within the threshold:
                        // with 20 items, 8 visible and the first visible at 7, 20 - 8 = 12 and 7 +
                        // 5 = 12, so the next page is requested.
                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                            getData();
                        }
                    }
                }
            }
        });
    }
    private void getData(){
        if(page<totalPages && !isLoading){  // 未加载完毕的往下加载
            isLoading=true; //记录为加载的时候为正在加载状态，加载完毕或者错误需要修正这个状态
            // The page advances before the reply arrives, so a failed or error-coded reply leaves
            // it advanced and that page is not requested again.
            page++;
            RequestUtils.SharedInstance(this).getHomeData(page, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String result = new String(bytes);
                    try {
                        handleData(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the try, so a parse error in handleData still lets a later
                    // scroll trigger another load.
                    isLoading=false;
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    ToastUtils.show(ActivityNewsActivity.this, "加载失败，请稍后再试");
                    isLoading=false;
                }
            });
        }
    }
    private void handleData(String jsonString) throws Exception {
        JSONObject jsonObject=new JSONObject(jsonString);

        // Expects errcode, errmsg and data.list holding an integer count and a data array; errcode
        // 1 only shows errmsg and adds no rows.
        if (jsonObject.getInt("errcode") == 1) {
            ToastUtils.show(this, jsonObject.getString("errmsg"));
        } else {
            JSONObject dataObj = jsonObject.getJSONObject("data").getJSONObject("list");
            totalPages = dataObj.getInt("count");
            ArrayList<ContentValues> siteData=JSONParser.convertJSONArrayToList(dataObj.getJSONArray("data"));
            for (int i=0;i<siteData.size();i++){
                HomeActivityItem aitem=new HomeActivityItem(this,siteData.get(i));
                itemList.add(aitem);
            }
            // Once the page just loaded reaches the server's count (for example page 3 of count
            // 3), the adapter's load state is set to 0 and getData requests nothing more.
            if(page>=totalPages){
                recyclerViewAdapter.updateLoadState(0);
            }
            recyclerViewAdapter.notifyDataSetChanged();
            progressLayout.showProgress(false);
        }
    }
}
