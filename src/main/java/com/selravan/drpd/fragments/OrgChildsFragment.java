package com.selravan.drpd.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.selravan.drpd.corps.EditCorpActivity;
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
 * 已通过的下属组织：逐页加载，可删除，或在 EditCorpActivity 中编辑（保存后重新加载）
 */
public class OrgChildsFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.rlv) RecyclerView rlv;
    @BindView(R.id.progress_layout) ProgressLayout progressLayout;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout pullRefreshLayout;
    private Unbinder unbinder;
    private RecyclerViewAdapter recyclerViewAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    private LoadingDialog loadingDialog;

    /**
     * page is the last page requested; totalPages starts at 1 so the first getData passes the
     * guard, and is then replaced by the server's "count".
     */
    private int page = 0;
    private int totalPages = 1;
    private boolean isLoading = false;
    private static final int VISIBLE_THRESHOLD = 5;

    /**
     * getChildCorpList type of the approved organisations.
     */
    private static final int TYPE_PASSED = 1;
    private static final int EDIT_CORP_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_childs, container, false);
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

        getData();
    }

    /**
     * Starts again from page 1; isLoading is cleared so an unanswered request cannot block it.
     */
    private void reload() {
        page = 0;
        totalPages = 1;
        isLoading = false;
        itemList.clear();
        recyclerViewAdapter.updateLoadState(1);
        recyclerViewAdapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        if (isLoading || page >= totalPages) {
            return;
        }
        isLoading = true;
        page++;
        RequestUtils.SharedInstance(getActivity()).getChildCorpList(page, TYPE_PASSED, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    handleData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
                // The view may already be unbound by onDestroyView when the response arrives.
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.setRefreshing(false);
                    progressLayout.showProgress(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
        if (responseObj.getInt("errcode") == 1) {
            ToastUtils.show(getActivity(), responseObj.getString("errmsg"));
            return;
        }
        JSONObject dataObj = responseObj.getJSONObject("data");
        // "count" is the number of pages and bounds further paging.
        totalPages = dataObj.getInt("count");
        ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(dataObj.getJSONArray("data"));
        for (int i = 0; i < list.size(); i++) {
            ChildCorpItem item = new ChildCorpItem(getActivity(), list.get(i));
            item.setListener(this);
            itemList.add(item);
        }
        if (page >= totalPages) {
            recyclerViewAdapter.updateLoadState(0);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * From the row's buttons, which an approved row labels 删除 (id -1) and 编辑 (id 1).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ChildCorpItem item = (ChildCorpItem) itemList.get(position);
        if (id == -1) {
            confirmDelete(item);
        } else if (id == 1) {
            // EditCorpActivity reads the row's id, avatar, name, desc, owner and tel from "info".
            Intent intent = new Intent(getActivity(), EditCorpActivity.class);
            intent.putExtra("info", item.getContentValues());
            startActivityForResult(intent, EDIT_CORP_CODE);
        }
    }

    private void confirmDelete(final ChildCorpItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除确认");
        builder.setMessage("确认删除该下属组织？此操作不能撤销。");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete(item);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void doDelete(final ChildCorpItem item) {
        loadingDialog.show();
        RequestUtils.SharedInstance(getActivity()).deleteChildCorp(item.getItemId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadingDialog.dismiss();
                String response = new String(responseBody);
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getInt("errcode") == 1) {
                        ToastUtils.show(getActivity(), responseObj.getString("errmsg"));
                    } else {
                        ToastUtils.show(getActivity(), "删除成功");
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
                ToastUtils.show(getActivity(), "删除失败，请稍后再试");
            }
        });
    }

    /**
     * Shown again (its tab chosen): reloads, so organisations approved meanwhile in the pending tab
     * appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && itemList != null) {
            reload();
        }
    }

    /**
     * A saved edit reloads the list so the row shows the new values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CORP_CODE && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
