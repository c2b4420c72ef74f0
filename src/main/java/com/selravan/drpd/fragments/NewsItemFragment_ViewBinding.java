/*
 * Fills in NewsItemFragment's three view fields from the inflated layout and clears them again.
 * ButterKnife.bind in onCreateView runs the constructor, which finds rlv, root_layout and
 * swipeRefreshLayout by id and throws if one is missing or has the wrong type. unbind nulls the
 * fields and throws if called a second time.
 */
package com.selravan.drpd.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SkeletonLayout;

public class NewsItemFragment_ViewBinding implements Unbinder {
  private NewsItemFragment target;

  public NewsItemFragment_ViewBinding(NewsItemFragment target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", SkeletonLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.rootLayout = null;
    target.pullRefreshLayout = null;
  }
}
