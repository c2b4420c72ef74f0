/*
 * Lists the organisations of listType() from getChildCorpList in a RecyclerView, one page per
 * request, and lets each row be acted on. getData is the only path that asks for a page: the first
 * call in onViewCreated, scrolling near the end and reload from pull-to-refresh all go through it.
 * The fields page, totalPages, isLoading and loadSeq decide whether it sends anything and whether
 * a reply still counts. Replies pass through handleData, which appends ChildCorpItem rows that
 * report their button clicks back to onItemClick. A row action goes through doCheck, and its
 * rowHandler drops the row once the server accepts it.
 */
package com.selravan.drpd.fragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ChildCorpItem;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待审核的下属组织：逐页加载，通过或拒绝后移除该行
 */
public class OrgCheckFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Bound in onCreateView and set to null by unbind in onDestroyView, so response callbacks that
     * run after the view is gone must test them for null.
     */
    @BindView(R.id.rlv) RecyclerView rlv;
    @BindView(R.id.progress_layout) ProgressLayout progressLayout;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout pullRefreshLayout;
    private Unbinder unbinder;
    /**
     * The rows handed to recyclerViewAdapter; every add, remove or clear here is followed by
     * notifyDataSetChanged.
     */
    RecyclerViewAdapter recyclerViewAdapter;
    ArrayList<RecycleItemInterface> itemList;
    /**
     * Shown while a row action is pending; both callbacks of rowHandler dismiss it.
     */
    LoadingDialog loadingDialog;

    /**
     * page is the last page requested; totalPages starts at 1 so the first getData passes the
     * guard, and is then replaced by the server's "count".
     */
    private int page = 0;
    private int totalPages = 1;
    /**
     * True from sending a page request until its reply is handled, so scroll events in between
     * start no second request.
     */
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;
    /**
     * How close to the end, in rows past the first visible one, the list may get before the next
     * page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    /**
     * getChildCorpList type of the organisations still waiting for review.
     */
    private static final int TYPE_PENDING = 0;

    /**
     * Sent as the list type with every page request; a subclass returns another type to reuse the
     * same paging for a different list.
     */
    int listType() {
        return TYPE_PENDING;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout.init();
        progressLayout.showProgress(true);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍等");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        itemList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);
        // Example: 20 rows loaded, 8 on screen, first visible at position 7: 20 - 8 = 12 is not
        // above 7 + 5 = 12, so the next page is asked for.
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //dy < 0 时为往回滚动，不加载
                if (dy < 0 || isLoading) {
                    return;
                }
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                    getData();
                }
            }
        });

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // The progress layout shown above stays up until this first reply or its failure arrives.
        getData();
    }

    /**
     * Starts again from page 1; isLoading is cleared so an unanswered request cannot block it.
     */
    void reload() {
        page = 0;
        totalPages = 1;
        isLoading = false;
        loadSeq++;
        // Cleared before getData so the new page 1 is not appended after the old rows.
        itemList.clear();
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        // Once the last page has been asked for, page equals totalPages and the call does nothing;
        // with a count of 3, the fourth call after pages 1 to 3 returns here.
        if (isLoading || page >= totalPages) {
            return;
        }
        isLoading = true;
        // Page moves forward before the reply, so handleData's last-page test and any page-- on
        // error refer to the page just asked for.
        page++;
        final int seq = loadSeq;
        RequestUtils.SharedInstance(getActivity()).getChildCorpList(page, listType(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (seq != loadSeq) {
                    return;
                }
                // Decoded with the platform's default charset.
                String response = new String(responseBody);
                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even when handleData threw, so later scrolls can still load.
                isLoading = false;
                // The view may already be unbound by onDestroyView when the response arrives.
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                    progressLayout.showProgress(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (seq != loadSeq) {
                    return;
                }
                // The page is given back so the next scroll asks for it again.
                page--;
                isLoading = false;
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                    progressLayout.showError();
                }
            }
        });
    }

    private void handleData(String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        // Only errcode 1 is treated as an error; any other code is read as a page of data.
        if (responseObj.getInt("errcode") == 1) {
            ToastUtils.show(getActivity(), responseObj.getString("errmsg"));
            // The page is given back, as on a network failure, so the next trigger asks for it
            // again.
            page--;
            return;
        }
        JSONObject dataObj = responseObj.getJSONObject("data");
        // "count" is the number of pages and bounds further paging.
        totalPages = dataObj.getInt("count");
        // Each entry of the inner "data" array becomes one row whose buttons report to this
        // fragment's onItemClick.
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(dataObj.getJSONArray("data"));
        for (int i = 0; i < list.size(); i++) {
            ChildCorpItem item = new ChildCorpItem(getActivity(), list.get(i));
            item.setListener(this);
            itemList.add(item);
        }
        // After the last page the adapter's load state is set to 0; reload sets it back to 1.
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * From the row's buttons: id -1 rejects and 1 approves, and is sent as the check type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        // The cast keeps the button ids -1 and 1 unchanged as the check type.
        doCheck((ChildCorpItem) itemList.get(position), (int) id);
    }

    private void doCheck(final ChildCorpItem item, int type) {
        // Shown before the request; rowHandler's callbacks dismiss it.
        loadingDialog.show();
        RequestUtils.SharedInstance(getActivity()).checkChildCorp(item.getItemId(), type, rowHandler(item, null, "操作失败，请稍后再试"));
    }

    /**
     * A reviewed or deleted organisation leaves this list; done, when given, is shown on success.
     */
    AsyncHttpResponseHandler rowHandler(final ChildCorpItem item, final String done, final String failed) {
        // Used by doCheck here and by doDelete in OrgChildsFragment. The row is removed by object,
        // not by position, so it is still found if other rows moved meanwhile; if a reload already
        // dropped it, remove finds nothing and the list stays as it is.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingDialog.dismiss();
                String response = new String(responseBody);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Errcode 1 keeps the row and shows the server's message; any other code
                    // counts as success.
                    if (responseObj.getInt("errcode") == 1) {
                        ToastUtils.show(getActivity(), responseObj.getString("errmsg"));
                    } else {
                        if (done != null) {
                            ToastUtils.show(getActivity(), done);
                        }
                        itemList.remove(item);
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                // The failed text is shown for every network or HTTP failure.
                ToastUtils.show(getActivity(), failed);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which the page callbacks test before touching the
        // refresh and progress views.
        unbinder.unbind();
    }
}
