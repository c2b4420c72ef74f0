/*
 * Shows a two-tab screen with one fragment per tab. Both fragments go into the same container once
 * in onCreate, and after that a tab click only hides one and shows the other.
 * ChildOrgActivity_ViewBinding fills the TextView fields during ButterKnife.bind and routes both
 * tab clicks to btnClick. curTab records the highlighted tab, so updateTab repaints colors only
 * when the tab really changes.
 */
package com.selravan.drpd.corps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravan.drpd.R;
import com.selravan.drpd.fragments.OrgCheckFragment;
import com.selravan.drpd.fragments.OrgChildsFragment;
import com.selravan.drpd.main.BaseActivity;

public class ChildOrgActivity extends BaseActivity {

    private OrgChildsFragment orgChildsFragment;
    private OrgCheckFragment orgCheckFragment;
    // 切换tab
    TextView applyTxt;
    TextView applyUnderLine;
    TextView passTxt;
    TextView passUnderLine;
    /**
     * 0 is the check tab and 1 the children tab; it starts at 0 to match the fragment that
     * onCreate shows first.
     */
    private int curTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_org);
        setNormalHeader("下属组织", null);
        // Must come after setContentView, because the binding looks views up in the window's decor
        // view.
        ButterKnife.bind(this);

        orgChildsFragment = new OrgChildsFragment();
        orgCheckFragment = new OrgCheckFragment();
        // Both fragments are added once and only hidden or shown later, so each keeps its state
        // across tab switches instead of being recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, orgCheckFragment)
                .add(R.id.fragment_container, orgChildsFragment)
                .hide(orgChildsFragment).show(orgCheckFragment).commit();
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.childs_check:
                updateTab(applyTxt, applyUnderLine, 0);
                getSupportFragmentManager().beginTransaction().hide(orgChildsFragment).show(orgCheckFragment).commit();
                break;
            case R.id.childs_pass:
                updateTab(passTxt, passUnderLine, 1);
                getSupportFragmentManager().beginTransaction().hide(orgCheckFragment).show(orgChildsFragment).commit();
                break;
        }
    }

    private void updateTab(TextView txt, TextView underline, int tabType) {
        // Clicking the tab that is already current repaints nothing; the transaction in btnClick
        // still runs and shows the fragment that is already visible.
        if(tabType == curTab) { return; }
        curTab = tabType;
        // Both tabs go back to the unselected colors first and then the chosen pair is colored, so
        // exactly one tab is highlighted.
        applyTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        passTxt.setTextColor(getResources().getColor(R.color.tab_text_color));
        applyUnderLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        passUnderLine.setBackgroundColor(getResources().getColor(R.color.line_color));
        txt.setTextColor(getResources().getColor(R.color.tab_selected_color));
        underline.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
    }
}
