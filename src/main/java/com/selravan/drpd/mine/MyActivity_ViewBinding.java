/*
 * ButterKnife binding for MyActivity. The constructor finds each view by id under a root view,
 * stores it in the activity's fields and routes clicks on the three tab containers to btnClick.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.selravan.drpd.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private MyActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View applyingView;
  private View rejectView;
  private View passView;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // Uses the activity's window decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is not under source, so the layout must
    // contain every bound view.
    target.applyingTxt = Utils.findRequiredViewAsType(source, R.id.activity_applying_txt, "field 'applyingTxt'", TextView.class);
    target.applyingUnderline = Utils.findRequiredViewAsType(source, R.id.activity_applying_underline, "field 'applyingUnderline'", TextView.class);
    target.passTxt = Utils.findRequiredViewAsType(source, R.id.activity_pass_txt, "field 'passTxt'", TextView.class);
    target.passUnderline = Utils.findRequiredViewAsType(source, R.id.activity_pass_underline, "field 'passUnderline'", TextView.class);
    target.rejectTxt = Utils.findRequiredViewAsType(source, R.id.activity_reject_txt, "field 'rejectTxt'", TextView.class);
    target.rejectUnderline = Utils.findRequiredViewAsType(source, R.id.activity_reject_underline, "field 'rejectUnderline'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    // The tab containers, not the text views above, take the clicks; all three route to the same
    // btnClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.activity_applying, "method 'btnClick'");
    applyingView = view;
    // The debouncing listener filters rapid repeated clicks before btnClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_reject, "method 'btnClick'");
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_pass, "method 'btnClick'");
    passView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity stops holding the views.
    target.applyingTxt = null;
    target.applyingUnderline = null;
    target.passTxt = null;
    target.passUnderline = null;
    target.rejectTxt = null;
    target.rejectUnderline = null;
    target.progressLayout = null;
    target.rlv = null;

    applyingView.setOnClickListener(null);
    applyingView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    passView.setOnClickListener(null);
    passView = null;
  }
}
