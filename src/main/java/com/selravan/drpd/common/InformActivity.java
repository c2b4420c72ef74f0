/*
 * Builds an adapter over itemList, then getData asks RequestUtils for one page at a time.
 * handleData parses each reply, appends its items and updates totalPages. Scrolling near the end
 * calls getData again, guarded by isLoading and by page < totalPages. A refresh resets the
 * counters, bumps loadSeq and clears the list before asking for page 1. page is raised before each
 * request and lowered again on a failure or an error reply.
 */
package com.selravan.drpd.common;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.InformItem;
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

/**
 * Notices list, loaded a page at a time as the user scrolls down; pulling down starts again from
 * page 1.
 */
public class InformActivity extends BaseActivity {
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;

    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * page is the last page requested. totalPages starts at 1 so the first request passes the
     * guard, and is then replaced by the server's "count".
     */
    private int page = 0;
    private int totalPages = 1;
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;
    /**
     * Loads more when the items past the visible ones are no more than the first visible position
     * plus 5. Example: with 20 items, 8 visible and the first visible at 7, 20 - 8 = 12 <= 12, so
     * the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        setNormalHeader("通知公告", null);
        ButterKnife.bind(this);
        progressLayout.init();
        progressLayout.showProgress(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls, and none while a request is pending, check for more.
                if (dy < 0 || isLoading) {
                    return;
                }
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                    getData();
                }
            }
        });
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                totalPages = 1;
                // Cleared so the pending request cannot block the refresh; the pending request's
                // reply is then dropped through loadSeq.
                isLoading = false;
                loadSeq++;
                itemList.clear();
                // Undoes the updateLoadState(0) that handleData sets once the last page has
                // arrived.
                recyclerViewAdapter.updateLoadState(1);
                recyclerViewAdapter.notifyDataSetChanged();
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Stops a second request while one is pending, and any request past the last page.
        if (isLoading || page >= totalPages) {
            return;
        }
        isLoading = true;
        page++;
        // Captured so the callbacks can tell whether a refresh happened after this request was
        // sent.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(this).getInform(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (seq != loadSeq) {
                    return;
                }
                // Decoded with the platform's default charset.
                String result = new String(responseBody);
                try {
                    handleData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset even when handleData throws, so a bad response does not block later loads.
                isLoading = false;
                // Stops the pull-to-refresh spinner whether this load came from a pull or from a
                // scroll.
                pullRefreshLayout.setRefreshing(false);
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) {
                    return;
                }
                // The page is given back so the next scroll asks for it again.
                page--;
                isLoading = false;
                pullRefreshLayout.setRefreshing(false);
                progressLayout.showProgress(false);
                ToastUtils.show(InformActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    private void handleData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        // errcode 1 is treated as a failed page: the message is shown, page is given back and
        // totalPages is left unchanged.
        if (jsonObject.getInt("errcode") == 1) {
            ToastUtils.show(this, jsonObject.getString("errmsg"));
            page--;
            return;
        }
        JSONObject dataObj = jsonObject.getJSONObject("data");
        // "count" is the number of pages; loading stops once page reaches it.
        totalPages = dataObj.getInt("count");
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(dataObj.getJSONArray("data"));
        for (int i = 0; i < list.size(); i++) {
            // Each row becomes an InformItem, appended in server order after the earlier pages.
            itemList.add(new InformItem(this, list.get(i), "http://api.volunteer.example/api/activity/news"));
        }
        // On the last page, the adapter's load state is set to 0, and only a refresh sets it back.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }
}
