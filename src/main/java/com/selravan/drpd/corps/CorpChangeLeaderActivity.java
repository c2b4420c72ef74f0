/*
 * Lets the user pick one member of an organization and hand leadership to that member. Members
 * arrive in pages from RequestUtils.myCorp, filtered by the search box, and handleData appends
 * them to itemList. Scrolling near the bottom, the search button, the clear button and emptying
 * the box by typing all lead to reload or getData. page, totalPages and isLoading together gate
 * paging. The transfer button finds the checked row, asks for confirmation and sends
 * changeCorpLeader; on success it broadcasts and closes the screen.
 */
package com.selravan.drpd.corps;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.CorpInfoItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CorpChangeLeaderActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    RecyclerView rlv;
    ProgressLayout progressLayout;
    EditText inputEdit;
    MyScrollView myScrollView;
    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Replaced in onCreate by the "corpid" intent extra, which is null if the extra is absent.
     */
    private String corpId = "";
    private LoadingDialog loadingDialog;

    /**
     * Last page requested; 0 means none yet, so the first getData asks for page 1.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first getData passes its page check; each successful load replaces it
     * with the server's count.
     */
    private int totalPages = 1;

    private boolean isLoading = false;

    /**
     * Set to 1 only while the clear button empties the box, so the text watcher does not start a
     * second reload.
     */
    private int isClear = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_change_leader);
        setNormalHeader("转让组织", null);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this) ;
        loadingDialog.setMessage("请求中");
        corpId = getIntent().getStringExtra("corpid");
        // The progress view stays up until the first successful response hides it or a failure
        // switches it to the error state.
        progressLayout.init();
        progressLayout.showProgress(true);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling belongs to the surrounding MyScrollView, and paging is driven by its listener
        // below rather than by the RecyclerView.
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Fires when the visible bottom is within 200 px of the content end. With content
                // height 2000 and view height 800, scrollY 1001 gives 1801 > 1800 and loads.
                // getData's guards drop the repeated calls made while scrolling.
                if (scrollY + myScrollView.getHeight() > myScrollView.getChildAt(0).getHeight() - 200) {
                    getData();
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box by typing brings back the unfiltered list; isClear skips this
                // when the clear button empties it, because that path reloads by itself.
                if(inputEdit.getText().toString().isEmpty() && isClear == 0) {
                    reload();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getData();
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.serach_btn:
                ToolsUtil.hideSoftInput(this);
                reload();
                break;
            case R.id.input_clear:
                // setText below runs the text watcher at once, so the flag must be set before it
                // and reset only after reload.
                isClear = 1;
                inputEdit.setText("");
                ToolsUtil.hideSoftInput(this);
                reload();
                isClear = 0;
                break;
            case R.id.btn_corp_change:
                doChangeLeader();
                break;
        }
    }

    /**
     * Resets paging and empties the list, then fetches page 1 with the current keyword. Clearing
     * isLoading lets this request start even if an earlier one is still pending.
     */
    private void reload() {
        page = 0;
        totalPages = 1;
        isLoading = false;
        itemList.clear();
        // Puts the adapter's load state back to 1; handleData sets it to 0 once the last page is
        // reached.
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        // Skips while a request is pending or once the last page is loaded; page is advanced
        // before sending, so it names the page being requested.
        if(isLoading) {return;}
        if(page >= totalPages) {return;}
        page ++;
        String keyword = inputEdit.getText().toString();
        isLoading = true;
        RequestUtils.SharedInstance(this).myCorp(corpId, page, keyword, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared after parsing whatever the outcome, so the next scroll can fetch again.
                isLoading = false;
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                isLoading = false;
                progressLayout.showError();
            }
        });
    }

    /**
     * Parses {errcode, errmsg, data:{members:{count, data:[...]}}}. A nonzero errcode only shows
     * errmsg. Otherwise count becomes totalPages, and each member becomes a CorpInfoItem whose
     * clicks return to onItemClick. Parse errors are printed and swallowed, so this method does
     * not throw despite its signature.
     */
    private void handleData(String response) throws Exception {
        try {
            JSONObject responseObj = new JSONObject(response);
            if(responseObj.getInt("errcode") != 0) {
                ToastUtils.show(this, responseObj.getString("errmsg"));
            } else {
                JSONObject dataObj = responseObj.getJSONObject("data");
                recyclerViewAdapter.notifyDataChanged();
                JSONObject memberObj = dataObj.getJSONObject("members");
                totalPages = memberObj.getInt("count");
                // When page reaches totalPages, for example page 3 with count 3, the load state
                // goes to 0.
                if(page >= totalPages) {
                    recyclerViewAdapter.updateLoadState(0);
                }

                ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(memberObj.getJSONArray("data"));
                for(int i = 0; i < list.size(); i++) {
                    CorpInfoItem item = new CorpInfoItem(this, list.get(i), 1);
                    item.setOnItemClickListener(this);
                    itemList.add(item);
                }
                recyclerViewAdapter.notifyDataSetChanged();
                if(page >= totalPages) {
                    recyclerViewAdapter.updateLoadState(0);
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doChangeLeader() {
        // An empty mid means no row is checked. If several rows were checked, the last one in list
        // order would win; onItemClick unchecks every row other than the clicked one.
        String mid = "";
        for(int i = 0; i < itemList.size(); i++) {
            // The cast holds because handleData adds only CorpInfoItem rows to itemList.
            CorpInfoItem item = (CorpInfoItem) itemList.get(i);
            if(item.isChecked()) {
                mid = item.getMid();
            }
        }
        if(mid.isEmpty()) {
            ToastUtils.show(this, "请选择一个成员");
            return;
        }
        confirmDialog(mid);
    }

    /**
     * The transfer runs only from the positive button; the negative button just closes the dialog.
     */
    private void confirmDialog(final String id) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("转让确认") ;
        builder.setMessage("确认转让组织给该成员？此操作不能撤销。") ;
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doChangeLeader(id);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
        // Widens the dialog to the screen width minus 10 px and centers it once it is shown; any
        // failure is only logged, and the dialog keeps its default size.
        try {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = this.getResources().getDisplayMetrics().widthPixels - 10;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends changeCorpLeader for the chosen member id; the loading dialog stays up until either
     * callback dismisses it.
     */
    private void doChangeLeader(String id) {
        loadingDialog.show();
        RequestUtils.SharedInstance(this).changeCorpLeader(id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                loadingDialog.dismiss();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Only errcode 0 counts as success. It broadcasts
                    // "com.selravan.drpd.corp_change_leader" and then closes this screen.
                    if(responseObj.getInt("errcode") == 0) {
                        ToastUtils.show(CorpChangeLeaderActivity.this, "转让成功");
                        Intent intent = new Intent();
                        intent.setAction("com.selravan.drpd.corp_change_leader");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        // Any other errcode shows the server's errmsg and leaves the screen open
                        // for another try.
                        ToastUtils.show(CorpChangeLeaderActivity.this, responseObj.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ToastUtils.show(CorpChangeLeaderActivity.this, "删除失败，请稍后再试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unchecks every row except the one at position, so only the clicked row can stay
        // selected; this loop does not change the clicked row's own state.
        for(int i = 0; i < itemList.size(); i++) {
            CorpInfoItem item = (CorpInfoItem) itemList.get(i);
            if(i != position) {
                item.setChecked(false);
            }
        }
    }
}
