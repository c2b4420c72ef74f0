/*
 * Collects a requirement form's ten text fields plus a picked map position and posts them to the
 * server in one request, closing with RESULT_OK when the reply reports success. Every bound click
 * arrives at btnClick, which opens a date-time dialog for either time field, launches
 * SelectPosActivity for a position, or submits. The position round-trip stores lat and lng in
 * fields that doSubmit later reads, so submitting before picking sends 0.0 for both. The views are
 * assigned by ButterKnife.bind in onCreate, so nothing may touch them before that call.
 */
package com.selravan.drpd.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

public class AddRequireMentActivity extends BaseActivity{
    EditText requireName;
    EditText startTime;
    EditText endTime;
    EditText chargeMobile;
    EditText charge;
    EditText demand;
    EditText description;
    EditText address;
    EditText number;
    EditText target;
    EditText requirePos;
    private LoadingDialog progressDialog;
    /**
     * Request code that ties the SelectPosActivity result back to onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int POS_SELECT_CODE = 303;
    /**
     * Last picked coordinates, passed to the picker as its starting point and sent with the
     * submission; both stay 0.0 until a picker result arrives.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_require_ment);
        this.setNormalHeader("发布需求", null);
        // Fills the EditText fields above and wires their clicks to btnClick; it must follow
        // setContentView because the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setMessage("正在提交");
    }
    public void btnClick(View view){
        switch (view.getId()){
            case R.id.require_start_time:
                this.timePicker(startTime);
                break;
            case R.id.require_end_time:
                this.timePicker(endTime);
                break;
            case R.id.require_pos:
                Intent posIntent = new Intent(this, SelectPosActivity.class);
                // The current coordinates go out as extras so the picker can start from the
                // previous choice.
                posIntent.putExtra("lat", this.lat);
                posIntent.putExtra("lng", this.lng);
                this.startActivityForResult(posIntent, POS_SELECT_CODE);
                break;
            case R.id.require_submit_btn:
                this.doSubmit();
                break;

        }
    }

    private void doSubmit(){
        // Values are read as typed and forwarded unchanged; the only feedback on bad input is the
        // errmsg of a non-zero errcode.
        String name = requireName.getText().toString();
        String startTimeValue = startTime.getText().toString();
        String endTimeValue = endTime.getText().toString();
        String addressValue = address.getText().toString();
        String targetValue = target.getText().toString();
        String demandValue = demand.getText().toString();
        String descriptionValue = description.getText().toString();
        String chargeMobileValue = chargeMobile.getText().toString();
        String chargeValue = charge.getText().toString();
        String numberValue = number.getText().toString();
        // The keyboard is hidden and the loading dialog shown before the request; both response
        // paths dismiss the dialog.
        ToolsUtil.hideSoftInput(this);
        this.progressDialog.show();
        // Argument order differs from the field order: number comes fourth, right after the two
        // times, and the coordinates come last.
        RequestUtils.SharedInstance(this).addRequire(name, startTimeValue, endTimeValue, numberValue, addressValue, targetValue, chargeMobileValue, chargeValue, demandValue, descriptionValue, this.lat, this.lng, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                progressDialog.dismiss();
                LogUtil.info(AddRequireMentActivity.this, result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // errcode 0 means success: the caller receives RESULT_OK and this screen
                    // closes, while any other code keeps the form open and shows the server's
                    // errmsg.
                    if(jo.getInt("errcode") == 0) {
                        AddRequireMentActivity.this.setResult(RESULT_OK);
                        AddRequireMentActivity.this.finish();
                    } else {
                        ToastUtils.show(AddRequireMentActivity.this, jo.getString("errmsg"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks errcode lands here and only prints a trace,
                    // leaving the form open with the dialog already dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                ToastUtils.show(AddRequireMentActivity.this, "发布失败，请稍后再试");
            }
        });
    }

    /**
     * Shows a DatePickerDialog and writes the chosen moment into the given field, with month, day,
     * hour and minute padded to two digits and the year unpadded.
     */
    private void timePicker(final EditText editText){
        DatePickerDialog dialog = new DatePickerDialog(this, 0, 0);
        dialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelect() {
            @Override
            public void onResult(int year, int month, int day, int hour, int minute, String timeType) {
                String timeStr = String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
                editText.setText(timeStr);
            }
        });
        dialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the position picker is used; a cancelled picker leaves lat
        // and lng unchanged.
        if(requestCode == POS_SELECT_CODE && resultCode == RESULT_OK){
            this.lat = data.getDoubleExtra("lat", 0);
            this.lng = data.getDoubleExtra("lng", 0);
            // The label changes only when both values are above zero, but the coordinates are
            // stored either way and sent on submit.
            if(this.lat > 0 && this.lng > 0){
                this.requirePos.setText("已选择");
            }
        }
    }
}
