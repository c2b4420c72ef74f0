/*
 * Shows a home screen as a paged RecyclerView list: one header item built from the first page's
 * data, then activity items appended page by page. getData is the one path that fetches. It runs
 * once when the view is created, again from the scroll listener as the user nears the end, and
 * after reload resets paging on pull-to-refresh. The fields page, totalPages and isLoading are
 * shared by these callers and the HTTP callbacks, so only one request is in flight at a time and
 * pages are asked for in order. Clicks inside the header item come back through onClick, which
 * opens links or other screens.
 */
package com.selravan.drpd.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import com.selravan.drpd.common.ActivityNewsActivity;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.common.InformActivity;
import com.selravan.drpd.common.SignActivity;
import com.selravan.drpd.items.HomeActivityItem;
import com.selravan.drpd.items.MainHomeFragmentItem;
import com.selravan.drpd.main.RankActivity;
import com.selravan.drpd.main.VolunteerListActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the bind screen started from the scan entry; onActivityResult matches it to
     * open the sign screen after a successful result.
     */
    private static final int REQUEST_LOGIN_SCAN_CODE = 1000;
    /**
     * How close to the end of the list, in items, the scroll listener starts asking for the next
     * page.
     */
    private final static int VISIBLE_THRESHOLD = 5;
    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout pullRefreshLayout;
    private Unbinder unbinder;
    /**
     * page is the last page requested, starting at 0 so the first getData asks for page 1;
     * totalPages starts at 1 so that first request passes the check, then each response replaces
     * it with the server's count.
     */
    private int page = 0, totalPages = 1;
    /**
     * Title and link for the two header entries, set only from page 1's response and read by
     * onClick; they stay null until that response arrives.
     */
    private String bqwUrl, bqwTitle,
            sjzdUrl, sjzdTitle;
    private ArrayList<RecycleItemInterface> itemList;
    private RecyclerViewAdapter itemAdapter;

    /**
     * True while a request is in flight; getData checks it so a second request cannot start.
     */
    private boolean isLoading = false;
    private OnActivityClick listener;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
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
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout.init();
        progressLayout.showProgress(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);
        itemList = new ArrayList<>();
        itemAdapter = new RecyclerViewAdapter(getContext(), itemList);
        itemAdapter.setNeedLoadMore(true);
        rlv.setAdapter(itemAdapter);
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more when the items not yet passed are within VISIBLE_THRESHOLD of the
                // first visible position. For example, 20 items with 6 on screen and the first
                // visible at 10 gives 14 <= 15, so getData runs. getData still refuses once the
                // last page is reached.
                if (dy < 0) {
                    //ignore if it's scrolling up.
                } else if (!isLoading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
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
        // First request, for page 1; the progress view shown above stays until handleData or
        // onFailure hides it.
        getData();
    }

    /**
     * Puts paging back to the state of a fresh view and empties the list, so the header is rebuilt
     * from page 1, then fetches again. isLoading is cleared first so getData is not blocked by a
     * request still running.
     */
    private void reload() {
        isLoading = false;
        page = 0;
        totalPages = 1;
        itemList.clear();
        itemAdapter.updateLoadState(2);
        itemAdapter.notifyDataChanged();
        getData();
    }

    private void getData() {
        // Does nothing once the last page is loaded or while a request is pending. page is raised
        // before the request so handleData sees the number that was asked for; onFailure lowers it
        // again.
        if (page < totalPages && !isLoading) {
            page++;
            isLoading = true;
            RequestUtils.SharedInstance(getActivity()).getHomeData(page, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    // Decoded with the platform's default charset.
                    String response = new String(responseBody);
                    try {
                        handleData(response);
                        isLoading = false;
                        // The refresh indicator is stopped only when the layout is on screen.
                        if (pullRefreshLayout.isShown())
                            pullRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The page is asked again by the next scroll or refresh.
                    isLoading = false;
                    page--;
                    progressLayout.showProgress(false);
                    pullRefreshLayout.setRefreshing(false);
                    ToastUtils.show(getContext(), "获取失败，请检查网络后重试");
                }
            });
        }
    }

    /**
     * Parses one page response. An errcode of 1 shows the server's errmsg as a toast and leaves
     * the list unchanged. Otherwise, page 1 also adds the header item and records the two header
     * links, and every page appends one item for each entry of list.data.
     */
    private void handleData(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        if (object.getInt("errcode") == 1) {
            ToastUtils.show(getContext(), object.getString("errmsg"));
        } else {
            JSONObject data = object.getJSONObject("data");
            // Only page 1 builds the header; bqw and sjzd may be absent, and then their fields
            // keep any earlier values.
            if (page == 1) {
                MainHomeFragmentItem homeFragmentItem = new MainHomeFragmentItem(getContext(), data);
                homeFragmentItem.setOnClickListener(this);
                itemList.add(homeFragmentItem);
                if (data.has("bqw")) {
                    JSONObject bqw = data.getJSONObject("bqw");
                    bqwUrl = bqw.getString("url");
                    bqwTitle = bqw.getString("name");
                }
                if (data.has("sjzd")) {
                    JSONObject sjzd = data.getJSONObject("sjzd");
                    sjzdUrl = sjzd.getString("url");
                    sjzdTitle = sjzd.getString("name");
                }
            }
            JSONObject list = data.getJSONObject("list");
            // count is used as the number of pages and replaces totalPages on every response, so
            // getData stops once page reaches it; for example, count 3 allows pages 1, 2 and 3.
            totalPages = list.getInt("count");
            ArrayList<ContentValues> activityList = JSONParser.convertJSONArrayToList(list.getJSONArray("data"));
            for (int j = 0; j < activityList.size(); j++) {
                HomeActivityItem volunteerItem = new HomeActivityItem(getContext(), activityList.get(j));
                itemList.add(volunteerItem);
            }
            // After the last page, the adapter's load state is set to 0.
            if (page >= totalPages)
                itemAdapter.updateLoadState(0);
            itemAdapter.notifyDataSetChanged();
            progressLayout.showProgress(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK from the bind screen, started by the scan entry, continues
        // straight to the sign screen; any other result does nothing.
        if (requestCode == REQUEST_LOGIN_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), SignActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // These IDs belong to views inside the header item, which sends its clicks here through
        // setOnClickListener(this) in handleData.
        switch (v.getId()) {
            case R.id.bqw_layout:
                ToolsUtil.checkUrl(getContext(), bqwTitle, bqwUrl);
                break;
            case R.id.sjzd_layout:
                ToolsUtil.checkUrl(getContext(), sjzdTitle, sjzdUrl);
                break;
            // Both rank entries open the same screen; the "tab" extra chooses 1 or 2.
            case R.id.user_number_layout:
                Intent intent1 = new Intent(getContext(), RankActivity.class);
                intent1.putExtra("tab", 1);
                startActivity(intent1);
                break;
            case R.id.corp_number_layout:
                Intent intent2 = new Intent(getContext(), RankActivity.class);
                intent2.putExtra("tab", 2);
                startActivity(intent2);
                break;
            case R.id.scan_layout:
                // A logged-in user goes straight to the sign screen; otherwise the bind screen is
                // opened for a result first.
                if (UserModel.sharedInstance(getContext()).isLogin()) {
                    startActivity(new Intent(getContext(), SignActivity.class));
                } else
                    startActivityForResult(new Intent(getContext(), BindActivity.class), REQUEST_LOGIN_SCAN_CODE);
                break;
            case R.id.inform_layout:
                startActivity(new Intent(getContext(), InformActivity.class));
                break;
            case R.id.news_more:
                startActivity(new Intent(getActivity(), ActivityNewsActivity.class));
                break;
            case R.id.activity_layout:
                startActivity(new Intent(getContext(), VolunteerListActivity.class));
                break;
            case R.id.activity_time_layout:
                startActivity(new Intent(getContext(), VolunteerListActivity.class));
                break;
            default:
                break;
        }
    }

    public void setOnActivityClick(OnActivityClick listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment holds no view references after its view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Callback taking an index; the fragment stores it through setOnActivityClick.
     */
    public interface OnActivityClick {
        void activityClick(int index);
    }


}
