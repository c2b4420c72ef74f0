/*
 * Runs the volunteer sign-up form. Pickers fill the birthday, service type, service time,
 * speciality and political status fields; a verification button asks the server to text a code and
 * then counts down; submit checks the phone, code and passwords locally and sends every field to
 * registerPeople. The intent extra type chooses the title and what happens on success: type 1
 * returns RESULT_OK, any other value continues to CorpRegisterActivity. When the server rejects
 * the form, its data key is looked up in errTipMap to move focus to the field at fault.
 */
package com.selravan.drpd.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.common.DatePickerDialog;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.model.UserModel;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;
import com.selravan.drpd.util.TripleDES;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity {
    @BindView(R.id.register_realname) EditText realname;
    @BindView(R.id.register_sex) RadioGroup sexGroup;
    @BindView(R.id.register_sex_male) RadioButton sexMale;
    @BindView(R.id.register_sex_female) RadioButton sexFemale;
    @BindView(R.id.register_birthday) EditText birthday;
    @BindView(R.id.register_idcard) EditText idcard;
    @BindView(R.id.register_address) EditText address;
    @BindView(R.id.register_company) EditText company;
    @BindView(R.id.register_mobile) EditText mobile;
    @BindView(R.id.register_goodat) EditText goodat;
    @BindView(R.id.register_type) EditText type;
    @BindView(R.id.register_service_time) EditText serviceTime;
    @BindView(R.id.register_politics_status) EditText politicsStatus;
    @BindView(R.id.register_description) EditText description;

    @BindView(R.id.et_verify_code) EditText verifyCode;
    @BindView(R.id.et_new_password) EditText password;
    @BindView(R.id.et_confirm_password) EditText confirmPwd;
    @BindView(R.id.register_getverify) Button getVerify;

    /**
     * Maps keys the server may return in data to the field to focus, for example idcard to the ID
     * number field.
     */
    private HashMap<String, EditText> errTipMap;
    /**
     * Shared by every single-choice dialog; it holds the last tapped row and is not reset when a
     * new dialog opens.
     */
    private int selectedIndex = 0;
    private int registerType = 1;
    private ArrayList<String> selectedList;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Defaults to 1 when the caller passes no type extra, giving the plain title and the
        // return-to-caller flow on success.
        registerType = getIntent().getIntExtra("type", 1);
        String title = "第一步：志愿者注册";
        if (registerType == 1)
            title = "志愿者注册";
        setNormalHeader(title, null);
        ButterKnife.bind(this);
        progressDialog = new LoadingDialog(UserRegisterActivity.this);
        // The same dialog is reused for submit and for sending the code; getVerify changes its
        // message, and that text stays for later shows.
        progressDialog.setMessage("加载中");

        initErrMap();
    }

    private void initErrMap() {
        errTipMap = new HashMap<>();
        errTipMap.put("name", realname);
        errTipMap.put("idcard", idcard);
        errTipMap.put("tel", mobile);// mobile
        errTipMap.put("pwd", password);
        errTipMap.put("zhmm", politicsStatus);
        errTipMap.put("captcha", verifyCode);
    }

    @OnClick({R.id.register_birthday, R.id.register_type, R.id.register_service_time,
                R.id.register_goodat, R.id.register_politics_status, R.id.register_getverify, R.id.register_submit_btn})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.register_birthday:
                datepicker();
                break;
            case R.id.register_type:
                itemMutileSelect("请选择服务类别", new String[]{
                        "文化教育", "社会治安", "扶贫济困", "助老助残",
                        "慈善关爱", "文明劝导", "就业创业", "社区服务",
                        "生态建设", "大型活动", "抢险救灾", "社会管理", "其他项目"},
                        type);
                break;
            case R.id.register_service_time:
                itemMutileSelect("请选择服务时间", new String[]{
                        "工作日业务时间", "双休日", "节假日", "工作日及其它"},
                        serviceTime);
                break;
            case R.id.register_goodat:
                itemMutileSelect("请选择特长", new String[]{
                        "讲解", "英语", "日语", "汉语", "其他小语种",
                        "计算机", "财会", "医疗", "导游", "文艺", "其他"},
                        goodat);
                break;
            case R.id.register_politics_status:
                itemSingleSelect("请选择政治面貌", new String[]{
                        "群众", "其他公职人员", "入党积极分子", "党员"},
                        politicsStatus);

                break;
            case R.id.register_getverify:
                // getVerify declares Exception because of the signing step; it is caught here so a
                // failed encryption only prints a trace.
                try {
                    getVerify();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.register_submit_btn:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        hideSoftInput();
        final String name = realname.getText().toString();
        final String certNo = idcard.getText().toString();
        // Male is sent as "0" and anything else, including neither button checked, as "1".
        String sex = "1";
        if (sexMale.isChecked())
            sex = "0";
        final String birthdayStr = birthday.getText().toString();
        final String politicsStatusStr = politicsStatus.getText().toString();
        final String addressStr = address.getText().toString();
        String companyStr = company.getText().toString();
        final String goodAtStr = goodat.getText().toString();
        final String typeStr = type.getText().toString();
        final String serviceTimeStr = serviceTime.getText().toString();
        String descriptionStr = description.getText().toString();

        final String phone = mobile.getText().toString();
        final String verify = verifyCode.getText().toString();
        final String newpwd = password.getText().toString();
        final String repwd = confirmPwd.getText().toString();

        // Checks run in this order and stop at the first failure, focusing that field: phone,
        // code, non-empty password, length 6 to 16, then confirmation. Name, ID number and the
        // other fields are not checked here and are left to the server.
        if (phone.isEmpty()) {
            ToastUtils.show(UserRegisterActivity.this, "请输入手机号");
            mobile.requestFocus();
            return;
        }
        if (verify.isEmpty()) {
            ToastUtils.show(UserRegisterActivity.this, "请输入短信验证码");
            verifyCode.requestFocus();
            return;
        }
        if (newpwd.isEmpty()) {
            ToastUtils.show(UserRegisterActivity.this, "请输入新密码");
            password.requestFocus();
            return;
        }
        int length = newpwd.length();
        // Length is counted in Java chars, so 6 and 16 pass while 5 or 17 are rejected.
        if (length < 6 || length > 16) {
            ToastUtils.show(UserRegisterActivity.this, "请输入6-16位新密码");
            password.requestFocus();
            return;
        }
        if (!newpwd.equals(repwd)) {
            ToastUtils.show(UserRegisterActivity.this, "两次密码输入不一致");
            confirmPwd.requestFocus();
            return;
        }

        if (progressDialog != null)
            progressDialog.show();
        RequestUtils.SharedInstance(this).registerPeople(name, verify, newpwd, certNo, sex, birthdayStr, politicsStatusStr, addressStr, companyStr, phone, goodAtStr,
                typeStr, serviceTimeStr, descriptionStr, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String text = new String(responseBody);
                        // The dialog is dismissed in both callbacks so it never stays on screen
                        // after the request ends.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(text);
                            int code = obj.getInt("errcode");
                            // errcode 0 means success; the raw response text is handed to
                            // UserModel as the login result, so the new user is logged in straight
                            // away.
                            if (code == 0) {
                                UserModel.sharedInstance(UserRegisterActivity.this).loginSuccess(UserRegisterActivity.this, text);
                                ToastUtils.show(UserRegisterActivity.this, "注册用户成功");
                                if (registerType == 1) {
                                    UserRegisterActivity.this.setResult(Activity.RESULT_OK);
                                    UserRegisterActivity.this.finish();
                                } else {
                                    Intent intent = new Intent(UserRegisterActivity.this, CorpRegisterActivity.class);
                                    intent.putExtra("from", 1);
                                    startActivity(intent);
                                    UserRegisterActivity.this.finish();
                                }
                            }else {
                                ToastUtils.show(UserRegisterActivity.this, obj.getString("errmsg"));
                                // The data value picks the field to focus: "tel" focuses the phone
                                // field, while a key not in errTipMap leaves focus where it is
                                // after the toast.
                                if (obj.has("data") && !obj.getString("data").isEmpty()) {
                                    String tipKey = obj.getString("data");
                                    if (errTipMap.containsKey(tipKey)) {
                                        EditText tipET = errTipMap.get(tipKey);
                                        tipET.requestFocus();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
    }

    private void getVerify() throws Exception {
        ToolsUtil.hideSoftInput(UserRegisterActivity.this);
        final String phone = mobile.getText().toString();
        // Only an empty phone is rejected locally; its format is left to the server.
        if (phone.isEmpty()) {
            ToastUtils.show(UserRegisterActivity.this, "请输入手机号");
            return;
        }

        progressDialog.setMessage("发送中");
        progressDialog.show();
        // The timestamp is in whole seconds and is sent along with the signature, which is built
        // from "phone=<number>", the key in ToolsUtil.signKey and the same timestamp.
        long s = System.currentTimeMillis() / 1000;
        final String PUBLIC_KEY_STR = ToolsUtil.signKey;
        String timestamp = String.valueOf(s);
        String params = "phone=" + phone;
        String sign = new String(TripleDES.encrypt(PUBLIC_KEY_STR, params, timestamp));
        RequestUtils.SharedInstance(UserRegisterActivity.this).sendVerify(sign, timestamp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String text = new String(responseBody);
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(text);
                    int code = obj.getInt("errcode");
                    if (code != 0) {
                        ToastUtils.show(UserRegisterActivity.this, obj.getString("errmsg"));
                    } else {
                        // The button is disabled before the countdown starts, so a second tap
                        // cannot start a second MyHandler while one is running.
                        getVerify.setClickable(false);
                        // Starting the countdown at 60 gives roughly one minute before the button
                        // can be used again.
                        new MyHandler(getVerify).sendEmptyMessage(60);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(UserRegisterActivity.this, "发送失败");
            }
        });
    }

    /**
     * Runs the resend countdown: message what carries the seconds left, and each message
     * reschedules the next one a second later. It holds only the button, so it works apart from
     * the activity fields.
     */
    private static class MyHandler extends Handler {
        private Button getVerify;
        public MyHandler(Button btnVerify) {
            getVerify = btnVerify;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 ends the countdown: pending 0 and 1 messages are dropped, the label goes back
            // to 验证码 and the button can be tapped again.
            if (msg.what == 0) {
                removeMessages(0);
                removeMessages(1);
                getVerify.setText("验证码");
                getVerify.setClickable(true);
            }else {
                removeMessages(1);
                // Trace from 60: 60 shows 60秒 and schedules 59, and so on until 2 shows 2秒 and
                // schedules 1; 1 changes no text and only schedules 0, so 2秒 stays for two seconds
                // before the reset.
                if (msg.what == 1) {
                    sendEmptyMessageDelayed(0, 1000);
                }else {
                    getVerify.setText(String.valueOf(msg.what) + "秒");
                    sendEmptyMessageDelayed(msg.what - 1, 1000);
                }
            }
        }
    }

    private void datepicker() {
        final DatePickerDialog picker = new DatePickerDialog(this);
        picker.setOnDateSelectListener(new DatePickerDialog.OnDateSelect() {
            @Override
            public void onResult(int year, int month, int day, int hour, int minute, String dateStr) {
                // The date string comes from the picker as is; the hour and minute values are not
                // used.
                birthday.setText(dateStr);
            }
        });
        picker.show();
    }

    private void itemSingleSelect(String title, final String[] items, final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // The tag holds the index confirmed last time, so reopening the dialog pre-checks that
        // row; before any confirmation row 0 is checked.
        int selectedIdx = 0;
        if (editText.getTag() != null)
            selectedIdx = (int)editText.getTag();
        builder.setSingleChoiceItems(items, selectedIdx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a row only records it; nothing is written until the positive button is
                // pressed.
                selectedIndex = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming without tapping a row uses whatever selectedIndex already holds,
                // which starts at 0 and keeps the last tap from any earlier single-choice dialog.
                editText.setTag(selectedIndex);
                String result = items[selectedIndex];
                editText.setText(result);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Window attributes are changed after show(), when the dialog window has been set up; the
        // width is the screen width less 10 pixels, and any failure is only printed so the dialog
        // still shows at default size.
        try{
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = dm.widthPixels - 10;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void itemMutileSelect(String title, final String[] items,final EditText editText) {
        // Rebuilt on each opening from the field's current text, so changes made in a dialog that
        // was cancelled are not carried over.
        selectedList = new ArrayList<>();
        boolean[] visible = new boolean[items.length];
        String selectedStr = editText.getText().toString();
        // Splitting an empty field gives one empty string, so the list starts as [""]; it matches
        // no item and is dropped again when the result is joined.
        String[] selectedItems = selectedStr.split(",");
        for (int i = 0; i < selectedItems.length; i++) {
            selectedList.add(selectedItems[i]);
        }
        for (int i = 0; i < visible.length; i++) {
            visible[i] = selectedList.contains(items[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // Checked items are added to the end of the list and unchecked ones lose their first
        // match, so the joined order is the earlier selections followed by new checks in tap
        // order.
        builder.setMultiChoiceItems(items, visible, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean checked) {
                if (checked)
                    selectedList.add(items[which]);
                else
                    selectedList.remove(items[which]);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String result = "";
                // Joins with commas and skips leading empty entries: ["", "英语", "导游"] becomes
                // 英语,导游, because "" leaves result empty and the next item replaces it.
                for (int i = 0; i < selectedList.size(); i++) {
                    if (result.isEmpty())
                         result = selectedList.get(i);
                    else
                        result += ("," + selectedList.get(i));
                }
                editText.setText(result);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        try{
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.width = dm.widthPixels - 10;
            // The height is set from the screen width as well, making the dialog square, with room
            // for the longest list of thirteen service types.
            params.height = dm.widthPixels - 10;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when no view has focus; the resulting exception is caught
            // and only printed, and the keyboard state is left as it is.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
