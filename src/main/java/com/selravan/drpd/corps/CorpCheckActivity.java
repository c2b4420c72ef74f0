/*
 * Lists an organization's pending requests and lets the user act on each in place. getData fetches
 * pages from getWaitCheckList as the RecyclerView nears its end. handleData turns each entry into
 * a CorpPeddingListItem whose action calls back into doCheck, and a successful check removes that
 * row. page, totalPages and isLoading gate paging.
 */
package com.selravan.drpd.corps;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.CorpPeddingListItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CorpCheckActivity extends BaseActivity implements CorpPeddingListItem.OnCheckClick{

    RecyclerView rlv;

    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;
    private String corpId;

    private LoadingDialog progressDialog;

    private int index;

    private int page = 0;
    private int totalPages = 1;
    private boolean isLoading = false;
    /**
     * Rows of slack before the end of the list at which the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_check);
        setNormalHeader("待审核列表", null);
        ButterKnife.bind(this);
        corpId = getIntent().getStringExtra("corpid");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);
        //给rlv添加一个滚动监听
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //dy < 0 时为往回滚动，不加载
                if(dy < 0) {
                    return;
                }
                //当前没有加载
                if(!isLoading) {
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // With 20 rows, 6 attached and the first visible at position 9, the check is
                    // 20 - 6 = 14 <= 9 + 5 = 14, so it loads.
                    if ((totalItemCount  - visibleItemCount)
                            <= (firstVisibleItemPosition + VISIBLE_THRESHOLD)) {
                        //接近列表末尾，加载下一页
                        getData();
                    }
                }
            }
        });
        // Fetches page 1; later pages come from the scroll listener.
        getData();
        // Created after the first request is sent; only doRequestCheck shows it, and that runs
        // after a user tap.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("请稍等");
    }

    private void getData() {
        if(isLoading) {return;}
        // Nothing is sent while a request is pending or after the last page. page advances before
        // the request and steps back when it fails, so that page is asked again.
        if(page >= totalPages) { return; }
        page ++;
        isLoading = true;
        RequestUtils.SharedInstance(CorpCheckActivity.this).getWaitCheckList(page, corpId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    handleData(response);
                } catch (Exception e) {
                    // A parse error steps page back too, so the same page is requested again.
                    page--;
                    e.printStackTrace();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                page--;
                isLoading = false;
            }
        });
    }

    /**
     * Expects {errcode, errmsg, data:{count, data:[...]}}, and count becomes totalPages. With page
     * 2 and count 2, the load state goes to 0 and getData makes no further request, since page >=
     * totalPages.
     */
    private void handleData(String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        if(responseObj.getInt("errcode") != 0) {
            // Undoes the advance made in getData, so the failed page is requested again.
            page--;
            ToastUtils.show(this, responseObj.getString("errmsg"));
        } else {
            JSONObject dataObj = responseObj.getJSONObject("data");
            totalPages = dataObj.getInt("count");
            ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(dataObj.getJSONArray("data"));
            for(int i = 0; i < list.size(); i++) {
                CorpPeddingListItem item = new CorpPeddingListItem(CorpCheckActivity.this, list.get(i));
                item.setOnCheckClickListener(CorpCheckActivity.this);
                itemList.add(item);
                index ++;
            }
            if(page >= totalPages) {
                recyclerViewAdapter.updateLoadState(0);
            }
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doCheck(String reqId, int doType, RecycleItemInterface item) {
        doRequestCheck(reqId, doType, item);
    }

    /**
     * Only errcode 1 counts as failure and shows errmsg; any other errcode removes the given row
     * and refreshes the list. Both callbacks dismiss the progress dialog.
     */
    private void doRequestCheck(String reqId, int doType, final RecycleItemInterface item) {
        progressDialog.show();
        RequestUtils.SharedInstance(CorpCheckActivity.this).doCheck(reqId, doType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                progressDialog.dismiss();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if(responseObj.getInt("errcode") == 1) {
                        ToastUtils.show(CorpCheckActivity.this, responseObj.getString("errmsg"));
                    } else {
                        // Removed by object rather than by position, so earlier removals do not
                        // shift the target.
                        itemList.remove(item);
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // A network failure keeps the row, so the user can try again.
                ToastUtils.show(CorpCheckActivity.this, "操作失败，请稍后再试");
            }
        });
    }
}
