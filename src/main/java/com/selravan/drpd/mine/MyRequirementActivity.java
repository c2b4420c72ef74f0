/*
 * Shows the user's requirements as a paged list fetched one page at a time with
 * RequestUtils.getMyRequire. onCreate builds the list and asks for page 1, the scroll listener
 * asks for later pages, and handleData appends each page's items and registers this activity as
 * their click listener. Adding a requirement or opening one from the list starts another activity
 * for a result. A RESULT_OK return from either clears the list through reload and fetches from
 * page 1 again, and loadSeq makes replies to requests sent before that reload be ignored.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.RequireMentItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener handed to each RequireMentItem in handleData.
 */
public class MyRequirementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes for the add and detail screens; onActivityResult reloads the list on RESULT_OK
     * for either one.
     */
    private static final int ADD_REQUIRE_CODE = 0x0202;//添加
    private static final int DEL_REQUIRE_CODE = 0x0203;//删除

    private static final int VISIBLE_THRESHOLD = 5;

    @BindView(R.id.rlv)
    RecyclerView rlv;

    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;

    private LoadingDialog loadingDialog;

    /**
     * page is the last page requested (0 before any). totalPages is the page total from the last
     * reply and starts at 1 so the first request passes the guard in getData.
     */
    private int page = 0;
    private int totalPages = 1;
    /**
     * Set while a request is out; it blocks getData and the scroll listener so only one page loads
     * at a time.
     */
    private boolean isLoading = false;
    /**
     * Bumped by reload, so a reply to a request sent before it is dropped.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requirement);
        setNormalHeader("我的志愿需求", null);
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请求中");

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
                                        if (dy < 0) return;
                                        if (isLoading) {
                                            return;
                                        }
                                        int visibleItemCount = recyclerView.getChildCount();
                                        int totalItemCount = layoutManager.getItemCount();
                                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                                        // With 30 items, 8 on screen and the first visible at 17,
                                        // 30 - 8 = 22 <= 17 + 5 = 22, so the next page is
                                        // requested.
                                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                                            getData();
                                        }
                                    }
                                }

        );

        // The adapter is refreshed with the empty list before the first request goes out.
        recyclerViewAdapter.notifyDataChanged();
        getData();
    }

    @OnClick({R.id.add_require})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.add_require:
                Intent intent = new Intent(this, AddRequireMentActivity.class);
                // The result comes back in onActivityResult under ADD_REQUIRE_CODE.
                startActivityForResult(intent, ADD_REQUIRE_CODE);
                break;
        }
    }


    /**
     * Does nothing while a page is loading or after the last known page. Otherwise it advances
     * page before the request, so page names the page in flight.
     */
    private void getData() {
        if (isLoading) {
            return;
        }
        if (page >= totalPages) {
            return;
        }

        page++;
        isLoading = true;
        final int seq = loadSeq;
        RequestUtils.SharedInstance(this).getMyRequire(page, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Drops a reply to a request sent before the latest reload.
                if (seq != loadSeq) return;
                String response = new String(responseBody);

                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared even when handleData throws, so a bad reply does not stop later loads.
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) return;
                // Steps back so the failed page is asked again on the next scroll.
                page--;
                isLoading = false;
                ToastUtils.show(MyRequirementActivity.this, "加载失败，请检查后重试");
            }
        });
    }

    /**
     * Parses a reply holding errcode, errmsg and a data object with count and a data array. A
     * nonzero errcode shows errmsg and returns without touching totalPages or the list.
     */
    private void handleData(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        if (json.getInt("errcode") != 0) {
            ToastUtils.show(this, json.getString("errmsg"));
            return;
        }

        json = json.getJSONObject("data");
        totalPages = json.getInt("count");
        JSONArray data = json.getJSONArray("data");
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(data);

        for (int i = 0; i < list.size(); i++) {
            RequireMentItem item = new RequireMentItem(this, list.get(i));
            // Lets a click on the item reach onItemClick.
            item.setListener(this);
            itemList.add(item);
        }

        // After the last page the adapter's load state is set to 0; reload sets it back to 1.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataChanged();
    }

    /**
     * Resets paging and fetches page 1 again. isLoading is cleared so getData is not blocked by a
     * request still out, and loadSeq is bumped so that request's reply is dropped.
     */
    private void reload() {
        isLoading = false;
        loadSeq++;
        page = 0;
        totalPages = 1;
        itemList.clear();
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataChanged();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled screen, leaves the list as it is.
        if (requestCode == ADD_REQUIRE_CODE && resultCode == RESULT_OK) {
            reload();
        }
        if (requestCode == DEL_REQUIRE_CODE && resultCode == RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of itemList are ignored.
        if (position >= itemList.size()) {
            return;
        }
        // The cast holds because handleData adds only RequireMentItem entries to itemList.
        RequireMentItem item = (RequireMentItem) itemList.get(position);
        ContentValues cv = item.getContentValues();
        if (cv == null) {
            return;
        }

        // entries with a positive gid open the detail page as type 3, others as type 1
        int type = cv.getAsInteger("gid") > 0 ? 3 : 1;
        Intent intent = new Intent(this, RequireDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", cv.getAsString("id"));
        // Started with DEL_REQUIRE_CODE, so a RESULT_OK return from the detail page reloads the
        // list.
        startActivityForResult(intent, DEL_REQUIRE_CODE);
    }
}
