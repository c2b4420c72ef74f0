/*
 * Shows a paged list of requirement entries, fetching one page per request and appending it as the
 * user scrolls down. onCreate binds the list view, attaches an adapter over itemList and a scroll
 * listener, then asks for page 1. getData guards against overlap with isLoading and stops at the
 * page count; its reply goes to handleData, which appends items and learns how many pages exist.
 * Tapping an item opens a detail screen for a result, and a RESULT_OK return clears the list
 * through reload and starts again from page 1.
 */
package com.selravan.drpd.corps;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.RequireMentItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.mine.RequireDetailActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequireListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for the detail screen; onActivityResult reloads only when a result comes back
     * under this code with RESULT_OK.
     */
    private static final int CLAIM_REQUIRE_CODE = 209;

    @BindView(R.id.rlv) RecyclerView rlv;
    //views
    private LoadingDialog loadingDialog;

    //datas
    private RecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<RecycleItemInterface> itemList;

    /**
     * How near, in items, the first visible row may come to the unseen tail of the list before the
     * next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    /**
     * page is the last page asked for, 0 before any request; totalPages starts at 1 so the first
     * getData call passes its page check.
     */
    private int page = 0;
    private int totalPages = 1;
    /**
     * True while a request is in flight; getData returns at once while it is set, so scrolling
     * cannot start overlapping requests.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_list);
        setNormalHeader("需求列表", null);

        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请求中");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);

        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<RecycleItemInterface>();
        recyclerViewAdapter = new RecyclerViewAdapter(RequireListActivity.this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls (negative dy) never load. Example: 20 items, 8 on screen and row
                // 7 first gives 20 - 8 = 12 <= 7 + 5, so the next page is asked for; getData's own
                // checks stop this once all pages are in.
                if (dy >= 0 && !isLoading) {
                    int visibleItemCount = recyclerView.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    if ((itemCount - visibleItemCount) <= (firstItem + VISIBLE_THRESHOLD)) {
                        getData();
                    }
                }
            }
        });

        getData();

    }

    private void getData() {
        if (isLoading) {
            return;
        }

        if (page >= totalPages) {
            return;
        }

        // The counter moves before the reply arrives, so page names the page being fetched;
        // onFailure steps it back.
        page++;
        isLoading = true;

        RequestUtils.SharedInstance(this).getRequireList(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String string = new String(bytes);
                try {
                    handleData(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after handleData even when parsing threw, so a bad reply does not block
                // later loads.
                isLoading = false;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Undoing the increment lets the next scroll ask for the same page again.
                page--;
                isLoading = false;
                ToastUtils.show(RequireListActivity.this, "请求失败，请稍后再试");
            }
        });
    }

    private void handleData(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // A non-zero errcode shows the server's errmsg as a toast and adds no items.
        int code = jsonObject.getInt("errcode");
        if (code != 0) {
            ToastUtils.show(this, jsonObject.getString("errmsg"));
            return;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        // The reply's data.count is taken as the number of pages, so page >= totalPages below
        // marks the last page.
        totalPages = data.getInt("count");

        ArrayList<ContentValues> valuesList = JSONParser.convertJSONArrayToList(data.getJSONArray("data"));
        for (int i = 0; i < valuesList.size(); ++i) {
            RequireMentItem requireMentItem = new RequireMentItem(this, valuesList.get(i));
            // The activity is each item's click listener, so taps arrive in onItemClick.
            requireMentItem.setListener(this);
            itemList.add(requireMentItem);
        }

        // Once the last page is in, the adapter's load state is set to 0; reload sets it back to
        // 1.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void reload() {
        // Counters return to their start values so the getData call below fetches page 1 into the
        // emptied list.
        isLoading = false;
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

        if (requestCode == CLAIM_REQUIRE_CODE && resultCode == RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of itemList are ignored. The cast holds because handleData
        // adds only RequireMentItem entries.
        if (position < itemList.size()) {
            RequireMentItem item = (RequireMentItem)itemList.get(position);
            ContentValues values = item.getContentValues();
            if (values != null) {
                Intent i = new Intent(this, RequireDetailActivity.class);
                i.putExtra("id", values.getAsString("id"));
                i.putExtra("type", 2);
                // Started for a result so a RESULT_OK return under CLAIM_REQUIRE_CODE refreshes
                // the list.
                startActivityForResult(i, CLAIM_REQUIRE_CODE);
            }
        }
    }
}
