/*
 * Shows one organization the user belongs to: a header with its details and a paged list of
 * members, both loaded through RequestUtils.myCorp. getData asks for the next page, guarded by
 * page, totalPages and isLoading. It runs once at start and again whenever the scroll view nears
 * its bottom, and handleData fills the header on page 1 and appends members on every page. Checked
 * members can be deleted after a confirmation; the list and the member count in corpInfo are then
 * updated locally. The owner can replace the avatar in three steps: pick a picture, re-save it as
 * JPEG and upload it, then point the group at the uploaded path. A broadcast receiver registered
 * in onCreate and unregistered in onDestroy closes the screen on a leader change, and onResume
 * reloads page 1 while members are waiting for review.
 */
package com.selravan.drpd.corps;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPicActivity;
import com.selravan.drpd.items.CorpInfoItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.StringUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class MyCorpInfoActivity extends BaseActivity {

    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;

    @BindView(R.id.rlv)
    RecyclerView rlv;

    @BindView(R.id.item_head)
    RoundedImageView itemHead;

    @BindView(R.id.item_name)
    TextView itemName;

    @BindView(R.id.service_time)
    TextView itemTime;

    @BindView(R.id.service_number)
    TextView itemNumber;

    @BindView(R.id.charge_head)
    RoundedImageView chargeHead;

    @BindView(R.id.charge_name)
    TextView chargeName;

    @BindView(R.id.wait_check_number)
    TextView waitCheckNumber;

    @BindView(R.id.corp_people_number)
    TextView corpPeopleNumber;

    @BindView(R.id.owner_time)
    TextView ownerTime;

    @BindView(R.id.btn_checkeall)
    CheckBox checkAllBox;

    @BindView(R.id.my_scroll)
    MyScrollView myScrollView;

    /**
     * Passed to startActivityForResult in changeAvatar and matched in onActivityResult to
     * recognise the picture picker's answer.
     */
    private static final int PHOTO_REQUEST_CODE = 5;

    private static final int PHOTO_REQUEST_CUT = 7;

    /**
     * Last page requested, counted from 1. The value 0 means nothing has been asked yet, and
     * because getData increments before sending, the first request asks for page 1.
     */
    private int page = 0;

    /**
     * Starts at 1 so the first getData passes its guard, then is replaced by members.count from
     * every response.
     */
    private int totalPages = 1;

    /**
     * Blocks overlapping requests, since the scroll listener fires on every scroll event near the
     * bottom; cleared when the request ends.
     */
    private boolean isLoading = false;

    /**
     * Empty until the page 1 response sets it from data.id. It is sent with later myCorp calls,
     * passed to the review and leader screens, and used by updateAvatar.
     */
    private String corpId = "";

    /**
     * Read from pedding_num on page 1; doCheckPedding only reloads while it is above zero.
     */
    private int peddingNum = 0;

    /**
     * A value of 1 enables the avatar change and, together with a pending count above zero, shows
     * the review label.
     */
    private int isOwner = 0;

    /**
     * The whole data object of the latest myCorp response. doDelete reads and rewrites its "num"
     * entry.
     */
    private ContentValues corpInfo;

    /**
     * The same list instance is handed to the adapter, so adding or clearing here changes what it
     * shows once it is notified.
     */
    private ArrayList<RecycleItemInterface> itemList;

    private RecyclerViewAdapter recyclerViewAdapter;

    private LoadingDialog progressDialog;

    private ChangeLeaderReceiver changeLeaderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_corp_info);

        ButterKnife.bind(this);

        this.setNormalHeader("我的组织", null);

        this.progressLayout.init();
        this.progressLayout.showProgress(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(linearLayoutManager);
        // Paging is driven by myScrollView's listener below, not by the RecyclerView's own
        // scrolling.
        this.rlv.setNestedScrollingEnabled(false);

        this.rlv.setHasFixedSize(true);

        this.itemList = new ArrayList<RecycleItemInterface>();

        recyclerViewAdapter = new RecyclerViewAdapter(this, this.itemList);
        recyclerViewAdapter.setNeedLoadMore(true);
        rlv.setAdapter(recyclerViewAdapter);

        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setMessage("加载中");

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener(){
            @Override
            public void onScroll(int scrollY) {
                // 判断滚动到底部
                if (scrollY + myScrollView.getHeight() > myScrollView.getChildAt(0).getHeight() - 200){
                    // Fires when the visible bottom is within 200 px of the content's end. For
                    // example, with content 3000 high and the view 1000 high, any scrollY above
                    // 1800 triggers it. Repeated triggers are dropped by getData's guard.
                    getData();
                }
            }
        });

        // 注册变更组织领导人广播
        this.changeLeaderReceiver = new ChangeLeaderReceiver();
        // The action must match the broadcast sent when the leader is changed; onReceive then
        // closes this screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selravan.drpd.corp_change_leader");
        registerReceiver(changeLeaderReceiver, intentFilter);

        // First load: page goes from 0 to 1, so handleData also fills the header.
        this.getData();
    }

    private void getData() {
        // Skips the call while a request is in flight or once the last known page was fetched.
        // Since totalPages starts at 1, only page 1 can be asked until a response reports the real
        // count.
        if (this.isLoading || this.page >= this.totalPages)
            return;
        // Incremented before the request so handleData sees the page being answered; onFailure
        // steps it back.
        this.page++;
        this.isLoading = true;
        RequestUtils.SharedInstance(this).myCorp(this.corpId, this.page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);

                handleData(result);

                progressLayout.showProgress(false);

                // Cleared only after handleData has appended the new members, so the next scroll
                // measures the taller content.
                isLoading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(MyCorpInfoActivity.this, "加载失败，请稍后再试");
                // Steps back so the failed page is asked again on the next scroll.
                page--;
                progressLayout.showProgress(false);
                isLoading = false;
            }
        });
    }

    @OnClick(R.id.wait_check_number)
    public void checkClick(View view) {
        Intent intent = new Intent(this, CorpCheckActivity.class);
        intent.putExtra("corpid", this.corpId);
        startActivity(intent);
    }

    @OnClick({R.id.btn_checkeall, R.id.btn_delete, R.id.btn_change_leader})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkeall:
                // Copies the box's state into every item. The cast holds because handleData only
                // adds CorpInfoItem objects.
                for (int i=0; i<itemList.size(); i++) {
                    CorpInfoItem item = (CorpInfoItem)itemList.get(i);
                    item.setChecked(checkAllBox.isChecked());
                }
                break;
            case R.id.btn_delete:
                // Collects the ids of checked items into a comma-joined string; for example,
                // checked ids 3 and 8 become "3,8".
                ArrayList<String> ids = new ArrayList<>();
                for (int i=0; i<itemList.size(); i++) {
                    CorpInfoItem item = (CorpInfoItem)itemList.get(i);
                    if (item.isChecked())
                        ids.add(item.getId());
                }
                if (ids.size() <=0) {
                    ToastUtils.show(this, "请选择成员");
                    return;
                }
                final String idString = StringUtils.join(ids, ",");
                this.showConfirm(idString);
                break;
            case R.id.btn_change_leader:
                Intent intent = new Intent(this, CorpChangeLeaderActivity.class);
                intent.putExtra("corpid", this.corpId);
                startActivity(intent);
                break;
        }
    }

    private void showConfirm(final String idString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除所选择的组织成员？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete(idString);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // Centres the dialog after show(). Any failure while reaching its window is only logged,
        // and the dialog stays where it is.
        WindowManager.LayoutParams params = null;
        try {
            params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doDelete(String idString) {
        // Dismissed in both callbacks before anything else can return.
        this.progressDialog.show();
        RequestUtils.SharedInstance(this).deleteCorpUsers(idString, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);

                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errcode = jsonObject.getInt("errcode");

                    if (errcode != 0) {
                        ToastUtils.show(MyCorpInfoActivity.this, jsonObject.getString("errmsg"));
                        return;
                    }

                    // 修改组织人数
                    int number = corpInfo.getAsInteger("num");
                    // The count starts from corpInfo's num; a missing or non-numeric value throws
                    // and ends in the failure toast. The loop walks the original list and removes
                    // from a copy, so removal does not shift the indices being read. For example,
                    // num 10 with two checked members gives 8.
                    ArrayList<RecycleItemInterface> cloneList = new ArrayList<RecycleItemInterface>(itemList);

                    for (int i=0; i<itemList.size(); i++) {
                        CorpInfoItem item = (CorpInfoItem)itemList.get(i);
                        if (item.isChecked()) {
                            cloneList.remove(item);
                            number--;
                        }
                    }

                    itemList.clear();
                    itemList.addAll(cloneList);

                    recyclerViewAdapter.notifyDataChanged();

                    corpPeopleNumber.setText(String.format(Locale.CHINESE,"组织成员(%d)", number));
                    // Writes the new count back so a second delete starts from it.
                    corpInfo.put("num", number);

                } catch (Exception e) {
                    ToastUtils.show(MyCorpInfoActivity.this, "操作失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(MyCorpInfoActivity.this, "操作失败，请稍后再试");
            }
        });
    }

    private void handleData(String result) {
        try {
            JSONObject js = new JSONObject(result);
            int errCode = js.getInt("errcode");

            if (errCode != 0) {
                ToastUtils.show(this, js.getString("errmsg"));
                return;
            }

            JSONObject data = js.getJSONObject("data");
            // Replaced on every page, so it always mirrors the last response.
            this.corpInfo = JSONParser.convertJsonToContentValue(data);

            // Only page 1 refreshes the header; later pages just append members. doCheckPedding
            // sets page to 1 so that its reload refreshes the header too.
            if (this.page == 1) {
                this.corpId = data.getString("id");
                Glide.with(this).load(data.getString("avatar"))
                        .apply(Constants.recOptions)
                        .into(itemHead);
                String name = data.getString("name");
                int status = data.getInt("status");
                // 审核中
                if (status == 0)
                    name += "(审核中)";
                // Status 0 adds the under-review suffix to the displayed name.
                itemName.setText(name);

                String time = data.getString("time") + "小时";
                String num = "已活动" + data.getString("act_num") + "次";
                itemTime.setText(time);
                itemNumber.setText(num);

                corpPeopleNumber.setText(String.format("组织成员(%s)", data.getString("num")));
                chargeName.setText(data.getString("owner"));
                ownerTime.setText(data.getString("owner_time") + "小时");
                this.peddingNum = data.getInt("pedding_num");
                this.isOwner = data.getInt("is_owner");
                // Shown only to the owner when members wait for review; INVISIBLE keeps its space
                // in the layout.
                if (this.peddingNum > 0 && this.isOwner == 1) {
                    waitCheckNumber.setText(String.format("待审核(%s)", this.peddingNum));
                    waitCheckNumber.setVisibility(View.VISIBLE);
                } else
                    waitCheckNumber.setVisibility(View.INVISIBLE);
                Glide.with(this).load(data.getString("owner_avatar"))
                        .apply(Constants.recOptions)
                        .into(chargeHead);
            }

            this.recyclerViewAdapter.notifyDataChanged();

            data = data.getJSONObject("members");
            // The members' count is used as the number of pages. For example, with count 3, pages
            // 1 and 2 leave the load state alone and page 3 sets it to 0.
            this.totalPages = data.getInt("count");

            // 没有更多数据
            if (this.page >= this.totalPages)
                this.recyclerViewAdapter.updateLoadState(0);

            ArrayList<ContentValues> list = JSONParser.convertJSONArrayToList(data.getJSONArray("data"));

            for (int i=0; i<list.size(); i++) {
                ContentValues contentValues = list.get(i);
                // Each member becomes a CorpInfoItem, so the casts in btnClick and doDelete hold.
                CorpInfoItem item = new CorpInfoItem(this, contentValues, 1);
                this.itemList.add(item);
            }
            this.recyclerViewAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // A missing key or bad JSON is only logged. The getData callback still hides the
            // progress view and clears isLoading afterwards.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also runs right after onCreate; peddingNum is still 0 then, so nothing is sent.
        this.doCheckPedding();
    }

    /**
     * Reloads page 1 into a cleared list; page goes back to 1, so handleData refills the header and
     * later pages are asked again.
     */
    public void doCheckPedding() {
        if (this.peddingNum <= 0)
            return;
        if (this.corpId == null)
            return;
        // Always asks for page 1 and ignores isLoading. The list is cleared only on success, and a
        // failure keeps the current list silently.
        RequestUtils.SharedInstance(this).myCorp(this.corpId, 1, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result = new String(responseBody);

                if (itemList != null && recyclerViewAdapter != null) {
                    itemList.clear();
                    // Sets the load state back to 1, since handleData may have set it to 0 after
                    // reaching the last page.
                    recyclerViewAdapter.updateLoadState(1);
                    recyclerViewAdapter.notifyDataChanged();
                }
                // Must be set before handleData so the response is treated as page 1 and the
                // header is refreshed.
                page = 1;

                handleData(result);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @OnClick(R.id.item_head)
    public void changeAvatar(View v) {
        // Only the owner may change the avatar; other clicks are ignored.
        if (this.isOwner != 1)
            return;
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("crop", 1);
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * The loading dialog stays open from upload into updateAvatar, which dismisses it on its own
     * result. Every early exit here dismisses it too.
     */
    private void uploadImage(String photoPath) {
        this.progressDialog.show();
        RequestUtils.SharedInstance(MyCorpInfoActivity.this).
                uploadImg(new File(photoPath), new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String result = new String(responseBody);

                        LogUtil.info(MyCorpInfoActivity.this, result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errCode = jsonObject.getInt("errcode");

                            if (errCode != 0) {
                                progressDialog.dismiss();
                                ToastUtils.show(MyCorpInfoActivity.this, jsonObject.getString("errmsg"));
                                return ;
                            }

                            // The server's path for the uploaded file is what gets assigned to the
                            // group.
                            String path = jsonObject.getString("path");
                            updateAvatar(path);

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialog.dismiss();
                        ToastUtils.show(MyCorpInfoActivity.this, "修改失败");
                    }
                });
    }

    private void updateAvatar(final String avatarPath) {
        RequestUtils.SharedInstance(MyCorpInfoActivity.this).
                updateGroupAvatar(corpId, avatarPath, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String result = new String(responseBody);

                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errCode = jsonObject.getInt("errcode");

                            if (errCode != 0) {
                                ToastUtils.show(MyCorpInfoActivity.this, jsonObject.getString("errmsg"));
                                return ;
                            }

                            // Shows the new avatar straight from the returned path without
                            // reloading the page.
                            Glide.with(MyCorpInfoActivity.this).load(avatarPath).into(itemHead);
                            ToastUtils.show(MyCorpInfoActivity.this, "修改成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialog.dismiss();
                        ToastUtils.show(MyCorpInfoActivity.this, "修改失败");
                    }
                });
    }

    private void detailPicture(String path) {
        try {
            // An unreadable file decodes to null, which throws at compress and ends in the failure
            // toast.
            Bitmap bm = BitmapFactory.decodeFile(path);

            // 以 JPEG 重新压缩并覆盖原文件
            File outputImage=new File(path);
            // Quality 100 JPEG overwrites the picked file in place, and that same path is then
            // uploaded.
            FileOutputStream b = new FileOutputStream(outputImage);
            if(!bm.compress(Bitmap.CompressFormat.JPEG,100,b)){
                Toast.makeText(this,"失败",Toast.LENGTH_LONG).show();
                return;
            }
            uploadImage(path);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "上传头像失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == PHOTO_REQUEST_CODE) {
            // The picker returns the chosen file's path in the "path" extra.
            String path = data.getStringExtra("path");

            detailPicture(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(this.changeLeaderReceiver);
    }

    protected class ChangeLeaderReceiver extends BroadcastReceiver {

        public ChangeLeaderReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast simply closes this screen.
            finish();
        }
    }
}
