/*
 * Runs the scan-to-sign flow: a tap on the scan button checks location and camera permissions,
 * starts location and opens ScanActivity for a result. A returned code starting with drpd: is sent
 * with the current latitude and longitude strings through RequestUtils.doSign. A successful reply
 * updates the shown service time and is passed to UserModel. The coordinates start as the values
 * stored under HomeActivity and are replaced by a successful location fix, after which the
 * location client stops. Permission answers arrive in onRequestPermissionsResult, which resumes
 * the step that was waiting.
 */
package com.selravan.drpd.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.PermissionUtils;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.SPHelper;
import com.selravan.drpd.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements AMapLocationListener {
    TextView realname;
    TextView serviceTime;
    /**
     * Sent with each sign request; these are empty until onCreate loads the stored values, then
     * overwritten by a location fix.
     */
    String strLat = "";
    String strLng = "";

    private ProgressDialog progressDialog;
    private static final int PERMISSION_LOCATION_CODE = 101;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;

    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static int SCAN_CODE = 10001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);

        setNormalHeader("扫描打卡",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With no stored user info the name and time views keep their layout text.
        ContentValues contentValues = UserModel.sharedInstance(this).getUserInfo(this);

        if(contentValues !=null ){
            realname.setText(contentValues.getAsString("name"));
            serviceTime.setText("服务时长：" + contentValues.getAsString("time") + "小时");
        }
        strLat = SPHelper.getSpStringValue(this, "HomeActivity", "lat");
        strLng = SPHelper.getSpStringValue(this, "HomeActivity", "lng");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中");
    }

    /**
     * Called for the scan button. Example: with no permissions, the first tap only asks for
     * location. Once location is granted, a tap asks for the camera with request code 2, and the
     * scanner opens from onRequestPermissionsResult when that is granted. With both granted, a tap
     * starts location and opens the scanner directly.
     */
    public void doclick(View view){
        requestLocationPermission();
        // One permission request at a time: the camera is asked on a tap once location is granted.
        if(!PermissionUtils.checkLocationPermission(this)){
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) { // 没有摄像头权限
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.CAMERA }, 2);
            return;
        }else{
            if(!PermissionUtils.checkLocationPermission(this)){
                PermissionUtils.requestLocationPermission(this,
                        PERMISSION_LOCATION_CODE);
                return;
            }
            startLocation();

            Intent intent = new Intent(this, ScanActivity.class);
            startActivityForResult(intent, SCAN_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        LogUtil.info(this,grantResults.toString());

        switch (requestCode) {
            case PERMISSION_LOCATION_CODE:
                //开启定位
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
            // Camera request from doclick; a grant opens the scanner straight away, and a denial
            // shows a toast asking for the permission to be enabled by hand.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
                    Intent intent = new Intent(this, ScanActivity.class);
                    startActivityForResult(intent, SCAN_CODE);
                } else { // Permission Denied
                    Toast.makeText(this, "请手动打开摄像头权限,否则无法使用该功能", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or any other request code is ignored.
        if(requestCode==SCAN_CODE && resultCode == RESULT_OK ) {
            String scanCode = data.getStringExtra("result");
            doSign(scanCode);
        }
    }

    /**
     * 打卡
     */
    private void doSign(String scanCode){
        // Only codes with the drpd: prefix are sent. Example: drpd:42 splits into drpd and 42, and
        // 42 goes to the server along with strLat and strLng; any further colon-separated parts
        // are dropped.
        if(!scanCode.isEmpty() && scanCode.startsWith("drpd:")){
            //开始打卡
            String[] scanArray = scanCode.split(":");
            // Dismissed in both callbacks, including when the reply fails to parse.
            progressDialog.show();

            RequestUtils.SharedInstance(this).doSign(scanArray[1], strLat, strLng, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String result = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(result);
                        // A zero errcode means success; either way the server's errmsg is shown.
                        if (json.getInt("errcode") == 0) {
                            JSONObject data =json.getJSONObject("data");
                            serviceTime.setText("服务时长：" + data.getString("time") + "小时");

                            ToastUtils.show(SignActivity.this, json.getString("errmsg"));
                            // Passes the whole response text to UserModel.loginSuccess.
                            UserModel.sharedInstance(SignActivity.this).loginSuccess(SignActivity.this,result);
                        } else {
                            ToastUtils.show(SignActivity.this, json.getString("errmsg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.dismiss();
                    // 网络错误时没有响应体
                    String result = bytes == null ? "" : new String(bytes);
                    LogUtil.info(SignActivity.this, result);
                    ToastUtils.show(SignActivity.this, "打卡失败");
                }
            });
        }else{
            ToastUtils.show(this,"请扫描正确的二维码");
        }
    }

    /**
     * 动态申请定位权限
     */
    private void requestLocationPermission(){
        //判断是否有定位权限
        if(!PermissionUtils.checkLocationPermission(this)) {
            //请求权限
            PermissionUtils.requestLocationPermission(this,
                    PERMISSION_LOCATION_CODE);
        } else {
            //开启定位
            startLocation();
        }
    }

    /**
     * The client is built on the first call; later calls start it again.
     */
    private void startLocation() {
        //初始化定位
        if (mlocationClient == null) {
            // Reused across calls; each call replaces the listener and option set before starting.
            mlocationClient = new AMapLocationClient(this);
        }
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数包
        mlocationClient.setLocationOption(mLocationOption);
        //开启定位
        mlocationClient.startLocation();
    }

    /**
     * A successful fix replaces the coordinates and stops the client, so the 2000 ms interval only
     * applies until then. Failures are only logged and the client keeps running.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            strLat = String.valueOf(aMapLocation.getLatitude());
            strLng = String.valueOf(aMapLocation.getLongitude());

            ToastUtils.show(this,"定位成功");
            mlocationClient.stopLocation();
        } else {
            //定位失败
            LogUtil.info(this,"location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only after startLocation has run at least once.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
}
