/*
 * Connects ServiceLogActivity's progress, list and tab label and underline fields to views found
 * under a root view, and sends taps on the three tab containers to the single btnClick, which
 * tells them apart by view id. The one-argument constructor uses the activity window's decor view
 * as that root. unbind clears the fields and listeners and may run only once.
 */
package com.selravan.drpd.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class ServiceLogActivity_ViewBinding implements Unbinder {
  private ServiceLogActivity target;

  /**
   * The three tab containers are stored here, not in the activity, because they are bound only for
   * clicks, and unbind needs them to remove the listeners.
   */
  private View logUndoView;

  private View logDoneView;

  private View logApplyView;

  @UiThread
  public ServiceLogActivity_ViewBinding(ServiceLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceLogActivity_ViewBinding(final ServiceLogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, and the quoted text names the field
    // in that error.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.logUndoTxt = Utils.findRequiredViewAsType(source, R.id.log_undo_txt, "field 'logUndoTxt'", TextView.class);
    target.logUndoUnderline = Utils.findRequiredViewAsType(source, R.id.log_undo_underline, "field 'logUndoUnderline'", TextView.class);
    target.logDoneTxt = Utils.findRequiredViewAsType(source, R.id.log_done_txt, "field 'logDoneTxt'", TextView.class);
    target.logDoneUnderline = Utils.findRequiredViewAsType(source, R.id.log_done_underline, "field 'logDoneUnderline'", TextView.class);
    target.logApplyTxt = Utils.findRequiredViewAsType(source, R.id.log_apply_txt, "field 'logApplyTxt'", TextView.class);
    target.logApplyUnderline = Utils.findRequiredViewAsType(source, R.id.log_apply_underline, "field 'logApplyUnderline'", TextView.class);
    // The tab container, not its label, receives the click, so the view id btnClick switches on is
    // log_undo.
    view = Utils.findRequiredView(source, R.id.log_undo, "method 'btnClick'");
    logUndoView = view;
    // All three tabs share ButterKnife's debouncing listener, so a quick second tap on another tab
    // is ignored until the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_done, "method 'btnClick'");
    logDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_apply, "method 'btnClick'");
    logApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.logUndoTxt = null;
    target.logUndoUnderline = null;
    target.logDoneTxt = null;
    target.logDoneUnderline = null;
    target.logApplyTxt = null;
    target.logApplyUnderline = null;

    // Listeners are removed so the stored views no longer reference the activity.
    logUndoView.setOnClickListener(null);
    logUndoView = null;
    logDoneView.setOnClickListener(null);
    logDoneView = null;
    logApplyView.setOnClickListener(null);
    logApplyView = null;
  }
}
