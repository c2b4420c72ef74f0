/*
 * Edits an existing activity record. The launching intent supplies its id ("acid") and a
 * ContentValues of the current values, which prefill the form. The start and end time fields open
 * a date-time dialog. The position field opens SelectPosActivity and receives coordinates back in
 * onActivityResult. lat and lng are shared between that path, the prefill and the submit. doSubmit
 * sends every field plus the coordinates in one edit request and, when the server reports success,
 * finishes with RESULT_OK for the caller.
 */
package com.selravan.drpd.corps;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.common.DatePickerDialog;
import com.selravan.drpd.common.SelectPosActivity;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class EditActivityInfoActivity extends BaseActivity {

    @BindView(R.id.activity_name)
    EditText activityName;

    @BindView(R.id.activity_start_time)
    EditText startTime;

    @BindView(R.id.activity_end_time)
    EditText endTime;

    @BindView(R.id.activity_charge_mobile)
    EditText chargeMobile;

    @BindView(R.id.activity_charge)
    EditText charge;

    @BindView(R.id.activity_demand)
    EditText demand;

    @BindView(R.id.activity_description)
    EditText description;


    @BindView(R.id.activity_address)
    EditText address;

    @BindView(R.id.activity_number)
    EditText number;

    @BindView(R.id.activity_target)
    EditText target;


    /**
     * Shows only a label once a position is chosen; the numbers themselves live in lat and lng.
     */
    @BindView(R.id.activity_pos)
    EditText activityPos;


    private ContentValues acInfo;

    private String acid;

    private LoadingDialog progressDialog;

    /**
     * Only needs to differ from the other request codes this activity starts, so onActivityResult
     * can recognise the position result.
     */
    private static final int POS_SELECT_CODE = 0x012f;

    /**
     * Both values must be above zero before the position counts as chosen; zero means unset.
     */
    private double lat = 0, lng = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_info);
        ButterKnife.bind(this);
        setNormalHeader("编辑活动", null);
        acid = getIntent().getStringExtra("acid");
        acInfo = getIntent().getParcelableExtra("info");

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在提交");

        // Without an "info" extra the form stays empty, and a submit sends only what the user
        // typed.
        if (acInfo != null) {
            startTime.setText(acInfo.getAsString("start2"));
            endTime.setText(acInfo.getAsString("end2"));
            activityName.setText(acInfo.getAsString("name"));
            number.setText(acInfo.getAsString("num"));
            address.setText(acInfo.getAsString("address"));
            chargeMobile.setText(acInfo.getAsString("tel"));
            charge.setText(acInfo.getAsString("owner"));
            target.setText(acInfo.getAsString("target"));
            description.setText(acInfo.getAsString("desc"));
            demand.setText(acInfo.getAsString("claim"));

            // Both keys must be present. The stored coordinates become the starting point passed
            // to the position picker.
            if (acInfo.containsKey("lat") && acInfo.containsKey("lng")) {
                lat = acInfo.getAsDouble("lat");
                lng = acInfo.getAsDouble("lng");
                if (lat > 0 && lng > 0) {
                    activityPos.setText("已选择");
                }
            }
        }
    }


    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_submit_btn:
                doSubmit();
                break;
            case R.id.activity_end_time:
                timePicker(endTime);
                break;
            case R.id.activity_start_time:
                timePicker(startTime);
                break;
            case R.id.activity_pos:
                Intent i = new Intent(this, SelectPosActivity.class);
                // Sends the current coordinates, or zeros when none are set, so the picker can
                // start from the saved position.
                i.putExtra("lat", lat);
                i.putExtra("lng", lng);
                startActivityForResult(i, POS_SELECT_CODE);
                break;
        }
    }

    /**
     * No field is checked here. Empty strings are sent as they are, and the server's errcode
     * decides the outcome.
     */
    private void doSubmit() {
        String acName = activityName.getText().toString();
        String start = startTime.getText().toString();
        String end = endTime.getText().toString();
        String addr = address.getText().toString();
        String tar = target.getText().toString();
        String dem = demand.getText().toString();
        String desc = description.getText().toString();
        String mobile = chargeMobile.getText().toString();
        String charger = charge.getText().toString();
        String num = number.getText().toString();

        ToolsUtil.hideSoftInput(this);

        progressDialog.show();
        RequestUtils.SharedInstance(this).editActivity(acid, acName, start, end, num, addr, tar, mobile, charger, dem, desc, lat, lng, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ret = new String(bytes);
                // Dismisses the dialog before parsing, so it closes even when the body isn't valid
                // JSON. In that case the exception is only printed and the screen stays open.
                progressDialog.dismiss();
                LogUtil.info(EditActivityInfoActivity.this, ret);
                try {
                    JSONObject reti = new JSONObject(ret);
                    int errcode = reti.getInt("errcode");
                    // errcode 0 means success, and RESULT_OK lets the caller react. Any other code
                    // shows the server's errmsg and keeps the form open for correction.
                    if (errcode == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(EditActivityInfoActivity.this, reti.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                ToastUtils.show(EditActivityInfoActivity.this, "请求失败，请稍后再试");
            }
        });

    }

    private void timePicker(final EditText editText) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 0, 0);
        datePickerDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelect() {
            @Override
            public void onResult(int year, int month, int day, int hour, int minute, String time) {
                // Zero-pads every part except the year, so month 3, day 7 and 9:05 end as "-03-07
                // 09:05" after the year. The month is printed as the dialog reports it, with no
                // offset added.
                String date = String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
                editText.setText(date);
            }
        });
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == POS_SELECT_CODE && resultCode == RESULT_OK) {
            // The coordinates are overwritten even when they aren't positive, but the label
            // changes only when both exceed zero. A zero result therefore keeps the earlier label
            // while submit sends zeros.
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            if (lat > 0 && lng > 0) {
                activityPos.setText("已选择");
            }
        }
    }
}
