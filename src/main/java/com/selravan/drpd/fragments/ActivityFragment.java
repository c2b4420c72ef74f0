/*
 * Shows a paged, keyword-filtered list of activity items inside a scroll view with
 * pull-to-refresh. onCreateView binds the views, and onViewCreated sets up the list, the scroll,
 * text and refresh listeners, then fetches page 1. Scrolling near the bottom asks getData for the
 * next page; search, clear, erasing the keyword and pull-to-refresh all go through reload, which
 * empties the list and starts over. Each reply is dropped if loadSeq has moved on or the views are
 * gone; otherwise handleData appends its items and records the page count.
 */
package com.selravan.drpd.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityItem;
import com.selravan.drpd.main.MapActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityFragment extends Fragment{
    @BindView(R.id.progress_layout) ProgressLayout progressLayout;
    @BindView(R.id.rlv) RecyclerView rlv;
    @BindView(R.id.input_edit) EditText inputEdit;
    @BindView(R.id.my_scroll) MyScrollView myScrollView;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout pullRefreshLayout;

    //datas
    private RecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<RecycleItemInterface> itemList;

    /**
     * page is the last page asked for and totalPages the count from the last reply; reload puts
     * both back to 0 and 1.
     */
    private int page = 0;
    private int totalPages = 1;
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;

    private Unbinder unbinder;

    /**
     * Set to 1 only while the clear button empties the box, so the text watcher does not start a
     * second reload.
     */
    private int isClear = 0;

    public ActivityFragment() { }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ActivityFragment.
     */
    public static ActivityFragment newInstance() {
        ActivityFragment fragment = new ActivityFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout.init();
        // The progress view stays up until the first reply, success or failure, hides it.
        progressLayout.showProgress(true);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<RecycleItemInterface>();
        recyclerViewAdapter = new RecyclerViewAdapter(getContext(), itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l) {
                // load the next page when scrolled within 200px of the bottom
                int viewHeight = myScrollView.getHeight();
                int contentHeight = myScrollView.getChildAt(0).getHeight();
                // Example: an 800px view over 2000px of content loads once l passes 1000, since
                // 1001 + 800 > 1800. Repeated scroll events while a page is loading stop at
                // getData's isLoading check.
                if ((l + viewHeight) > (contentHeight - 200)) {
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
                // Erasing the keyword by hand reloads the unfiltered list; isClear suppresses this
                // during the clear button's own setText.
                if (inputEdit.getText().toString().isEmpty() && isClear == 0) {
                    reload();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        getData();
    }

    @OnClick({R.id.serach_btn, R.id.goto_map, R.id.input_clear})
    public void btnClick(View btn) {
        int btnId = btn.getId();

        switch (btnId) {
            case R.id.serach_btn:
                hideSoftInput();
                // The search runs through reload so the new keyword starts again from page 1.
                reload();
                break;
            case R.id.goto_map:
                startActivity(new Intent(getActivity(), MapActivity.class));
                break;
            case R.id.input_clear:
                // setText calls the text watcher before it returns, so raising isClear around it
                // leaves only the reload below to run.
                isClear = 1;
                inputEdit.setText("");
                hideSoftInput();
                reload();
                isClear = 0;
                break;
        }
    }

    private void reload() {
        page = 0;
        totalPages = 1;
        isLoading = false;
        // Bumping loadSeq makes replies to requests already in flight drop themselves, so they
        // cannot append old pages to the emptied list.
        loadSeq++;
        itemList.clear();

        // Puts the adapter's load state back to 1; handleData sets it to 0 once the last page is
        // in.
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

        page++;
        isLoading = true;
        // The keyword is read each time a page is asked for, so later pages use whatever the box
        // holds at that moment.
        String keyword = inputEdit.getText().toString();
        // Captured so the reply can be compared with loadSeq when it arrives.
        final int seq = loadSeq;

        RequestUtils.SharedInstance(getActivity()).getActivityData(page, keyword, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // unbind nulls the views, so a reply arriving after the view is gone is dropped.
                if (seq != loadSeq || progressLayout == null) {
                    return;
                }
                String string = new String(bytes);
                try {
                    handleData(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The progress view and refresh spinner are stopped on any success, even if
                // parsing failed.
                isLoading = false;
                progressLayout.showProgress(false);
                pullRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (seq != loadSeq || progressLayout == null) {
                    return;
                }
                // The page is asked again by the next scroll or refresh.
                isLoading = false;
                page--;
                progressLayout.showProgress(false);
                pullRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void handleData(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("errcode");
        if (code != 0) {
            ToastUtils.show(getContext(), jsonObject.getString("errmsg"));
            // A non-zero errcode shows errmsg and steps page back so the same page can be asked
            // again; onSuccess still clears isLoading afterwards.
            page--;
            return;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        // data.count is taken as the number of pages, so page >= totalPages below marks the last
        // page.
        totalPages = data.getInt("count");

        ArrayList<ContentValues> valuesList = JSONParser.convertJSONArrayToList(data.getJSONArray("data"));
        for (int i = 0; i < valuesList.size(); ++i) {
            ActivityItem activityItem = new ActivityItem(getContext(), valuesList.get(i), 0);
            itemList.add(activityItem);
        }

        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void hideSoftInput() {
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; that and any other exception is
            // printed and ignored.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the reply handlers check progressLayout for null, so replies
        // arriving after this do nothing.
        unbinder.unbind();
    }
}
