/*
 * Lets the user pick one member of an activity and make that member its leader. onCreate reads the
 * "acid" extra, sets up the list and adapter, and calls getData, whose response becomes one
 * ActivityUserItem per user. onItemClick unchecks every row other than the clicked one. The submit
 * button goes through btnClick to doSetLeader, which finds the checked member and asks for
 * confirmation in confirmDialog. Only after that does the doSetLeader(String) overload send the
 * request, and success closes the screen.
 */
package com.selravan.drpd.corps;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityUserItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLeaderChangeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.rlv)
    RecyclerView rlv;

    private RecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    private LoadingDialog loadingDialog;
    /**
     * Starts as the empty string but is replaced by the intent extra, which is null if the extra
     * is absent.
     */
    private String acid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leader_change);
        setNormalHeader("设置领队", null);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("请求中");

        acid = getIntent().getStringExtra("acid");

        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<>();

        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        // Load-more is turned on here, and handleData later sets the load state with 0 once the
        // rows are added.
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        getData();

    }

    public void getData() {
        // Same request as the pending-members screen, but with 1 as its second argument.
        RequestUtils.SharedInstance(this).getMyActivityInfo(acid, 1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resp = new String(responseBody);
                handleData(resp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure the list stays empty and only a toast is shown.
                ToastUtils.show(ActivityLeaderChangeActivity.this, "请求失败，请稍后再试");
            }
        });
    }

    private void handleData(String resp) {
        try {
            JSONObject root = new JSONObject(resp);
            int errcode = root.getInt("errcode");
            // A nonzero errcode shows errmsg and adds no rows; missing keys throw and are only
            // printed, so the list stays as it was.
            if (errcode != 0) {
                ToastUtils.show(this, root.getString("errmsg"));
                return;
            }

            JSONObject jsonData = root.getJSONObject("data");
            JSONArray users = jsonData.getJSONArray("users");
            ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(users);
            for (int i = 0; i < list.size(); i++) {
                ActivityUserItem item = new ActivityUserItem(this, list.get(i));
                // Every row gets type 2 and this activity as its click listener, which routes
                // selections to onItemClick.
                item.setType(2);
                item.setOnItemClickListener(this);
                itemList.add(item);
            }

            recyclerViewAdapter.notifyDataChanged();
            recyclerViewAdapter.updateLoadState(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Any runtime exception thrown while collecting the selection or building the
                // dialog is only logged.
                try {
                    doSetLeader();
                } catch (Exception e) {
                    LogUtil.info(this, e.getMessage());
                }
                break;
        }
    }

    private void doSetLeader() {
        String mid = "";
        // The loop does not stop at the first checked item, so the last checked one wins; with
        // rows 1 and 3 checked, row 3's mid is used.
        for (int i = 0; i < itemList.size(); i++) {
            ActivityUserItem item = (ActivityUserItem) itemList.get(i);
            if (item.isChecked()) {
                mid = item.getMid();
            }
        }

        // When nothing is checked, mid stays empty, so the user is told to choose and no request
        // is sent.
        if (mid.isEmpty()) {
            ToastUtils.show(this, "请选择一个成员");
            return;
        }

        confirmDialog(mid);
    }

    private void confirmDialog(String mid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("操作确认");
        builder.setMessage("确认设置该成员为领队？此操作不能撤销。");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the one-argument overload, which sends the request; the parameterless
                // doSetLeader only gathers the selection.
                doSetLeader(mid);
            }
        });

        // The negative button does nothing beyond the default dismissal.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The window attributes are changed after show(), once the dialog window is set up; an
        // error here is printed and the dialog keeps its default size.
        try {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics screenDisplay = getResources().getDisplayMetrics();

            // The dialog takes the full screen width less 10 pixels, e.g. 1070 on a
            // 1080-pixel-wide screen.
            params.width = screenDisplay.widthPixels - 10;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the request for the chosen mid in this activity; the loading dialog stays up until one
     * of the callbacks dismisses it.
     */
    private void doSetLeader(String mid){
        loadingDialog.show();

        RequestUtils.SharedInstance(this).setActivityLeader(mid, acid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resp = new String(responseBody);

                loadingDialog.dismiss();

                try {
                    JSONObject root = new JSONObject(resp);
                    int errcode = root.getInt("errcode");
                    // Only errcode 0 counts as success: it shows a toast and finishes this screen;
                    // any other code shows the server's errmsg and the screen stays open.
                    if (errcode == 0) {
                        ToastUtils.show(ActivityLeaderChangeActivity.this, "设置成功");
                        finish();
                        return;
                    }

                    ToastUtils.show(ActivityLeaderChangeActivity.this, root.getString("errmsg"));

                } catch (Exception e) {
                    // A body that is not JSON or lacks errcode is only printed, with no message to
                    // the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ToastUtils.show(ActivityLeaderChangeActivity.this, "删除失败，请稍后再试");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row except the clicked position is unchecked; the clicked row's own state is left
        // to the item.
        for (int i = 0; i < itemList.size(); i++) {
            ActivityUserItem item = (ActivityUserItem) itemList.get(i);
            if (i != position) {
                item.setChecked(false);
            }
        }
    }
}
