/*
 * Shows the volunteer activity list screen: it sets the layout and a plain header, then puts a new
 * ActivityFragment into the container view with one fragment transaction, which the fragment
 * manager carries out after onCreate returns.
 */
package com.selravan.drpd.main;

import android.os.Bundle;

import com.selravan.drpd.R;
import com.selravan.drpd.fragments.ActivityFragment;

/**
 * Volunteer activities: hosts the searchable activity list.
 */
public class VolunteerListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_list);
        setNormalHeader("志愿活动", null);
        ActivityFragment activityFragment = ActivityFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.volunteer_container, activityFragment).show(activityFragment).commit();
    }
}
