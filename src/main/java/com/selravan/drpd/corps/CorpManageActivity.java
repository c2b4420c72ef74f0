/*
 * Shows the organisation-management menu. On creation it reads the launching intent's "userInfo"
 * values to decide whether the search row is visible, and it registers a receiver that closes the
 * screen when the leader-change broadcast arrives. Every menu row routes its clicks to btnClick,
 * which either opens a web page through ToolsUtil.startWebActivity or starts another activity. The
 * registration in onCreate is paired with the unregistration in onDestroy.
 */
package com.selravan.drpd.corps;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.main.BaseActivity;
import com.selravan.drpd.mine.MyActivity;
import com.selravan.drpd.util.ToolsUtil;

public class CorpManageActivity extends BaseActivity {

    @BindView(R.id.corp_search)
    RelativeLayout corpSearch;

    /**
     * Closes this screen on any matching broadcast and ignores the intent's contents, so the menu
     * does not stay open after the leader changes.
     */
    protected class ChangeLeaderReceiver extends BroadcastReceiver {

        public ChangeLeaderReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Kept as a field because the same instance must be passed to unregisterReceiver in onDestroy.
     */
    private ChangeLeaderReceiver changeLeaderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalHeader("组织管理", null);
        setContentView(R.layout.activity_corp_manage);
        ButterKnife.bind(this);

        // The search row is shown only when is_owner is 1 and type is 1. For example, is_owner=1
        // with type=2 hides it, and so does a missing key. If userInfo is absent or a value can't
        // be read as an integer, the exception lands in the catch, which also hides the row.
        ContentValues userInfo = getIntent().getParcelableExtra("userInfo");
        try {
            if (userInfo.containsKey("is_owner")) {
                int isOwner = userInfo.getAsInteger("is_owner");
                if (isOwner == 1 && userInfo.containsKey("type")) {
                    int type = userInfo.getAsInteger("type");
                    if (type == 1) {
                        corpSearch.setVisibility(View.VISIBLE);
                    } else {
                        corpSearch.setVisibility(View.GONE);
                    }
                } else {
                    corpSearch.setVisibility(View.GONE);
                }
            } else {
                corpSearch.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            corpSearch.setVisibility(View.GONE);
        }

        // Only the leader-change action added to the filter reaches this receiver.
        changeLeaderReceiver = new ChangeLeaderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selravan.drpd.corp_change_leader");
        registerReceiver(changeLeaderReceiver, filter);
    }

    /**
     * Branches on the clicked view's id, and ids not listed do nothing. The web rows pass a title,
     * a page route and 0 to ToolsUtil.startWebActivity.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.corp_search:
                ToolsUtil.startWebActivity(this, "组织查询", "http://portal.example/#/organizationQuery", 0);

                break;
            case R.id.corp_info:
                Intent infoIntent = new Intent(this, MyCorpInfoActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.corp_childs:
                Intent childsIntent = new Intent(this, ChildOrgActivity.class);
                startActivity(childsIntent);
                break;
            case R.id.require_layout:
                Intent i = new Intent(this, RequireListActivity.class);
                startActivity(i);
                break;
            case R.id.activity_check:
                ToolsUtil.startWebActivity(this, "下属组织活动", "http://portal.example/#/subordinateActivity", 0);

                break;
            case R.id.activity_result:
                ToolsUtil.startWebActivity(this, "活动成果", "http://portal.example/#/myWork", 0);
                break;
            case R.id.activity_add:
                Intent addIntent = new Intent(this, AddActivity.class);
                startActivity(addIntent);
                break;
            case R.id.activity_mine:
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the receiver doesn't stay registered after the
        // activity is gone.
        unregisterReceiver(changeLeaderReceiver);
    }
}
