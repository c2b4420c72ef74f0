/*
 * Shows the details of one activity, identified by the "acid" extra, and lets its owner edit it,
 * change its leader, review pending sign-ups or show a QR code. onCreate binds the views, then
 * initActivity sets up the list and calls getData. getData requests the record, and handleData
 * fills the text views and the user list and keeps the raw record in activityInfo for the edit
 * screen. onActivityResult calls getData again when a launched screen returns, so the page shows
 * fresh data.
 */
package com.selravan.drpd.corps;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.items.ActivityUserItem;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.BitmapUtils;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;
import com.selravan.drpd.views.RecycleItemInterface;
import com.selravan.drpd.views.RecyclerViewAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivityInfoActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which launched screen returned.
     */
    private  static  final int  EDIT_REQUEST_CODE=273;
    private static final int CHECK_REQUEST_CODE=274;
    /**
     * These view fields are package-visible because the binding class assigns them directly.
     */
    ProgressLayout progressLayout;
    TextView activityName;
    TextView activityTime;
    TextView activityAddress;
    TextView activityContact;
    TextView activityDemand;
    TextView activityTarget;
    TextView usersNumber;
    TextView waitCheckNumber;
    TextView activityDescription;
    RecyclerView rlv;

    MyScrollView myScrollView;

    private RecyclerViewAdapter itemAdapter;
    private ArrayList<RecycleItemInterface> itemList;
    private String acid;
    private LoadingDialog progressDialog;

    /**
     * Stays null until the first successful response, so tapping edit earlier passes a null "info"
     * extra.
     */
    private ContentValues activityInfo=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        setNormalHeader("活动详情",null);

        // Must come after setContentView, since binding searches the decor view; initActivity uses
        // the bound views, so it must come last.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity(){
        // The progress indicator stays up until getData's success callback hides it.
        progressLayout.init();
        progressLayout.showProgress(true);

        acid=getIntent().getStringExtra("acid");

        progressDialog=new LoadingDialog(this);
        progressDialog.setMessage("加载中");

        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list moves with the enclosing scroll view instead
        // of scrolling on its own.
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        // The adapter keeps this same list; handleData mutates it in place, so the reference must
        // not be replaced.
        itemList=new ArrayList<>();
        itemAdapter=new RecyclerViewAdapter(this,itemList);
        rlv.setAdapter(itemAdapter);

        getData();
    }

    public void btnClick(View v){
        switch (v.getId()){
            case R.id.activity_edit:{
                Intent intent=new Intent(this,EditActivityInfoActivity.class);
                intent.putExtra("info",activityInfo);
                intent.putExtra("acid",acid);
                // Only edit and check-users are started for a result; returning from the leader
                // screen does not reload.
                startActivityForResult(intent,EDIT_REQUEST_CODE);
            }
            break;
            case R.id.activity_set_leader:{
                Intent intent=new Intent(this,ActivityLeaderChangeActivity.class);
                intent.putExtra("acid",acid);
                startActivity(intent);
            }
            break;
            case R.id.wait_check_number:{
                Intent intent=new Intent(this,ActivityCheckUsersActivity.class);
                intent.putExtra("acid",acid);
                startActivityForResult(intent,CHECK_REQUEST_CODE);
            }
            break;
            default:break;
        }
    }

    public void showQrcode(View v){

        final View view = getLayoutInflater().inflate(R.layout.qrcode_dialog_layout, null);
        ImageView qrcode_img= view.findViewById(R.id.qrcode_img);
        // The code content is "drpd:" followed by the acid, rendered at 600×600 pixels; each tap
        // also saves the image to the gallery.
        Bitmap bitmap1= createQRCode("drpd:"+acid,600);
        BitmapUtils.saveImageToGallery(bitmap1,this);
        qrcode_img.setImageBitmap(bitmap1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setView(view);

        //定义一个AlertDialog 对象， 控制AlertDialog 消息框的大小
        final AlertDialog alert = builder.create();
        alert.show();  //先显示后修改窗口的大小

        alert.setCancelable(true);

        //控制AlertDialog 消息框大小
        try {
            // Any failure while resizing only leaves the dialog at its default size.
            WindowManager.LayoutParams params = alert.getWindow().getAttributes();
            // The dialog spans the screen width minus 10 pixels, e.g. 1080 gives 1070.
            params.width = this.getResources().getDisplayMetrics().widthPixels-10;
            params.gravity = Gravity.CENTER;
            alert.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes str with UTF-8, the highest error correction level (H) and a one-module margin, then
     * expands the bit matrix into a square ARGB bitmap. Returns null if encoding fails.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        try {
            //配置参数
            Hashtable hs=new Hashtable(2);
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hs.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hs.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix= new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,hs);
            /** 逻辑阵列转化为位图阵列，也就是最终的二维码图片 */
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    // bitMatrix.get(x,y)方法返回true时对应为填充黑块 ，false为白。

                    if (matrix.get(x, y)) {
                        // Pixels are stored row-major; with width 600, x=5 and y=2 land at index
                        // 2*600+5 = 1205.
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight,
                    Bitmap.Config.ARGB_8888);
            // The stride equals the width because each row is packed with no padding.
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight,
                    widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void getData(){
        RequestUtils.SharedInstance(this).getMyActivityInfo(acid, 1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String json=new String(bytes);
                handleData(json);
                // Runs even when handleData returned early on an error code or caught an
                // exception, so the spinner always clears.
                progressLayout.showProgress(false);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure only the error state is shown; nothing retries automatically.
                progressLayout.showError();
            }
        });
    }

    private void handleData(String json){
        try{
            JSONObject object=new JSONObject(json);
            int errcode=object.getInt("errcode");
            // A nonzero errcode shows the server's message and leaves activityInfo and every view
            // unchanged.
            if(errcode!=0){
                ToastUtils.show(this,object.getString("errmsg"));
                return;
            }

            JSONObject dataObj=object.getJSONObject("data");
            // activityInfo is replaced before the views are filled. If a later key is missing, the
            // exception is only printed and the views stay partly updated.
            activityInfo=JSONParser.convertJsonToContentValue(dataObj);
            activityName.setText(dataObj.getString("name"));
            activityAddress.setText(dataObj.getString("address"));
            // Shown as "start--end", with the two values joined unchanged.
            String time=dataObj.getString("start")+"--"+dataObj.getString("end");
            activityTime.setText(time);
            activityTarget.setText(dataObj.getString("target"));
            // Shown as owner followed by the phone number in parentheses.
            String contact=dataObj.getString("owner")+"("+dataObj.getString("tel")+")";
            activityContact.setText(contact);
            activityDemand.setText(dataObj.getString("claim"));
            activityDescription.setText(dataObj.getString("desc"));

            int waitCheckNum=dataObj.getInt("pedding_num");
            // A positive count shows "待审核(n)". Zero or a negative count hides the label but keeps
            // its layout space.
            if(waitCheckNum>0){
                waitCheckNumber.setText(String.format(Locale.CHINESE,"待审核(%d)",waitCheckNum));
                waitCheckNumber.setVisibility(View.VISIBLE);
            }else{
                waitCheckNumber.setVisibility(View.INVISIBLE);
            }

            // The list is emptied and the adapter notified first, so if reading "users" throws,
            // the list shows nothing rather than stale entries.
            itemList.clear();
            itemAdapter.notifyDataChanged();
            JSONArray users=dataObj.getJSONArray("users");
            ArrayList<ContentValues> usersList=JSONParser.convertJSONArrayToList(users);
            for(int i=0;i<usersList.size();i++){
                ActivityUserItem item=new ActivityUserItem(MyActivityInfoActivity.this,usersList.get(i));
                itemList.add(item);
            }
            itemAdapter.notifyDataChanged();

            // Uses the parsed list's size, so three users give "报名人数(3)".
            usersNumber.setText(String.format(Locale.CHINESE,"报名人数(%s)",usersList.size()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the check screen always reloads, whatever the result code, and the list
        // is cleared while the request runs. Returning from edit reloads only on RESULT_OK.
        if(requestCode==CHECK_REQUEST_CODE){
            itemList.clear();
            itemAdapter.notifyDataChanged();
            getData();
        }
        else if(resultCode==RESULT_OK&&requestCode==EDIT_REQUEST_CODE){
            getData();
        }
    }
}
