/*
 * Sets the load-more footer's root, tip text and progress bar from the footer view, and nulls all
 * three on unbind, which may run just once per binding.
 */
package com.selravan.drpd.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

/**
 * Binds the load-more footer's three views from load_more. Each lookup throws if the id is missing
 * or the view has another type.
 */
public class LoadMoreViewHolder_ViewBinding implements Unbinder {
  private LoadMoreViewHolder target;

  /**
   * The source is the footer's item view, so the ids are looked up only beneath it.
   */
  @UiThread
  public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.loadMoreTip = Utils.findRequiredViewAsType(source, R.id.load_more_tip, "field 'loadMoreTip'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreViewHolder target = this.target;
    // The target is cleared before the fields, so calling unbind again throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.loadMoreTip = null;
    target.progressBar = null;
  }
}
