/*
 * Shows the ranking screen: a standard header and a RankFragment, chosen by the "tab" extra, added
 * to rank_container.
 */
package com.selravan.drpd.main;

import android.os.Bundle;

import com.selravan.drpd.R;
import com.selravan.drpd.fragments.RankFragment;

public class RankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        setNormalHeader("排行", null);
        // A missing "tab" extra selects tab 1.
        int tab = getIntent().getIntExtra("tab", 1);
        RankFragment rankFragment = RankFragment.newInstance(tab);
        getSupportFragmentManager().beginTransaction().add(R.id.rank_container, rankFragment).show(rankFragment).commit();
    }
}
