/*
 * Looks up by id, in the inflated layout, each of the five views KanPdFragment marks with
 * @BindView and assigns them to its fields. unbind sets those fields back to null.
 */
package com.selravan.drpd.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.selravan.drpd.R;
import com.selravan.drpd.common.SkeletonLayout;
import com.selravan.drpd.views.HTabView;

public class KanPdFragment_ViewBinding implements Unbinder {
  private KanPdFragment target;

  @UiThread
  public KanPdFragment_ViewBinding(KanPdFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // its message names the field.
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", SkeletonLayout.class);
    target.tablist = Utils.findRequiredViewAsType(source, R.id.tablist, "field 'tablist'", HTabView.class);
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KanPdFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.pullRefreshLayout = null;
    target.rootLayout = null;
    target.tablist = null;
    target.tabbar = null;
  }
}
