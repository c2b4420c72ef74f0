/*
 * Shows one activity's details, loaded by the id passed in the launching intent under "acid", and
 * lets the user sign up for it or cancel. onCreate binds the views and starts the MapView, then
 * initActivity fetches the details. handleData fills the text views, the organiser block, the QR
 * button and the sign-up state, then initMap puts a marker on the returned coordinates. The enable
 * field is shared state: handleData sets it, signClick reads it to choose doSign or doSignOut, and
 * each of those changes it after a successful reply. The lifecycle overrides pass each event on to
 * the MapView.
 */
package com.selravan.drpd.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.BindActivity;
import com.selravan.drpd.mine.CorpInfoActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.views.ProgressLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ActivityInfoActivity extends BaseActivity {

    MapView mapView;
    ProgressLayout progressLayout;
    TextView activityName;
    TextView activityTime;
    TextView activityAddress;
    TextView activityContact;
    TextView activityDemand;
    TextView activityTarget;
    RoundedImageView corpHead;
    TextView corpName;
    TextView corpPeople;
    TextView serviceTime;
    TextView activityDescription;
    RelativeLayout qrcodeBtn;
    TextView activityJoinTxt;

    /**
     * Activity id read from the intent; used for the detail request, the join and cancel requests,
     * and the QR payload.
     */
    private String acid;
    private LoadingDialog progressDialog;

    /**
     * Both stay empty strings until handleData reads gid and group_name, so an early tap on the
     * organiser block opens CorpInfoActivity with empty extras.
     */
    private String corpid = "";
    private String corpNameTitle = "";
    /**
     * Starts at 0 before any data arrives; the response sets it, and doSign and doSignOut move it
     * between 2 and 1.
     */
    private int enable = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setNormalHeader("活动详情", null);
        // Assigns the view fields and click handlers through ActivityInfoActivity_ViewBinding. It
        // must follow setContentView so the views exist, and must precede any use of mapView,
        // which is null until bound.
        ButterKnife.bind(this);

        // Receives the saved state, which onSaveInstanceState below writes through
        // mapView.onSaveInstanceState.
        mapView.onCreate(savedInstanceState);

        initActivity();
    }

    private void initActivity() {

        progressLayout.init();
        // The progress view stays up until getData's callback either hides it or switches it to
        // the error view.
        progressLayout.showProgress(true);

        acid = getIntent().getStringExtra("acid");

        // One dialog is created here and reused by both doSign and doSignOut, which show it before
        // a request and dismiss it in every callback.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");

        getData();
    }

    /**
     * Double.valueOf throws NumberFormatException on a non-numeric lat or lng; since this runs
     * inside handleData's try block, the map is then left without a marker. The camera is placed
     * at zoom 13 on the point.
     */
    private void initMap(final String lat, final String lng) {
        AMap amap = mapView.getMap();
        amap.getUiSettings().setZoomControlsEnabled(false);

        LatLng _latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(_latLng, 13f));
        // The marker snippet reads activityAddress at this moment, so handleData must set the
        // address before calling initMap.
        Marker marker = amap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .position(_latLng).snippet(activityAddress.getText().toString())
                .draggable(false));
        marker.showInfoWindow();
        // A tap anywhere on the map, not just on the marker, hands the coordinates, name and
        // address to ToolsUtil.showMap.
        amap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                ToolsUtil.showMap(ActivityInfoActivity.this,Double.valueOf(lat),Double.valueOf(lng),activityName.getText().toString(),activityAddress.getText().toString());
            }
        });
    }


    /**
     * On success the progress view is hidden even if handleData found a nonzero errcode and only
     * showed a toast. On failure the error view stays with a toast.
     */
    public void getData() {

        RequestUtils.SharedInstance(this).getActivityInfo(acid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String content = new String(responseBody);
                handleData(content);
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressLayout.showError();
                ToastUtils.show(ActivityInfoActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    public void corpClick(View v) {
        Intent intent = new Intent(this, CorpInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("corpid", corpid);
        bundle.putString("title", corpNameTitle);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The button that calls this is visible only when the response marks the user as leader. The
     * code payload is "drpd:" followed by acid, drawn as a 500x500 bitmap.
     */
    public void showQrcode(View v) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.qrcode_dialog_layout, null);

        ImageView imageView = layout.findViewById(R.id.qrcode_img);
        Bitmap bitmap = CodeUtils.createImage("drpd:"+acid, 500, 500, null);
        imageView.setImageBitmap(bitmap);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(true);

        // The window is resized after show(); the try block catches a null window or other failure
        // and only prints it.
        try {
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // For example, on a 1080-pixel-wide screen the dialog becomes 1070 pixels wide,
            // centred.
            p.width = (dm.widthPixels - 10); // this is set the dialog width
            p.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An enable value of 2 means the user has already signed up. Any other value, including the
     * initial 0 before data loads, goes to doSign.
     */
    public void signClick(View v) {
        if(enable==2){
            doSignOut();
        }
        else{
            doSign();
        }
    }

    public void doSign(){
        // Without a login the user is sent to BindActivity and no request is made.
        if(!UserModel.sharedInstance(this).isLogin()){
            ToastUtils.show(this, "请先进行登录");
            startActivity(new Intent(this, BindActivity.class));
            return;
        }

        progressDialog.show();
        RequestUtils.SharedInstance(this).joinActivity(acid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // errcode 0 marks success. The state flips to 2 and the button label changes,
                    // so the next tap on the button cancels. A nonzero code shows the server's
                    // errmsg.
                    if(jsonObject.getInt("errcode")==0){
                        ToastUtils.show(ActivityInfoActivity.this, "报名申请成功，请等待审核");
                        enable = 2;
                        activityJoinTxt.setText("取消报名");
                    }
                    else{
                        ToastUtils.show(ActivityInfoActivity.this, jsonObject.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the dialog is dismissed even when the body is not
                // valid JSON.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // responseBody can be null in a failure callback, for example when no response
                // arrived, hence the guard before decoding.
                String response = responseBody == null ? "" : new String(responseBody);
                LogUtil.info(ActivityInfoActivity.this,response);
                ToastUtils.show(ActivityInfoActivity.this, "报名失败");
            }
        });
    }

    /**
     * Mirrors doSign against cancelJoinActivity. On errcode 0 the state returns to 1 and the label
     * goes back, so the next tap signs up again.
     */
    public void doSignOut(){
        if(!UserModel.sharedInstance(this).isLogin()){
            ToastUtils.show(this, "请先进行登录");
            startActivity(new Intent(this, BindActivity.class));
            return;
        }

        progressDialog.show();
        RequestUtils.SharedInstance(this).cancelJoinActivity(acid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if(jsonObject.getInt("errcode")==0){
                        ToastUtils.show(ActivityInfoActivity.this, "取消成功");
                        enable = 1;
                        activityJoinTxt.setText("我要报名");
                    }
                    else{
                        ToastUtils.show(ActivityInfoActivity.this, jsonObject.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                String response = responseBody == null ? "" : new String(responseBody);
                LogUtil.info(ActivityInfoActivity.this,response);
                ToastUtils.show(ActivityInfoActivity.this, "取消失败");
            }
        });
    }

    /**
     * On a nonzero errcode only a toast is shown and the views stay empty. getString and getInt
     * throw on a missing key; the catch below then stops filling, so views set before that key
     * keep their values and the map is not set up.
     */
    private void handleData(String content){
        LogUtil.info(this,content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int errcode = jsonObject.getInt("errcode");
            if(errcode!=0){ // error
                ToastUtils.show(this,jsonObject.getString("errmsg"));
                return;
            }

            jsonObject = jsonObject.getJSONObject("data");
            activityName.setText(jsonObject.getString("name"));
            activityAddress.setText(jsonObject.getString("address"));
            // For example, start "09:00" and end "11:00" become "09:00--11:00".
            String timeStr = jsonObject.getString("start")+"--"+jsonObject.getString("end");
            activityTime.setText(timeStr);
            activityTarget.setText(jsonObject.getString("target"));
            // Built as owner followed by tel in parentheses, e.g. "Li(12345)".
            String contact = jsonObject.getString("owner")+"("+jsonObject.getString("tel")+")";
            activityContact.setText(contact);
            activityDemand.setText(jsonObject.getString("claim"));
            activityDescription.setText(jsonObject.getString("desc"));

            Glide.with(this).load(jsonObject.getString("group_avatar")).apply(Constants.recOptions).into(corpHead);
            corpName.setText(jsonObject.getString("group_name"));
            // The member count and service time get a unit suffix appended to the raw server
            // values.
            corpPeople.setText(jsonObject.getString("group_user_num")+"人");
            serviceTime.setText(jsonObject.getString("group_time")+"小时");

            corpNameTitle = jsonObject.getString("group_name");
            corpid = jsonObject.getString("gid");

            // leader is optional and checked with has(). The button is only ever made visible
            // here, never hidden, so otherwise the layout's default visibility applies.
            if(jsonObject.has("leader")&&jsonObject.getInt("leader")==1){
                qrcodeBtn.setVisibility(View.VISIBLE);
            }

            enable = jsonObject.getInt("enable"); // 1: 可报名  2: 已报名

            // Only state 2 changes the label; for other states the layout's default label stays.
            if(enable==2){
                activityJoinTxt.setText("取消报名");
            }

            // Called last so the marker snippet can use the address set above.
            initMap(jsonObject.getString("lat"),jsonObject.getString("lng"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MapView needs the hosting activity's resume, pause, save and destroy events to manage its
     * rendering and resources.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
