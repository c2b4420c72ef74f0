/*
 * Lists organizations a page at a time, filtered by the search box's keyword, and appends more
 * pages as the screen scrolls. getData sends the next page request with the current keyword, and
 * handleData appends the rows. reload resets paging and the list so that a new search starts from
 * page 1. A sequence number taken when each request is sent lets reload discard replies that
 * belong to an earlier search.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.CorpListItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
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

/*
*  组织列表
* */
public class CorpListActivity extends BaseActivity {
    @BindView(R.id.progress_layout)ProgressLayout progressLayout; // loading
    @BindView(R.id.rlv) RecyclerView rlv;
    @BindView(R.id.input_edit) EditText inputEdit;
    @BindView(R.id.my_scroll) MyScrollView myScrollView;

    private RecyclerViewAdapter recyclerViewAdapter;

    private ArrayList<RecycleItemInterface> itemList;
    /**
     * page is the last page requested and totalPages is the count from the latest reply. Starting
     * at 0 and 1 lets the first request through.
     */
    private int page = 0; // 当前页码
    private int totalPages = 1; // 后台返回的总页数
    private boolean isLoading = false; // 加载标识
    /**
     * Bumped by reload, so a reply to a request sent before it is dropped.
     */
    private int loadSeq = 0;
    /**
     * Set to 1 only while the clear button empties the box. This makes the text watcher skip its
     * empty-text reload, so one reload runs instead of two.
     */
    private int isClear = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_corp_list);

        setNormalHeader("选择组织", null);

        ButterKnife.bind(this);

        progressLayout.init();
        progressLayout.showProgress(true);

        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.setNestedScrollingEnabled(false);//禁止嵌套滑动
        rlv.setHasFixedSize(true);//RecyclerView大小固定

        itemList = new ArrayList<RecycleItemInterface>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);


        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Uses the same 200 px rule. With content 1500 px tall and a viewport of 600, any
                // scrollY above 700 requests the next page.
                if(scrollY + myScrollView.getHeight() > myScrollView.getChildAt(0).getHeight() - 200) {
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
                // Emptying the box by hand, such as deleting the last character, reloads the
                // unfiltered list. Non-empty edits wait for the search button.
                String inputContent = inputEdit.getText().toString();
                if(inputContent.isEmpty() && isClear == 0) {
                    reload();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getData();
    }

    public void btnClick(View view){
        switch (view.getId()) {
            case R.id.serach_btn:
                ToolsUtil.hideSoftInput(this);
                reload();
                break;
            case R.id.input_clear:
                // setText("") fires the text watcher at once. With isClear at 1 the watcher skips
                // its reload, so the list reloads only once here before the flag is reset.
                isClear = 1;
                inputEdit.setText("");
                ToolsUtil.hideSoftInput(this);
                reload();
                isClear = 0;
                break;
        }
    }

    /**
     * isLoading is cleared so an unfinished request cannot block the new one, and loadSeq is
     * bumped so that request's reply is ignored when it arrives. updateLoadState(1) reopens
     * loading after an earlier search reached its last page.
     */
    private void reload() {
        page = 0;
        totalPages = 1;
        isLoading = false;
        loadSeq ++;
        itemList.clear();
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();

        getData();
    }

    private void getData() {
        if(isLoading) return;
        if(page >= totalPages) return;
        page ++;
        isLoading = true;

        // The keyword is read at send time, so each page request uses whatever is in the box at
        // that moment.
        String keyword = inputEdit.getText().toString();
        final int seq = loadSeq;

        RequestUtils.SharedInstance(this).getCorpList(this.page, keyword, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A reply from before a reload returns without touching state, since reload has
                // already reset page and isLoading.
                if(seq != loadSeq) return;
                String response = new String (bytes);

                // Parse errors are caught so that isLoading is still cleared and the next scroll
                // can retry.
                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                isLoading = false;
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if(seq != loadSeq) return;
                // Steps back so the failed page is asked again on the next scroll.
                page --;
                isLoading = false;
                progressLayout.showProgress(false);
            }
        });
    }

    /**
     * Throws on malformed JSON or missing keys, and the success callback absorbs the exception. A
     * non-zero errcode shows errmsg and returns with no rows added and totalPages unchanged.
     */
    private void handleData(String response) throws Exception {
        JSONObject data = new JSONObject(response);
        int errcode = data.getInt("errcode");
        if(errcode != 0) {
            ToastUtils.show(this, data.getString("errmsg"));
            return;
        }

        JSONObject object = data.getJSONObject("data");
        totalPages = object.getInt("count");
        ArrayList<ContentValues> dataList = JSONParser.convertJSONArrayToList(object.getJSONArray("data"));

        for(int i = 0; i < dataList.size(); i ++) {
            CorpListItem item = new CorpListItem(this, dataList.get(i));
            itemList.add(item);
        }

        // When the loaded page reaches the count, for example page 2 of 2, the adapter's load
        // state is set to 0 and getData stops asking.
        if(page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }

        recyclerViewAdapter.notifyDataSetChanged();
    }
}
