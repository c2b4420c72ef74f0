/*
 * Lets the signed-in user edit their profile. init copies the cached profile from UserModel into
 * userInfo and fills the views. The three multi-select dialogs and the avatar upload write their
 * results back into userInfo, and editInfo then posts userInfo plus the typed name and description
 * to the server. Nothing reaches the server or the cached UserModel until the submit succeeds, so
 * userInfo serves as the working draft shared by every handler. Avatar picking and phone changes
 * go through other activities and come back through onActivityResult, told apart by the two
 * request codes.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SelectPicActivity;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.Constants;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class EditInfoActivity extends BaseActivity {
    RoundedImageView headImg;
    TextView userName;
    LinearLayout specialityLayout;
    LinearLayout serviceTimeLayout;
    LinearLayout serviceTypeLayout;
    EditText remarkDesc;
    TextView mobile;
    /**
     * Working selection of the currently open multi-select dialog. It is rebuilt each time a
     * dialog opens, so it only ever holds one dialog's choices.
     */
    private ArrayList<String> selectedList;   //多选时选中的列表
    Button editSubmitBtn;
    /**
     * Draft copy of the profile read in init. Dialog and upload results are put here, and editInfo
     * reads avatar, speciality, user_type and serve_time from it when submitting.
     */
    private ContentValues userInfo;   //用户信息
    /**
     * Request codes that onActivityResult uses to tell the picture picker apart from the phone
     * editor; they only need to differ from each other.
     */
    private static final int PHOTO_REQUEST_CODE = 5;
    private static final int UPDATE_MOBILE_CODE = 101;
    /**
     * Shown while the profile submit request is pending and dismissed in both of its callbacks.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setNormalHeader("修改资料", null);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");
        init();
    }

    private void init() {
        // The list-valued fields are stored as comma-joined strings, e.g. "英语,计算机", which
        // updateSelectedList turns into one row per entry.
        userInfo = UserModel.sharedInstance(this).getUserInfo(this);
        Glide.with(this).load(userInfo.getAsString("avatar")).apply(Constants.recOptions).into(headImg);
        userName.setText(userInfo.getAsString("name"));
        updateSelectedList(specialityLayout, userInfo.getAsString("speciality"));
        updateSelectedList(serviceTimeLayout, userInfo.getAsString("serve_time"));
        updateSelectedList(serviceTypeLayout, userInfo.getAsString("user_type"));
        remarkDesc.setText(userInfo.getAsString("desc"));
        // tel must have at least 7 characters, because the masked form keeps the first three and
        // everything from index 7 on; for "12345678901" this gives "123****8901".
        String tel = userInfo.getAsString("tel");
        String reTel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
        mobile.setText(reTel);
    }
    /**
     * Shared click handler that the binding attaches to every clickable view. Each service button
     * passes its fixed option list, the userInfo key its result is stored under, and the layout
     * that displays it.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.edit_headimg:
                Intent intent = new Intent(this, SelectPicActivity.class);
                // Passes crop=1 to the picker; its result comes back through onActivityResult
                // under PHOTO_REQUEST_CODE.
                intent.putExtra("crop", 1);
                startActivityForResult(intent, PHOTO_REQUEST_CODE);
                break;
            case R.id.editPasswordBtn:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            case R.id.editPhone:
                // Started for a result so the masked number can be refreshed when the phone editor
                // returns.
                startActivityForResult(new Intent(this, EditPhoneActivity.class), UPDATE_MOBILE_CODE);
                break;
            case R.id.EditServiceTypeBtn:
                String[] serviceTypeArr = {"文化教育", "社会治安", "扶贫济困", "助老助残", "慈善关爱", "文明劝导", "就业创业",
                        "社区服务", "生态建设", "大型活动", "抢险救灾", "社会管理", "其他项目"};
                itemMutileSelect("请选择服务类别", serviceTypeArr, "user_type", serviceTypeLayout);
                break;
            case R.id.EditServiceTimeBtn:
                String[] serviceTimeArr = {"工作日业务时间", "双休日", "节假日", "工作日及其它"};
                itemMutileSelect("请选择服务时间", serviceTimeArr, "serve_time", serviceTimeLayout);
                break;
            case R.id.EditSpecialityBtn:
                String[] specialityArr = {"讲解", "英语", "日语", "汉语", "其他小语种", "计算机", "财会", "医疗", "导游", "文艺", "其他"};
                itemMutileSelect("请选择特长", specialityArr, "speciality", specialityLayout);
                break;
            case R.id.edit_submit_btn:
                editInfo();
                break;
        }
    }
    //一个textView用于多选后的显示
    private View makeView(String txt) {
        // Inflates a fresh row from user_info_item with no parent; the caller adds it to a layout.
        View v = View.inflate(this, R.layout.user_info_item, null);
        TextView txtView = v.findViewById(R.id.txt);
        txtView.setText(txt);
        return v;
    }
    //更新多选时view中的list
    private void updateSelectedList(LinearLayout layout, String txt) {
        // Clears the old rows first, so repeated calls replace the display instead of appending to
        // it.
        layout.removeAllViews();
        // Splitting "" gives one empty element and "a,,b" gives an empty middle one; the isEmpty
        // check skips both, so no blank rows appear.
        String[] textArr = txt.split(",");
        for (int i = 0; i < textArr.length; i++) {
            if (!textArr[i].isEmpty()) {
                layout.addView(makeView(textArr[i]));
            }
        }
    }
    //多选
    private void itemMutileSelect(String title, final String[] items, final String key, final LinearLayout layout) {
        // Starts a new selection for this dialog and discards whatever a previous dialog left
        // behind.
        selectedList = new ArrayList<>();
        boolean[] checkedItem = new boolean[items.length];
        String list = userInfo.getAsString(key);
        String[] listArr = list.split(",");
        ArrayList<String> itemsList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            itemsList.add(items[i]);
        }
        // Seeds the selection from the stored comma list, keeping only values that are among this
        // dialog's options; stored "英语,X" with X not listed keeps only 英语.
        for (int i = 0; i < listArr.length; i++) {
            if (itemsList.contains(listArr[i])) {
                selectedList.add(listArr[i]);
            }
        }
        // checkedItem mirrors the selection index by index, so the dialog opens with the stored
        // choices already ticked.
        for (int i = 0; i < items.length; i++) {
            checkedItem[i] = selectedList.contains(items[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMultiChoiceItems(items, checkedItem, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Ticking appends to the end and unticking removes the first match, so the saved
                // order is the stored order followed by newly picked items.
                if (isChecked) {
                    selectedList.add(items[which]);
                } else {
                    selectedList.remove(items[which]);
                }
            }
        });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the selection with commas and never adds a leading comma or empty
                        // entry; ["英语","计算机"] becomes "英语,计算机" and an empty selection becomes "".
                        String txt = "";
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (!selectedList.get(i).isEmpty()) {
                                if (txt.isEmpty()) {
                                    txt = selectedList.get(i);
                                } else {
                                    txt += ("," + selectedList.get(i));
                                }
                            }
                        }
                        // Only the draft and the view change here; the server sees the new value
                        // when the profile is submitted.
                        userInfo.put(key, txt);
                        updateSelectedList(layout, txt);
                    }
                });
        // Cancel leaves userInfo untouched; the changed selectedList is thrown away when the next
        // dialog opens.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();   //窗口属性要在show之后设置
        // Resizes the dialog to a centred square whose side is the screen width minus 10 pixels,
        // so a 1080-pixel-wide screen gives 1070 by 1070. Any exception is only printed, and the
        // dialog keeps its default size.
        try {
            WindowManager.LayoutParams a = dialog.getWindow()
                    .getAttributes();

            DisplayMetrics dm = getResources().getDisplayMetrics();
            a.width = dm.widthPixels - 10;  //屏幕宽度减10
            a.height = dm.widthPixels - 10;   //高度同宽度
            a.gravity = Gravity.CENTER;   //位置居中

            dialog.getWindow().setAttributes(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传图片
    private void uploadImage(String path) {
        File file = new File(path);
        // The response is JSON carrying errcode, plus errmsg on error or the stored image path on
        // success.
        RequestUtils.SharedInstance(this).uploadImg(file, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String res = new String(bytes);
                LogUtil.info(EditInfoActivity.this, res);
                try {
                    JSONObject obj = new JSONObject(res);
                    if (obj.getInt("errcode") != 0) {
                        ToastUtils.show(EditInfoActivity.this, obj.getString("errmsg"));
                    } else {
                        // The returned path becomes both the preview and the draft avatar; it is
                        // persisted only when editInfo succeeds.
                        String path = obj.getString("path");
                        Glide.with(EditInfoActivity.this).load(path).into(headImg);
                        userInfo.put("avatar", path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtils.show(EditInfoActivity.this, "修改失败");
                // bytes can be null on failure, so it is guarded before being logged.
                String res = bytes == null ? "" : new String(bytes);
                LogUtil.info(EditInfoActivity.this, res + throwable.getMessage());
            }
        });
    }

    //修改信息
    private void editInfo() {
        String name = userName.getText().toString();
        String desc = remarkDesc.getText().toString();
        // Name is the only required field; an empty description is sent as it is.
        if (name.isEmpty()) {
            ToastUtils.show(this, "请输入姓名");
            return;
        }
        progressDialog.show();
        // Disabled while the request is pending so a second tap cannot send a duplicate. The error
        // branches below re-enable it, while success finishes the activity.
        editSubmitBtn.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("desc", desc);
        params.put("avatar", userInfo.getAsString("avatar"));
        params.put("speciality", userInfo.getAsString("speciality"));
        // The server parameter is "type", while the draft key is "user_type".
        params.put("type", userInfo.getAsString("user_type"));
        params.put("serve_time", userInfo.getAsString("serve_time"));
        RequestUtils.SharedInstance(this).editInfo(params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progressDialog.dismiss();
                String res = new String(bytes);
                LogUtil.info(EditInfoActivity.this, res);
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(res);
                    if (obj.getInt("errcode") != 0) {
                        editSubmitBtn.setEnabled(true);
                        ToastUtils.show(EditInfoActivity.this, obj.getString("errmsg"));
                    } else {
                        // Only avatar and name are written back to the cached UserModel here;
                        // speciality, type, serve_time and desc are sent but not updated locally
                        // by this method.
                        UserModel.sharedInstance(EditInfoActivity.this).updateUserInfo("avatar", userInfo.getAsString("avatar"));
                        UserModel.sharedInstance(EditInfoActivity.this).updateUserInfo("name", name);
                        ToastUtils.show(EditInfoActivity.this, "修改成功");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                editSubmitBtn.setEnabled(true);
                ToastUtils.show(EditInfoActivity.this, "修改失败");
                String res = bytes == null ? "" : new String(bytes);
                LogUtil.info(EditInfoActivity.this, res + throwable.getMessage());
            }
        });
    }

    //压缩并上传头像
    private void detailPicture(String imagePath) {
        // Re-encodes the picked image as JPEG at quality 100, overwriting the file at the same
        // path, then uploads that file. If compress reports false, the upload is skipped.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath); // 读取图片文件，转换成Bitmap

            File file = new File(imagePath);

            Boolean bl = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));

            if (!bl) {
                Toast.makeText(EditInfoActivity.this, "失败", Toast.LENGTH_LONG).show();
                return;
            }
            uploadImage(imagePath);
        } catch (Exception e) {
            // Any exception during the decode or the write shows an error toast, and no upload is
            // made.
            e.printStackTrace();
            Toast.makeText(EditInfoActivity.this, "上传头像失败！", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities return here, so data is only read when the result
        // is RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CODE:
                // The picker returns the image file path in the "path" extra.
                String filePath = data.getStringExtra("path");
                detailPicture(filePath);
                break;
            case UPDATE_MOBILE_CODE:
                // Reads the number from UserModel rather than from userInfo, so the display shows
                // what the model holds after the phone editor returns; it uses the same
                // 7-character masking as init.
                String tel = UserModel.sharedInstance(this).getUserInfo(this).getAsString("tel");
                String reTel = tel.substring(0, 3) + "****" + tel.substring(7, tel.length());
                mobile.setText(reTel);
                break;
        }
    }
}
