/*
 * Connects a RankPeopleFragment to its inflated layout by filling its list, progress and
 * pull-to-refresh fields, and disconnects it by nulling them in unbind.
 */
package com.selravan.drpd.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class RankPeopleFragment_ViewBinding implements Unbinder {
  private RankPeopleFragment target;

  public RankPeopleFragment_ViewBinding(RankPeopleFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw while the fragment's view is being
    // created.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RankPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into the exception above.
    this.target = null;

    target.rlv = null;
    target.progressLayout = null;
    target.pullRefreshLayout = null;
  }
}
