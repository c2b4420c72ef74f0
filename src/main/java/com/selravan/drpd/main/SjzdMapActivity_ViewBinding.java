/*
 * Attaches the map activity's views and click handling to a SjzdMapActivity instance and detaches
 * them again. The constructor looks up the map view and two buttons under a root view, and stores
 * the map view in the activity. Both buttons go to the same btnClick method, so that method must
 * tell them apart by the clicked view's id. unbind clears the activity reference and the button
 * listeners, and is meant to run once after binding.
 */
package com.selravan.drpd.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.selravan.drpd.R;

/**
 * Binds the map view and routes the back and question buttons to btnClick, which tells them apart
 * by view id.
 */
public class SjzdMapActivity_ViewBinding implements Unbinder {
  private SjzdMapActivity target;

  private View backBtnView;
  private View mapQuestionView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window; setContentView
   * must already have run or the required lookups throw.
   */
  @UiThread
  public SjzdMapActivity_ViewBinding(SjzdMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SjzdMapActivity_ViewBinding(final SjzdMapActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    // The two buttons are kept in fields only so unbind can remove their listeners; the activity
    // gets no reference to them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'btnClick'");
    backBtnView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main looper
    // has run again, so a double tap calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_question, "method 'btnClick'");
    mapQuestionView = view;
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
    SjzdMapActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    // Removing the listeners drops the anonymous classes, which hold the activity through the
    // captured target.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    mapQuestionView.setOnClickListener(null);
    mapQuestionView = null;
  }
}
