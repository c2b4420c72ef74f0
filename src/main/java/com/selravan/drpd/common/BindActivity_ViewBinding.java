/*
 * ButterKnife binder for BindActivity that fills the idcard, password and fwtkBtn fields and sends
 * clicks on six views to btnClick. It keeps each clicked view in a field so unbind can detach that
 * view's listener later. Every lookup is required, so a layout missing any of these ids fails at
 * bind time instead of leaving a null field.
 */
package com.selravan.drpd.common;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View fwtkRadioBtnView;

  private View findPwdView;

  private View gotoRegisterView;

  private View dosubmitView;

  private View tvYhxyView;

  private View tvYszcView;

  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    target.idcard = Utils.findRequiredViewAsType(source, R.id.idcard, "field 'idcard'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    View view;
    // The checkbox is looked up once and serves as both the field and a click source; btnClick has
    // no case for its id, so a tap on it only toggles the box.
    view = Utils.findRequiredView(source, R.id.fwtk_radio_btn, "field 'fwtkBtn' and method 'btnClick'");
    target.fwtkBtn = Utils.castView(view, R.id.fwtk_radio_btn, "field 'fwtkBtn'", CheckBox.class);
    fwtkRadioBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, which keeps a quick double tap from reaching btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_pwd, "method 'btnClick'");
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_register, "method 'btnClick'");
    gotoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dosubmit, "method 'btnClick'");
    dosubmitView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_yszc, "method 'btnClick'");
    tvYszcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // Calling unbind twice throws rather than working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idcard = null;
    target.password = null;
    target.fwtkBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through their anonymous listeners.
    fwtkRadioBtnView.setOnClickListener(null);
    fwtkRadioBtnView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    gotoRegisterView.setOnClickListener(null);
    gotoRegisterView = null;
    dosubmitView.setOnClickListener(null);
    dosubmitView = null;
    tvYhxyView.setOnClickListener(null);
    tvYhxyView = null;
    tvYszcView.setOnClickListener(null);
    tvYszcView = null;
  }
}
