/*
 * Shows a paged list of service log entries under three tabs, which btnClick maps to values 0, 1
 * and 2, starting on 2. getData asks for the next page of curTab, and handleData appends
 * ServiceLogItems to itemList, a list shared with the adapter, and updates totalPages. Scrolling
 * near the end calls getData again. isLoading blocks overlapping requests, and page against
 * totalPages stops requests after the last page. A tab switch resets this paging state and bumps
 * loadSeq so replies still in flight for the old tab are ignored.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ServiceLogItem;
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

public class ServiceLogActivity extends BaseActivity {
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    /**
     * Starts at 2, the value btnClick passes for the log_apply tab, so tapping that tab first does
     * nothing.
     */
    private int curTab = 2;
    @BindView(R.id.log_undo_txt)
    TextView logUndoTxt;
    @BindView(R.id.log_undo_underline)
    TextView logUndoUnderline;
    @BindView(R.id.log_done_txt)
    TextView logDoneTxt;
    @BindView(R.id.log_done_underline)
    TextView logDoneUnderline;
    @BindView(R.id.log_apply_txt)
    TextView logApplyTxt;
    @BindView(R.id.log_apply_underline)
    TextView logApplyUnderline;
    private RecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    /**
     * The last page requested, counted from 1. Zero means none yet. totalPages starts at 1 so the
     * first getData passes its end check.
     */
    private int page = 0;
    private int totalPages = 1;
    private boolean isLoading = false;
    /**
     * Bumped on a tab switch, so a reply to the previous tab's request is dropped.
     */
    private int loadSeq = 0;
    private static final int VISIBLE_THRESHOLD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_log);
        setNormalHeader("服务记录", null);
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy of 0 also counts, so a layout pass with no scroll can trigger a load.
                if (dy >= 0 && !isLoading) {
                    int totalItem = layoutManager.getItemCount();
                    int visibleItemCount = recyclerView.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // For example, 20 items with 8 on screen and first visible 7 gives 12 <= 12,
                    // so the next page loads.
                    if (totalItem - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
                        getData();
                    }
                }
            }
        });
        getData();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.log_apply:
                updateTab(logApplyTxt, logApplyUnderline, 2);
                break;
            case R.id.log_done:
                updateTab(logDoneTxt, logDoneUnderline, 1);
                break;
            case R.id.log_undo:
                updateTab(logUndoTxt, logUndoUnderline, 0);
                break;
        }
    }

    private void updateTab(TextView txt, TextView underline, int tab) {
        // Tapping the active tab neither reloads nor clears the list.
        if (tab == curTab) {
            return;
        }
        curTab = tab;
        logDoneTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        logUndoTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        logApplyTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        logDoneUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        logUndoUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        logApplyUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        txt.setTextColor(getResources().getColor(R.color.tab_selected_color));
        underline.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));

        // Cleared so the new tab's getData is not blocked by the old tab's request. The loadSeq
        // bump makes that request's callbacks return early, so its page-- and isLoading reset
        // never touch the new state.
        isLoading = false;
        loadSeq++;
        page = 0;
        totalPages = 1;
        itemList.clear();
        // Undoes the updateLoadState(0) that handleData sets once the last page has arrived.
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        if (isLoading) {
            return;
        }
        if (page >= totalPages) {
            return;
        }

        // Incremented before the request, so page names the page being fetched. onFailure undoes
        // this.
        page++;
        isLoading = true;
        // Captured per request and compared in both callbacks against the current loadSeq.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(this).getServiceLog(page, curTab, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A stale reply returns without touching isLoading, since updateTab has already
                // reset it for the new tab.
                if (seq != loadSeq) return;
                String data = new String(responseBody);
                try {
                    handleData(data);
                } catch (Exception e) {
                    // After a parse error page stays incremented, so that page is skipped rather
                    // than retried. isLoading is still cleared below.
                    e.printStackTrace();
                }
                isLoading = false;
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) return;
                // Steps back so the failed page is asked again on the next scroll.
                page--;
                isLoading = false;
                // A failure only hides the spinner. The list keeps what it had, and no error state
                // is shown.
                progressLayout.showProgress(false);
            }
        });
    }

    private void handleData(String dataStr) throws Exception {
        JSONObject allData = new JSONObject(dataStr);
        int errcode = allData.getInt("errcode");
        if (errcode != 0) {
            ToastUtils.show(this, allData.getString("errmsg"));
            return;
        }
        JSONObject data = allData.getJSONObject("data");
        // Read as the total number of pages. A count of 0 makes page 1 already past the end, so no
        // further requests are made.
        totalPages = data.getInt("count");
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(data.getJSONArray("data"));
        // Items are appended, never replaced, so earlier pages stay in the list until a tab switch
        // clears it.
        for (int i = 0; i < list.size(); i++) {
            ServiceLogItem item = new ServiceLogItem(this, list.get(i));
            itemList.add(item);
        }
        // With count 3, this runs after page 3 arrives. From then on getData returns early until
        // updateTab resets page.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();


    }
}
