/*
 * Fills InformActivity's three view fields from the activity's window and clears them again on
 * unbind. The lookups need the layout to be set first, and unbind may run only once per binding.
 */
package com.selravan.drpd.common;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

/**
 * Binds the notices screen's list, its pull-to-refresh wrapper and its loading layer. Each lookup
 * throws if the id is missing or the view has another type.
 */
public class InformActivity_ViewBinding implements Unbinder {
  private InformActivity target;

  /**
   * Uses the window's decor view as the search root, so the views are found only once
   * setContentView has run.
   */
  @UiThread
  public InformActivity_ViewBinding(InformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformActivity_ViewBinding(InformActivity target, View source) {
    // The target is stored before the lookups, so if one throws, the fields found before it stay
    // set.
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InformActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.pullRefreshLayout = null;
  }
}
