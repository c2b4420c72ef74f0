/*
 * Connects SettingActivity to its layout for ButterKnife: the constructor finds each view by id in
 * a source view, stores the three TextViews into the activity's fields, and attaches click
 * listeners that route the five clickable views to btnClick. The listener views are kept in fields
 * so unbind can detach them. unbind must be called at most once after construction; it clears the
 * activity's fields and listeners and drops the activity reference.
 */
package com.selravan.drpd.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvClearCacheView;

  private View tvUpdateView;

  private View tvAboutUsView;

  private View tvYhxyView;

  private View tvPrivacyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no source given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView fails when the id is missing, and the text names the field
    // and method for that error; this view serves both as cacheSizeTxt and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "field 'cacheSizeTxt' and method 'btnClick'");
    target.cacheSizeTxt = Utils.castView(view, R.id.tv_clear_cache, "field 'cacheSizeTxt'", TextView.class);
    tvClearCacheView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'updateTxt' and method 'btnClick'");
    target.updateTxt = Utils.castView(view, R.id.tv_update, "field 'updateTxt'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // del_account only fills a field here; it gets no listener, which is why SettingActivity
    // attaches its own in onCreate.
    target.delAccountLayout = Utils.findRequiredViewAsType(source, R.id.del_account, "field 'delAccountLayout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'btnClick'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yhxy, "method 'btnClick'");
    tvYhxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'btnClick'");
    tvPrivacyView = view;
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
    SettingActivity target = this.target;
    // target doubles as the bound flag: once unbind nulls it, a second call throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheSizeTxt = null;
    target.updateTxt = null;
    target.delAccountLayout = null;

    // Each listener is removed before the reference is dropped, so the views no longer call back
    // into the activity.
    tvClearCacheView.setOnClickListener(null);
    tvClearCacheView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    tvYhxyView.setOnClickListener(null);
    tvYhxyView = null;
    tvPrivacyView.setOnClickListener(null);
    tvPrivacyView = null;
  }
}
