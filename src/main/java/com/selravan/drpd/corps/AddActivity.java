/*
 * Form for creating an activity. btnClick handles the submit button and three tappable fields. The
 * two time fields open a date-time picker that writes a formatted string back into the field. The
 * location field opens SelectPosActivity for a result. onActivityResult stores the returned lat
 * and lng, and doSubmit later sends them with the text of every field in one request; on success
 * the user is taken to MyActivity and this screen closes.
 */
package com.selravan.drpd.corps;

import android.app.Activity;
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
import com.selravan.drpd.mine.MyActivity;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AddActivity extends BaseActivity {
    /**
     * Request code that ties the location picker's result back to onActivityResult.
     */
    private static final int POS_SELECT_CODE = 303;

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
    @BindView(R.id.activity_pos)
    EditText activityPos;


    private LoadingDialog progressDialog;
    /**
     * Zero on both coordinates means no location has been picked yet; these zeros are also what
     * the picker receives and what doSubmit sends when nothing was chosen.
     */
    private double lat = 0d;
    private double lng = 0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add);
        setNormalHeader("添加活动", null);

        ButterKnife.bind(this);

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在提交");
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_submit_btn:
                doSubmit();
                break;
            case R.id.activity_start_time:
                timePicker(startTime);
                break;
            case R.id.activity_end_time:
                timePicker(endTime);
                break;
            case R.id.activity_pos:
                // The current coordinates go along as extras, 0 and 0 before any choice.
                Intent posIntent = new Intent(this, SelectPosActivity.class);
                posIntent.putExtra("lat", lat);
                posIntent.putExtra("lng", lng);
                startActivityForResult(posIntent, POS_SELECT_CODE);
                break;
        }
    }

    private void doSubmit() {
        // Field text is read as typed, with no checks here for empty or malformed values; any
        // rejection comes back from the server as errmsg.
        String activityName = this.activityName.getText().toString();
        String startTime = this.startTime.getText().toString();
        String endTime = this.endTime.getText().toString();
        String activityAddress = this.address.getText().toString();
        String activityTarget = this.target.getText().toString();
        String activityDemand = this.demand.getText().toString();
        String activityDescription = this.description.getText().toString();
        String chargeMobile = this.chargeMobile.getText().toString();
        String charge = this.charge.getText().toString();
        String number = this.number.getText().toString();

        // The keyboard is hidden before the loading dialog appears.
        ToolsUtil.hideSoftInput(this);
        progressDialog.show();
        RequestUtils.SharedInstance(this).addActivity(activityName, startTime, endTime, number,
                activityAddress, activityTarget, chargeMobile, charge, activityDemand,
                activityDescription, lat, lng, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resp = new String(responseBody);

                        progressDialog.dismiss();
                        // The raw response is logged before it is parsed.
                        LogUtil.info(AddActivity.this, resp);
                        try {
                            JSONObject root = new JSONObject(resp);
                            int errcode = root.getInt("errcode");
                            // errcode 0 opens MyActivity and then finishes, so back does not
                            // return to the submitted form; any other code shows errmsg and keeps
                            // the form.
                            if (errcode == 0) {
                                Intent intent = new Intent(AddActivity.this, MyActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }

                            ToastUtils.show(AddActivity.this, root.getString("errmsg"));

                        } catch (Exception e) {
                            // A body that is not JSON or lacks errcode is only printed, so the
                            // user sees the spinner close with no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failure closes the spinner and says so; the form is kept for another try.
                        progressDialog.dismiss();
                        ToastUtils.show(AddActivity.this, "提交失败，请稍后再试");
                    }
                });
    }

    private void timePicker(final EditText editText) {
        // Each tap builds a new picker; the same method serves both time fields through its
        // EditText argument.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 0, 0);
        datePickerDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelect() {
            @Override
            public void onResult(int year, int month, int day, int hour, int minute, String text) {
                // Month, day, hour and minute are zero-padded to two digits, and text is ignored.
                // For example, 3, 7, 9 and 5 give "-03-07 09:05" after the year.
                String value = String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
                editText.setText(value);
            }
        });

        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled picker leaves lat and lng
        // unchanged.
        if (requestCode == POS_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            lat = data.getDoubleExtra("lat", 0d);
            lng = data.getDoubleExtra("lng", 0d);
            // The coordinates are stored even when one is not positive, but the field shows the
            // chosen label only when both are above zero; lat 31.2 with lng -5.0 is kept yet
            // leaves the field text unchanged.
            if (lat > 0 && lng > 0) {
                activityPos.setText("已选择");
            }
        }
    }
}
