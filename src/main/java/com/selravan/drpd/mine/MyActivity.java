/*
 * Shows the user's activities as a paged list under three tabs, fetching one page at a time with
 * RequestUtils.getMyActivity for the tab in curTab. onCreate builds the list and asks for page 1,
 * and the scroll listener asks for the next page when the user nears the end. Each reply passes
 * through handleData, which appends items and records the page total. page, totalPages, isLoading
 * and loadSeq are shared by all three paths, and a tab switch in updateTab resets them before
 * fetching page 1 of the new tab.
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
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivity extends BaseActivity {

    /**
     * How close to the end of the list, counted in items, the user must scroll before the next
     * page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    @BindView(R.id.activity_applying_txt)
    TextView applyingTxt;
    @BindView(R.id.activity_applying_underline)
    TextView applyingUnderline;
    @BindView(R.id.activity_pass_txt)
    TextView passTxt;
    @BindView(R.id.activity_pass_underline)
    TextView passUnderline;
    @BindView(R.id.activity_reject_txt)
    TextView rejectTxt;
    @BindView(R.id.activity_reject_underline)
    TextView rejectUnderline;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;

    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;

    private int curTab = 0;//0 申请中 1 已通过 2 已拒绝
    /**
     * Number of the last page requested; it is 0 before the first request, so the first call to
     * getData asks for page 1.
     */
    private int page = 0;
    /**
     * Page total from the last reply; it starts at 1 so the page guard in getData lets the first
     * request through.
     */
    private int totalPages = 1;
    /**
     * True while a request is out; getData and the scroll listener both return early while it is
     * set, so only one page is fetched at a time.
     */
    private boolean isLoading = false;
    /**
     * Bumped on a tab switch, so a reply to the previous tab's request is dropped.
     */
    private int loadSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        setNormalHeader("我的活动", null);
        ButterKnife.bind(this);

        progressLayout.init();
        // The progress view stays up until the first reply hides it, whether that reply succeeds
        // or fails.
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
                                        // Scrolling upward never loads more.
                                        if (dy < 0) return;
                                        if (isLoading) {
                                            return;
                                        }
                                        int visibleItemCount = recyclerView.getChildCount();
                                        int totalItemCount = layoutManager.getItemCount();
                                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                                        // Loads when the items past the screen, minus the first
                                        // visible position, fall to the threshold. With 20 items,
                                        // 6 on screen and the first visible at 9, 20 - 6 = 14 <= 9
                                        // + 5 = 14, so the next page is requested; at position 8
                                        // the test is 14 <= 13 and nothing happens.
                                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                                            getData();
                                        }
                                    }
                                }

        );
        getData();
    }

    /**
     * Requests the next page of the current tab, unless one is already loading or the last known
     * page has been fetched.
     */
    private void getData() {
        if (isLoading) {
            return;
        }
        if (page >= totalPages) {
            return;
        }

        // page is advanced before the request, so it names the page in flight; onFailure undoes
        // this.
        page++;
        isLoading = true;
        // Snapshot of loadSeq for this request; both callbacks compare it with the live value.
        final int seq = loadSeq;
        RequestUtils.SharedInstance(this).getMyActivity(page, curTab, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply for a tab the user has since left is ignored, and it leaves isLoading
                // alone because updateTab has already reset it.
                if (seq != loadSeq) return;
                String response = new String(responseBody);
                LogUtil.info(MyActivity.this, response);

                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when handleData throws on bad JSON, so a malformed reply does not
                // block further loading.
                isLoading = false;
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) return;
                // Steps back so the failed page is asked again on the next scroll.
                page--;
                isLoading = false;
                progressLayout.showProgress(false);
                ToastUtils.show(MyActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    /**
     * Parses a reply holding errcode, errmsg and a data object with count and a data array. A
     * nonzero errcode shows errmsg and returns before totalPages or the list change.
     */
    private void handleData(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        if (json.getInt("errcode") != 0) {
            ToastUtils.show(this, json.getString("errmsg"));
            return;
        }

        json = json.getJSONObject("data");
        // The count field is taken as the number of pages and is compared with page below and in
        // getData.
        totalPages = json.getInt("count");
        JSONArray data = json.getJSONArray("data");
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(data);

        for (int i = 0; i < list.size(); i++) {
            ActivityItem item = new ActivityItem(this, list.get(i), 1);
            itemList.add(item);
        }

        // Once the page just loaded is the last one, the adapter's load state is set to 0;
        // updateTab sets it back to 1.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the three tab containers to tab numbers 0, 1 and 2, which are the values getMyActivity
     * receives as the tab.
     */
    @OnClick({R.id.activity_applying, R.id.activity_reject, R.id.activity_pass})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_applying:
                updateTab(applyingTxt, applyingUnderline, 0);
                break;
            case R.id.activity_pass:
                updateTab(passTxt, passUnderline, 1);
                break;
            case R.id.activity_reject:
                updateTab(rejectTxt, rejectUnderline, 2);
                break;
        }
    }

    /**
     * Ignores a tap on the tab already shown; otherwise it recolours all three tabs, highlights
     * the chosen one and restarts paging for it.
     */
    private void updateTab(TextView txt, TextView underline, int tabType) {
        if (tabType == curTab) {
            return;
        }

        curTab = tabType;

        applyingTxt.setTextColor(getResources().getColor(R.color.tab_text_color));//设置文字颜色
        rejectTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        passTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        applyingUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        rejectUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));
        passUnderline.setBackgroundColor(getResources().getColor(R.color.line_color));

        txt.setTextColor(getResources().getColor(R.color.tab_selected_color));//设置当前tabTxt的颜色
        underline.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));

        // isLoading is cleared so getData below is not blocked by a request still out for the old
        // tab, and loadSeq is bumped so that request's reply is dropped.
        isLoading = false;
        loadSeq++;
        // With page 0 and totalPages 1, the next getData call asks for page 1.
        page = 0;
        totalPages = 1;
        // Old items are removed and the adapter is told before the new page arrives, so the list
        // is empty while it loads.
        itemList.clear();
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();
        getData();
    }
}
