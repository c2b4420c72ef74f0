/*
 * Shows a paged ranking list that grows as the user scrolls and starts over on pull-to-refresh.
 * getData requests the next page through RequestUtils.getRankData, and handleData parses the
 * reply, appends numbered rows built by rankItem and stores the page count. Together, page,
 * totalPages and isLoading allow one request at a time and none after the last page. loadSeq lets
 * a refresh discard replies to requests made before it. rankType and rankItem decide what is asked
 * for and how each row is built.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.RankItem;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class RankPeopleFragment extends Fragment {
    @BindView(R.id.rlv) RecyclerView rlv;
    @BindView(R.id.progress_layout) ProgressLayout progressLayout;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout pullRefreshLayout;
    private Unbinder unbinder;
    private RecyclerViewAdapter rankAdapter;

    /**
     * Last page requested, counted from 1; 0 means nothing has been asked for yet.
     */
    private int page = 0;
    /**
     * Starts at 1 so the first getData passes its check; it is replaced by the server's count
     * after each reply.
     */
    private int totalPages = 1;
    private boolean isLoading = false;
    /**
     * Bumped when the list is cleared, so a reply to an earlier request is dropped.
     */
    private int loadSeq = 0;

    private ArrayList<RecycleItemInterface> rankList;
    /**
     * Rank given to the last row added; it keeps counting across pages and is reset only on
     * refresh.
     */
    private int rankNumber = 0;

    private static final int VISIBLE_THRESHOLD = 5;

    public static RankPeopleFragment newInstance() {
        return new RankPeopleFragment();
    }

    /**
     * The getRankData type this list asks for: 0 ranks people; RankCorpFragment asks for 1.
     */
    int rankType() {
        return 0;
    }

    /**
     * One row of this list; RankCorpFragment makes organisation rows.
     */
    RecycleItemInterface rankItem(ContentValues values, int number) {
        return new RankItem(getContext(), values, number);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_people, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout.init();
        progressLayout.showProgress(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        rankList = new ArrayList<RecycleItemInterface>();
        rankAdapter = new RecyclerViewAdapter(getActivity(), rankList);
        rankAdapter.setNeedLoadMore(true);
        rlv.setAdapter(rankAdapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and scrolls during a load are ignored; a dy of 0 still reaches
                // the check below.
                if (dy < 0 || isLoading) {
                    return;
                }
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // More is loaded when the rows not on screen are within VISIBLE_THRESHOLD of the
                // first visible row: with 20 rows, 8 on screen and the first visible at 8, 12 <=
                // 13 triggers getData.
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                    getData();
                }
            }
        });

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                totalPages = 1;
                // isLoading is cleared and loadSeq raised, so a new first page can be requested at
                // once while any reply still in flight is dropped.
                isLoading = false;
                loadSeq++;
                rankList.clear();
                rankNumber = 0;
                rankAdapter.notifyDataSetChanged();
                // handleData sets the load state to 0 once the last page has arrived; refresh sets
                // 1 because the list starts over.
                rankAdapter.updateLoadState(1);
                getData();
            }
        });

        getData();
    }

    private void getData() {
        if (page < totalPages && !isLoading) {
            isLoading = true;
            // page is raised before the reply: the first call asks for page 1, and once a reply
            // reports a count of 3, later calls ask for 2 and 3 and then stop.
            page++;
            final int seq = loadSeq;

            RequestUtils.SharedInstance(getActivity()).getRankData(page, rankType(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (seq != loadSeq) {
                        return;
                    }

                    String content = new String(responseBody);
                    try {
                        handleData(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isLoading = false;
                    // The null check covers replies that arrive after onDestroyView has unbound
                    // the views.
                    if(pullRefreshLayout != null)
                        pullRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (seq != loadSeq) {
                        return;
                    }
                    // The page is asked again by the next scroll or refresh.
                    isLoading = false;
                    // For example, a failed page 2 puts page back to 1, so the next getData asks
                    // for 2 again.
                    page--;
                    if(pullRefreshLayout != null)
                        pullRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void handleData(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        int errorCode = object.getInt("errcode");

        // With errcode 1, the message is shown, the list is left as it was and the page is asked
        // again next time.
        if (errorCode == 1) {
            ToastUtils.show(getActivity(), object.getString("errmsg"));
            page--;
            return;
        }
        JSONObject dataObject = object.getJSONObject("data");
        // count is taken as the total number of pages and compared with page below.
        totalPages = dataObject.getInt("count");
        ArrayList<ContentValues> dataList = JSONParser.convertJSONArrayToList(dataObject.getJSONArray("data"));

        for(int i = 0; i < dataList.size(); i++) {
            // Rows are numbered by the running counter: a first page of 10 rows gets 1 to 10, and
            // the second page starts at 11.
            RecycleItemInterface item = rankItem(dataList.get(i), ++rankNumber);
            rankList.add(item);
        }
        // Once page reaches count, getData requests nothing more, and the adapter's load state
        // goes to 0.
        if (page >= totalPages) {
            rankAdapter.updateLoadState(0);
        }
        rankAdapter.notifyDataSetChanged();
        progressLayout.showProgress(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
