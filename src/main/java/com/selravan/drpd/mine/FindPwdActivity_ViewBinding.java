/*
 * Binds FindPwdActivity's six fields to views in its layout and sends clicks from the code button
 * and the submit button to btnClick through debouncing listeners, which ignore rapid repeat taps.
 * Each field is found by id and checked for the expected widget type. unbind nulls the fields,
 * detaches both listeners and clears the target, so it may run only once.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View findGetverifyView;

  private View findSubmitBtnView;

  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Searches from the window's decor view, which requires the content view to be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong widget type makes the required-view lookup throw, so the layout must
    // contain every one of these ids.
    target.idCard = Utils.findRequiredViewAsType(source, R.id.find_idcard, "field 'idCard'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.find_mobile, "field 'mobile'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.find_verify_code, "field 'verifyCode'", EditText.class);
    // The code button is found once and used both as the getVerify field and as a click source.
    view = Utils.findRequiredView(source, R.id.find_getverify, "field 'getVerify' and method 'btnClick'");
    target.getVerify = Utils.castView(view, R.id.find_getverify, "field 'getVerify'", Button.class);
    findGetverifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.find_password, "field 'password'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.find_confirm_pwd, "field 'confirmPwd'", EditText.class);
    // The submit button has no field and is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.find_submit_btn, "method 'btnClick'");
    findSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivity target = this.target;
    // Nulling target before the cleanup means a second unbind throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idCard = null;
    target.mobile = null;
    target.verifyCode = null;
    target.getVerify = null;
    target.password = null;
    target.confirmPwd = null;

    // Detaching the listeners drops the views' references to the activity through the forwarding
    // callbacks.
    findGetverifyView.setOnClickListener(null);
    findGetverifyView = null;
    findSubmitBtnView.setOnClickListener(null);
    findSubmitBtnView = null;
  }
}
