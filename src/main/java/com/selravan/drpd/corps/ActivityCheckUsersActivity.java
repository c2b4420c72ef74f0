/*
 * Shows the members waiting for approval in one activity and lets each be approved or rejected row
 * by row. onCreate binds the views and calls initActivity, which reads the "acid" extra, builds
 * the empty list, adapter and loading dialog, and then starts getData. The response fills itemList
 * with one ActivityPendingUserItem per user. Each item reports clicks back to onItemClick, which
 * calls doCheck for that member, and a check the server accepts removes the row from the shared
 * itemList. The list and adapter must exist before getData runs, because its callback appends to
 * them.
 */
package com.selravan.drpd.corps;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityPendingUserItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待审核成员
 */

public class ActivityCheckUsersActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;

    private RecyclerViewAdapter itemAdapter;
    /**
     * Backing list shared with itemAdapter: handleData appends rows and doCheck removes them by
     * index, so it must stay in step with what the adapter shows.
     */
    private ArrayList<RecycleItemInterface> itemList;
    private String acid;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acttivity_check_users);
        setNormalHeader("待审核列表", null);

        ButterKnife.bind(this);


        initActivity();
    }

    private void initActivity() {
        progressLayout.init();
        progressLayout.showProgress(true);
        // Null if the starting intent carries no "acid" extra; the value is passed unchanged to
        // the request.
        acid = getIntent().getStringExtra("acid");

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
        progressDialog.setCanceledOnTouchOutside(false);

        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<>();
        itemAdapter = new RecyclerViewAdapter(this, itemList);

        rlv.setAdapter(itemAdapter);

        getData();
    }

    public void getData() {
        // Same request as the leader screen makes, but with 0 instead of 1 as its second argument.
        RequestUtils.SharedInstance(this).getMyActivityInfo(acid, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resp = new String(responseBody);
                // handleData runs before the spinner is hidden, so the spinner goes away even when
                // handleData stopped on an error code or a parse failure.
                handleData(resp);
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressLayout.showError();
            }
        });
    }

    private void handleData(String resp) {
        try {
            JSONObject root = new JSONObject(resp);
            int errcode = root.getInt("errcode");
            // A nonzero errcode shows the server's errmsg and adds no rows; a missing "errcode",
            // "data" or "users" key throws and is only printed.
            if (errcode != 0) {
                ToastUtils.show(this, root.getString("errmsg"));
                return;
            }

            JSONObject jsonData = root.getJSONObject("data");
            JSONArray users = jsonData.getJSONArray("users");
            ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(users);
            // Rows are appended without clearing itemList first, so a second getData call adds the
            // same users again.
            for (int i = 0; i < list.size(); i++) {
                ActivityPendingUserItem item = new ActivityPendingUserItem(this, list.get(i));
                // The activity itself is the listener, so a click on any row arrives in
                // onItemClick.
                item.setListener(this);
                itemList.add(item);
            }

            itemAdapter.notifyDataChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is the row to drop from itemList once the server accepts the check; the loading dialog
     * stays up until one of the callbacks dismisses it.
     */
    private void doCheck(String mid, int status, final int index) {
        progressDialog.show();
        RequestUtils.SharedInstance(this).checkActivityUser(mid, status, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String resp = new String(responseBody);
                try {
                    JSONObject root = new JSONObject(resp);
                    int errcode = root.getInt("errcode");
                    // Only errcode 1 counts as a refusal; 0 or any other value removes the row, so
                    // errcode 2, for example, still removes row index.
                    if (errcode == 1) {
                        ToastUtils.show(ActivityCheckUsersActivity.this, root.getString("errmsg"));
                        return;
                    }

                    // index was captured when the row was clicked, so it points at the same row
                    // only if itemList has not changed since.
                    itemList.remove(index);
                    itemAdapter.notifyDataChanged();

                } catch (Exception e) {
                    // A body that is not JSON or lacks errcode lands here, and the row is kept.
                    ToastUtils.show(ActivityCheckUsersActivity.this, "操作失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(ActivityCheckUsersActivity.this, "操作失败，请稍后再试");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is used both to find the clicked item and as the row to remove later, while position
        // is passed on as the status value; the member key comes from the item's "id" value.
        doCheck(((ActivityPendingUserItem)itemList.get((int)id)).getContentValues().getAsString("id"), position, (int) id);
    }
}
