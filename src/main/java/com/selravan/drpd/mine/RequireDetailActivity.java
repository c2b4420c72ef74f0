/*
 * Shows one requirement, loaded by the id passed in the intent, and lets the user delete it when
 * the intent's type is 1 or claim it when type is 2. onCreate binds the views, and initActivity
 * then reads the extras, sets up the action button and calls getData, whose reply handleData
 * parses into the text views. A button tap goes through confirmDialog, whose confirm button calls
 * delRequireMent or claimRequireMent based on the same type field. Both of those show
 * loadingDialog while the request runs, and on errcode 0 they return RESULT_OK and close the
 * screen.
 */
package com.selravan.drpd.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.ProgressLayout;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RequireDetailActivity extends BaseActivity {


    @BindView(R.id.progress_layout)
    ProgressLayout progressLayout;
    @BindView(R.id.activity_name)
    TextView activityName;
    @BindView(R.id.activity_time)
    TextView activityTime;
    @BindView(R.id.activity_address)
    TextView activityAddress;
    @BindView(R.id.activity_contact)
    TextView activityContact;
    @BindView(R.id.activity_demand)
    TextView activityDemand;
    @BindView(R.id.activity_target)
    TextView activityTarget;
    @BindView(R.id.activity_description)
    TextView activityDescription;
    @BindView(R.id.require_btn)
    Button requireBtn;
    /**
     * Set once from the intent extra. It chooses the button label in initActivity and the action
     * in confirmDialog, so those two must agree.
     */
    private int type;
    private String requireId ;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_detail);
        setNormalHeader("需求详情",null);
        // Binding needs the content view set just above. initActivity runs after it because it
        // uses the bound fields.
        ButterKnife.bind(this);
        initActivity();
    }
    private void initActivity(){
        progressLayout.init();
        progressLayout.showProgress(true);
        // If the extra is missing this is null, and it is passed to every request unchanged.
        requireId  = getIntent().getStringExtra("id");
        // Defaults to 3 when the extra is absent, which matches neither branch below. The button's
        // visibility then stays as the layout defines it.
        type = getIntent().getIntExtra("type",3);
        loadingDialog = new LoadingDialog(this);
        // Used only for delete and claim. The first load shows progressLayout's spinner instead.
        loadingDialog.setMessage("加载中");
        if(type == 1){
            requireBtn.setText("删除");
            requireBtn.setVisibility(View.VISIBLE);
        }else if(type == 2){
            requireBtn.setText("认领需求");
            requireBtn.setVisibility(View.VISIBLE);
        }
        getData();
    }

    /**
     * Loads the detail for requireId. The spinner stays until a response arrives, and a failure
     * switches the layout to its error state.
     */
    public void getData(){
        RequestUtils.SharedInstance(this).getRequireInfo(requireId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String data = new String(responseBody);
                handleData(data);
                // Runs even when handleData bailed out on a nonzero errcode or a parse error,
                // because handleData catches its own exceptions.
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressLayout.showError();
                ToastUtils.show(RequireDetailActivity.this,"加载失败，请稍后再试");
            }
        });
    }
    /**
     * Expects errcode, errmsg and a data object with name, address, start, end, target, owner,
     * tel, claim and desc. A missing key throws, which is caught below, so fields set before the
     * failing key keep their new text and the rest stay unchanged.
     */
    private void handleData(String dataStr){
        try{
            JSONObject allData = new JSONObject(dataStr);
            int errcode  = allData.getInt("errcode");
            // A server error shows errmsg as a toast and leaves every field empty.
            if(errcode != 0){
                ToastUtils.show(this,allData.getString("errmsg"));
                return ;
            }
            JSONObject data = allData.getJSONObject("data");
            activityName.setText(data.getString("name"));
            activityAddress.setText(data.getString("address"));
            String start = data.getString("start");
            String end = data.getString("end");
            // For example, start "9:00" and end "11:00" give "9:00--11:00".
            String time = start + "--" + end;
            activityTime.setText(time);
            activityTarget.setText(data.getString("target"));
            // For example, owner "X" and tel "555" give "X(555)".
            String contactStr = data.getString("owner") + "("+data.getString("tel")+")";
            activityContact.setText(contactStr);
            activityDemand.setText(data.getString("claim"));

            activityDescription.setText(data.getString("desc"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Called by the click listener that the binding class attaches to require_btn.
     */
    public void btnClick(View view){
        confirmDialog();
    }
    private void confirmDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("操作确认");
        String msg = "";
        // Any type other than 1, including the default 3, is treated as a claim here and in the
        // confirm handler.
        if(type == 1){
            msg = "确认删除该需求？";
        }else {
            msg = "确认领取该需求？";
        }
       builder.setMessage(msg);
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(type == 1){
                    delRequireMent();
                }else {
                    claimRequireMent();
                }
            }
        });
        // The empty listener still adds the button. AlertDialog closes itself after either button
        // is clicked.
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();


        // Changed after show() because the dialog's window attributes are applied once the window
        // exists. The width is the screen width minus 10 pixels, so 1080 becomes 1070. Any
        // exception is only logged, and the dialog keeps its default size.
        try{
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            DisplayMetrics  displayMetrics= getResources().getDisplayMetrics();
            attributes.width=displayMetrics.widthPixels-10;
            attributes.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(attributes);

        }catch(Exception e){
            e.printStackTrace();

        }

    }
    /**
     * Deletes requireId. On errcode 0 it returns RESULT_OK to the caller and closes; otherwise it shows
     * the server's errmsg and stays open.
     */
    private void delRequireMent(){
        // Shown before the request, and dismissed in both callbacks so it cannot outlive the
        // request.
        loadingDialog.show();
        RequestUtils.SharedInstance(this).delMyRequire(requireId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataStr = new String(responseBody);
                // Dismissed before parsing, so a malformed reply still hides the dialog. The
                // exception is then only logged.
                loadingDialog.dismiss();
                try{
                    JSONObject allData = new JSONObject(dataStr);
                    if(allData.getInt("errcode")==0){
                        ToastUtils.show(RequireDetailActivity.this,"删除成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        ToastUtils.show(RequireDetailActivity.this,allData.getString("errmsg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                // On a network failure the screen stays open, so the user can try again.
                ToastUtils.show(RequireDetailActivity.this,"删除失败，请稍后再试");
            }
        });
    }
    /**
     * Same flow as delRequireMent but against the claim endpoint. On errcode 0 it returns
     * RESULT_OK and closes; otherwise the server's errmsg is shown and the screen stays open.
     */
    private void claimRequireMent(){
        loadingDialog.show();
        RequestUtils.SharedInstance(this).claimRequireMent(requireId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataStr = new String(responseBody);
                loadingDialog.dismiss();
                try{
                    JSONObject allData = new JSONObject(dataStr);
                    if(allData.getInt("errcode")==0){

                        ToastUtils.show(RequireDetailActivity.this,"认领成功，请到我的活动查看");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        ToastUtils.show(RequireDetailActivity.this,allData.getString("errmsg"));

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ToastUtils.show(RequireDetailActivity.this,"认领失败，请稍后再试");
            }
        });
    }
}
