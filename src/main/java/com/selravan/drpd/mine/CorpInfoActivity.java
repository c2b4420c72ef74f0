/*
 * Shows one organization's profile and its paged member list. onCreate reads an optional
 * organization id and title from the intent, sets up the list and a scroll listener, then calls
 * getData for the first page. getData sends the request and passes the reply to handleData, which
 * fills the header views on page 1 only and appends member rows on every page. The fields page,
 * totalPages and isLoading are shared by the scroll listener and the request callbacks, and they
 * allow at most one page request in flight. join sends a join request for corpId and relabels the
 * button from the reply.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.items.CorpInfoItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/*
* 组织详情页
*
* */
public class CorpInfoActivity extends BaseActivity {

    @BindView(R.id.progress_layout)ProgressLayout progressLayout; // loading
    @BindView(R.id.rlv)RecyclerView rlv; // 组织成员列表
    @BindView(R.id.item_head)RoundedImageView itemHead; // 组织头像
    @BindView(R.id.item_name)TextView itemName; // 组织名称
    @BindView(R.id.service_time)TextView itemTime; // 组织服务时长
    @BindView(R.id.service_number)TextView itemNumber; // 组织活动次数

    @BindView(R.id.charge_head)RoundedImageView chargeHead; // 组长头像
    @BindView(R.id.charge_name)TextView chargeName; // 组长名字
    @BindView(R.id.join_btn)Button joinBtn; // 加入组织按钮

    @BindView(R.id.corp_people_number)TextView corpPeopleNumber; // 组织用户数量标题
    @BindView(R.id.owner_time)TextView ownerTime; // 组长服务时长

    @BindView(R.id.my_scroll) MyScrollView myScrollView;

    private RecyclerViewAdapter recyclerViewAdapter;
    private LoadingDialog progressDialog;



    /**
     * Backing list handed to the adapter below. handleData appends rows to it, so the adapter must
     * be notified after each append.
     */
    private ArrayList<RecycleItemInterface> itemList;
    /**
     * page counts the pages already requested. Starting at 0 with totalPages at 1 lets the first
     * getData always go through, and handleData then replaces totalPages with the server's count.
     */
    private int page = 0; // 当前页码
    private int totalPages = 1; // 后台返回的总页数
    private boolean isLoading = false; // 加载标识
    /**
     * Empty until the intent supplies an id. handleData overwrites it with the id returned on page
     * 1, so later pages and join use the server's id even when the screen was opened without
     * extras.
     */
    private String corpId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_corp_info);
        ButterKnife.bind(this);


        Bundle bundle = getIntent().getExtras();
        // With extras, the screen shows a chosen organization and the join button is made visible.
        // Without them, it shows the user's own organization and the button keeps the layout's
        // visibility, though handleData may still hide or relabel it.
        if(bundle != null) {
            corpId = bundle.getString("corpid", "");
            String title = bundle.getString("title", "组织详情");
            setNormalHeader(title, null);

            joinBtn.setVisibility(View.VISIBLE);
        } else {
            setNormalHeader("我的组织", null);
        }

        progressLayout.init();
        progressLayout.showProgress(true);

        rlv.setLayoutManager(new LinearLayoutManager(this));
        rlv.setNestedScrollingEnabled(false);//禁止嵌套滑动
        rlv.setHasFixedSize(true);//RecyclerView大小固定

        itemList = new ArrayList<RecycleItemInterface>();
        recyclerViewAdapter = new RecyclerViewAdapter(this, itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Loads the next page once the visible bottom is within 200 px of the content's
                // end. With content 2000 px tall and a viewport of 800, scrollY 1001 gives 1801 >
                // 1800 and fires. Further scroll events while a request runs are turned away by
                // getData's guards.
                if(scrollY + myScrollView.getHeight() > myScrollView.getChildAt(0).getHeight() - 200) {
                    getData();
                }
            }
        });

        getData();
    }

    /**
     * Requests the next member page unless one is pending or the last known page has been reached.
     * page is advanced before the call, so handleData sees the number of the page being loaded.
     */
    private void getData() {
        if(isLoading) return;
        if(page >= totalPages) return;
        page ++;
        isLoading = true;

        RequestUtils.SharedInstance(this).myCorp(this.corpId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String (bytes);

                handleData(response);

                // Runs after handleData whatever it parsed, since handleData catches its own
                // exceptions. This hides the loading view and lets the next scroll request a page.
                progressLayout.showProgress(false);
                isLoading = false;
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure bytes can be null, so they fall back to an empty string before logging.
                String response = bytes == null ? "" : new String (bytes);

                LogUtil.info(CorpInfoActivity.this, response);
                // Steps back so the failed page is asked again on the next scroll.
                page --;
                progressLayout.showProgress(false);
                isLoading = false;
            }
        });
    }

    /**
     * Bound to the join button's click. It disables the button first so the request is not sent
     * twice, then relabels the button from the reply.
     */
    public void join(View view) {
        progressDialog.show();
        joinBtn.setText("申请中");
        joinBtn.setEnabled(false);

        RequestUtils.SharedInstance(this).joinCorp(this.corpId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progressDialog.dismiss();
                String response = new String (bytes);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int errcode = jobj.getInt("errcode");

                    // errcode 0 leaves the button disabled and marked as applied. Any other code
                    // re-enables it and shows the server's errmsg.
                    if(errcode == 0) {
                        ToastUtils.show(CorpInfoActivity.this, "申请成功");
                        joinBtn.setText("已申请");
                    } else {
                        joinBtn.setText("申请加入");
                        joinBtn.setEnabled(true);
                        ToastUtils.show(CorpInfoActivity.this, jobj.getString("errmsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.show(CorpInfoActivity.this, "申请失败");
            }
        });
    }

    /**
     * Parses one page reply. On errcode 0 it fills the header on page 1 only, then reads the
     * members object, takes its count as the total number of pages, and appends one row per
     * member. A non-zero errcode shows errmsg and adds nothing. A missing key or bad JSON is
     * caught and printed, leaving the list as it was.
     */
    private void handleData(String response) {
        LogUtil.info(this, response);

        try {
            JSONObject data = new JSONObject(response);
            int errcode = data.getInt("errcode");

            if(errcode == 0) {
                JSONObject object = data.getJSONObject("data");

                // 只有加载第一页时加载组织相关信息
                if(this.page == 1) {
                    this.corpId = object.getString("id");

                    Glide.with(this)
                            .load(object.getString("avatar"))
                            .apply(Constants.recOptions)
                            .into(itemHead);

                    String name = object.getString("name");
                    int status = object.getInt("status");
                    // status 0 marks the organization as under review by appending a suffix to its
                    // name.
                    if(status == 0) {
                        name += "(审核中)";
                    }

                    itemName.setText(name);
                    String time = object.getString("time") + "小时";
                    String number = "已活动" + object.getString("act_num") + "次";
                    itemTime.setText(time);
                    itemNumber.setText(number);

                    corpPeopleNumber.setText(String.format("组织成员(%s)", object.getString("num")));
                    chargeName.setText(object.getString("owner"));
                    ownerTime.setText(object.getString("owner_time") + "小时");

                    // is_owner 1 or join_status -1 hides the button, join_status 0 shows it
                    // disabled as under review, and 1 enables it for applying. Any other value
                    // leaves the button as it was.
                    int joinStatus = object.getInt("join_status");
                    if(object.getInt("is_owner") == 1 || joinStatus == -1) {
                        joinBtn.setVisibility(View.GONE);
                    } else if(joinStatus == 0) {
                        // 申请中
                        joinBtn.setText("审核中");
                        joinBtn.setEnabled(false);
                    } else if(joinStatus == 1) {
                        joinBtn.setText("申请加入");
                        joinBtn.setEnabled(true);
                    }

                    Glide.with(this)
                            .load(object.getString("owner_avatar"))
                            .apply(Constants.recOptions)
                            .into(chargeHead);
                }
                // 增加组织成员
                recyclerViewAdapter.notifyDataSetChanged();
                object = object.getJSONObject("members");
                totalPages = object.getInt("count");

                // Once the loaded page reaches the count, for example page 3 of count 3, the
                // adapter's load state is set to 0 and getData refuses further pages.
                if(page >= totalPages) {
                    recyclerViewAdapter.updateLoadState(0);
                }

                ArrayList<ContentValues> dataList = JSONParser.convertJSONArrayToList(object.getJSONArray("data"));
                for(int i = 0; i < dataList.size(); i ++) {
                    CorpInfoItem item = new CorpInfoItem(this, dataList.get(i), 0);
                    itemList.add(item);
                }
                recyclerViewAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(this, data.getString("errmsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
