/*
 * Lets a user register an organization under a chosen level and parent. On start it loads two
 * lists of existing organizations from the server, one for the city button and one for the town
 * button, and selects level 1 with the first city row as the parent. The level buttons in btnClick
 * change which list the parent picker offers and reset pid. itemSelect lets the user pick a
 * different parent row, and doSubmit sends the form fields with the current pid, closing the
 * screen with RESULT_OK once the server answers errcode 0.
 */
package com.selravan.drpd.mine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selravan.drpd.R;
import com.selravan.drpd.common.DatePickerDialog;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.util.JSONParser;
import com.selravan.drpd.util.LoadingDialog;
import com.selravan.drpd.util.LogUtil;
import com.selravan.drpd.util.RequestUtils;
import com.selravan.drpd.util.ToastUtils;
import com.selravan.drpd.util.ToolsUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CorpRegisterActivity extends BaseActivity {
    /**
     * Form inputs, assigned by CorpRegisterActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    EditText corpName;
    EditText startDate;
    EditText description;
    EditText charge;
    EditText chargeMobile;

    /**
     * Shows the chosen parent's name and opens the parent picker when tapped; parentLayout is
     * hidden at level 0 and shown at levels 1 and 2.
     */
    EditText parentCorp;
    LinearLayout parentLayout;

    private LoadingDialog progressDialog;

    /**
     * Rows offered by the parent picker, each a ContentValues read through its "id" and "name"
     * keys. It is assigned the same list object as cityCorpList at level 1 or townCorpList at
     * level 2, and stays null until the load succeeds or the town or country button is tapped.
     */
    private ArrayList<ContentValues> corpList;
    private ArrayList<ContentValues> cityCorpList;
    private ArrayList<ContentValues> townCorpList;
    /**
     * Parent id sent by doSubmit. It is "0" when no parent row is chosen, which is always the case
     * at level 0 and also at levels 1 and 2 while their list is empty or not yet loaded.
     */
    private String pid = "0";
    /**
     * Row chosen in the open list dialog. Set to the preselected row when a dialog opens, then to
     * the last row tapped.
     */
    private int selectedIndex = 0;
    /**
     * 0, 1 or 2 for the city, town and country buttons; getAllGroups sets it to 1 after loading.
     * Each button returns early if its level is already active, so tapping it again keeps a parent
     * picked through itemSelect.
     */
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corp_register);

        // A nonzero "from" extra switches the header to the step-two title; when the extra is
        // absent the default 0 keeps the plain title.
        int from = getIntent().getIntExtra("from", 0);

        String title = "组织注册";
        if (from != 0) {
            title = "第二步：组织注册";
        }
        setNormalHeader(title, null);

        // Must run before initActivity, because the load callback started there writes to
        // parentCorp.
        ButterKnife.bind(this);

        initActivity();
    }

    private void initActivity() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中");

        getAllGroups();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.register_start_date:
            {
                datepicker();
            }
            break;

            case R.id.register_submit_btn:
            {
                doSubmit();
            }
            break;

            case R.id.register_level_city:
            {
                // Level 0 has no parent, so pid goes back to "0" and the parent row is hidden.
                if (level == 0) return;

                level = 0;
                pid = "0";
                parentCorp.setText("请选择上级");
                parentLayout.setVisibility(View.GONE);
            }
            break;

            case R.id.register_level_town:
            {
                if (level == 1) return;

                level = 1;
                pid = "0";
                parentCorp.setText("请选择上级");

                // Points the picker at the city list and preselects its first row. For example,
                // rows [{id 7, name A}, ...] give pid "7" and the text A. If the list is still
                // null because loading has not finished, or it is empty, pid stays "0".
                corpList = cityCorpList;
                if (corpList != null && corpList.size() > 0) {
                    pid = corpList.get(0).getAsString("id");
                    parentCorp.setText(corpList.get(0).getAsString("name"));
                }

                parentLayout.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.register_level_country:
            {
                if (level == 2) return;

                level = 2;
                pid = "0";
                parentCorp.setText("请选择上级");

                // Same as the town case, but it offers townCorpList, the second array of the
                // loaded data.
                corpList = townCorpList;
                if (corpList != null && corpList.size() > 0) {
                    pid = corpList.get(0).getAsString("id");
                    parentCorp.setText(corpList.get(0).getAsString("name"));
                }

                parentLayout.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.register_parent_corp:
            {
                // There is nothing to pick before the lists load or while the active list is
                // empty. Names are copied in list order, so a dialog index maps straight back to
                // the same corpList row.
                if (corpList == null || corpList.size() <= 0) return;

                final String[] items = new String[corpList.size()];
                for (int i = 0; i < corpList.size(); i++) {
                    items[i] = corpList.get(i).getAsString("name");
                }

                itemSelect("上级组织", items, parentCorp);
            }
            break;
        }
    }

    private void getAllGroups() {
        progressDialog.show();
        RequestUtils.SharedInstance(this).getAllGroups(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressDialog.dismiss();
                // Decodes the body with the platform default charset.
                String resp = new String(response);
                try {
                    JSONObject json = new JSONObject(resp);
                    int errcode = json.getInt("errcode");
                    if (errcode == 0) {
                        // Expects data to be an array of two arrays: index 0 becomes cityCorpList
                        // and index 1 becomes townCorpList. A nonzero errcode or a parse error
                        // leaves both lists unchanged and shows no message; only a network failure
                        // shows a toast.
                        JSONArray jsonArray = json.getJSONArray("data");
                        cityCorpList = JSONParser.convertJSONArrayToList(jsonArray.getJSONArray(0));
                        townCorpList = JSONParser.convertJSONArrayToList(jsonArray.getJSONArray(1));

                        // After a successful load the screen starts at level 1 with the first city
                        // row as the parent.
                        level = 1;
                        pid = "0";
                        parentCorp.setText("请选择上级");

                        corpList = cityCorpList;
                        if (corpList.size() > 0) {
                            pid = corpList.get(0).getAsString("id");
                            parentCorp.setText(corpList.get(0).getAsString("name"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressDialog.dismiss();
                ToastUtils.show(CorpRegisterActivity.this, "加载失败，请稍后再试");
            }
        });
    }

    private void itemSelect(final String title, final String[] items, final EditText edit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // The EditText's tag, when set, must be an Integer and gives the row checked on opening;
        // without a tag, row 0 is checked.
        selectedIndex = edit.getTag() != null ? (int)edit.getTag() : 0;
        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedIndex = i;
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the confirm button commits a choice. pid and the text come from the same
                // index, and they line up because items was built from corpList in order.
                // Cancelling or dismissing keeps the previous pid, even though selectedIndex may
                // have moved.
                pid = corpList.get(selectedIndex).getAsString("id");
                edit.setText(items[selectedIndex]);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dig= builder.create();
        dig.show();

        try {
            // 改变dialog的宽高的方法
            WindowManager.LayoutParams lp = dig.getWindow().getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: on a 1080x1920 screen the dialog becomes 1070 pixels wide, and with 8 items
            // it becomes 960 high. With 5 or fewer items the dialog keeps its own height.
            lp.width = dm.widthPixels - 10;

            if (items.length > 5) {
                lp.height = dm.heightPixels / 2;
            }

            lp.gravity = Gravity.CENTER;
            dig.getWindow().setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends whatever the fields hold, together with pid, and passes an empty string as the sixth
     * argument. On errcode 0 it shows success, returns RESULT_OK to the caller and finishes. A
     * nonzero errcode shows the server's errmsg and keeps the form open for another try.
     */
    private void doSubmit() {
        ToolsUtil.hideSoftInput(this);

        String corpname = corpName.getText().toString();
        String sd = startDate.getText().toString();
        String ch = charge.getText().toString();
        String chmb = chargeMobile.getText().toString();
        String desc = description.getText().toString();

        // Both callbacks dismiss the dialog first, so it closes even when parsing the reply
        // throws.
        progressDialog.show();
        RequestUtils.SharedInstance(this).createCorp(corpname, pid, sd, ch, chmb, "", desc, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressDialog.dismiss();
                String resp = new String(response);
                LogUtil.info(CorpRegisterActivity.this, resp);
                try {
                    JSONObject json = new JSONObject(resp);
                    int errcode = json.getInt("errcode");
                    if (errcode != 0) {
                        ToastUtils.show(CorpRegisterActivity.this, json.getString("errmsg"));
                        return;
                    }

                    ToastUtils.show(CorpRegisterActivity.this, "注册成功");
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressDialog.dismiss();
                // errorResponse can be null when no body arrived, so it is logged as an empty
                // string.
                String resp = errorResponse != null ? new String(errorResponse) : "";
                LogUtil.info(CorpRegisterActivity.this, resp);
                ToastUtils.show(CorpRegisterActivity.this, "注册失败");
            }
        });
    }

    private void datepicker() {
        // The picker's formatted date string is written unchanged into startDate, and doSubmit
        // later sends it as it stands.
        DatePickerDialog dialog = new DatePickerDialog(this);
        dialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelect() {
            @Override
            public void onResult(int year, int month, int day, int hour, int min, String date) {
                startDate.setText(date);
            }
        });

        dialog.show();
    }
}
