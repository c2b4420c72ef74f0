/*
 * Fills the five bound view fields of NewsGroupFragment from an inflated view and sets them to
 * null again on unbind; ButterKnife.bind in onCreateView returns this as the fragment's Unbinder.
 */
package com.selravan.drpd.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.views.HTabView;
import com.selravan.drpd.views.ProgressLayout;

public class NewsGroupFragment_ViewBinding implements Unbinder {
  private NewsGroupFragment target;

  /**
   * Each lookup throws, naming the field, if its id is missing from source or the view has another
   * type.
   */
  @UiThread
  public NewsGroupFragment_ViewBinding(NewsGroupFragment target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.tablist = Utils.findRequiredViewAsType(source, R.id.tablist, "field 'tablist'", HTabView.class);
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewsGroupFragment target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.pullRefreshLayout = null;
    target.tablist = null;
    target.tabbar = null;
  }
}
