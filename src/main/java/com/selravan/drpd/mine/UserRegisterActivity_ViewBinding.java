/*
 * Connects a registration screen's views to the fields of a UserRegisterActivity and routes clicks
 * to its btnClick method. The constructor looks up each view by id inside the source view and
 * assigns the typed view to the activity field. For clickable views it also keeps the raw View in
 * a private field and attaches a DebouncingOnClickListener that forwards to target.btnClick.
 * unbind reverses this: it nulls the activity's fields, removes each stored listener and drops the
 * stored views. It must be called at most once after construction.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class UserRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to detect a second call.
   */
  private UserRegisterActivity target;

  /**
   * This and the following View fields keep every clickable view, so unbind can detach each
   * listener without looking the view up again.
   */
  private View registerBirthdayView;

  private View registerPoliticsStatusView;

  private View registerGoodatView;

  private View registerTypeView;

  private View registerServiceTimeView;

  private View registerVerifyCodeView;

  private View registerGetverifyView;

  private View registerSubmitBtnView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout. The content layout must already be set, or the required lookups throw.
   */
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An id absent from source, or a view of the wrong class, makes the Utils lookup throw
   * IllegalStateException. Binding then stops partway, with some fields already set.
   */
  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.realname = Utils.findRequiredViewAsType(source, R.id.register_realname, "field 'realname'", EditText.class);
    target.idcard = Utils.findRequiredViewAsType(source, R.id.register_idcard, "field 'idcard'", EditText.class);
    target.sexGroup = Utils.findRequiredViewAsType(source, R.id.register_sex_group, "field 'sexGroup'", RadioGroup.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // object is both stored for unbind and given the listener. The quoted string names the field
    // and method in any error message.
    view = Utils.findRequiredView(source, R.id.register_birthday, "field 'birthday' and method 'btnClick'");
    target.birthday = Utils.castView(view, R.id.register_birthday, "field 'birthday'", EditText.class);
    registerBirthdayView = view;
    // Every click listener forwards to the same btnClick, which receives the clicked view and so
    // must tell the views apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_politics_status, "field 'politicsStatus' and method 'btnClick'");
    target.politicsStatus = Utils.castView(view, R.id.register_politics_status, "field 'politicsStatus'", EditText.class);
    registerPoliticsStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.register_address, "field 'address'", EditText.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.register_company, "field 'company'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.register_mobile, "field 'mobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_goodat, "field 'goodat' and method 'btnClick'");
    target.goodat = Utils.castView(view, R.id.register_goodat, "field 'goodat'", EditText.class);
    registerGoodatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_type, "field 'type' and method 'btnClick'");
    target.type = Utils.castView(view, R.id.register_type, "field 'type'", EditText.class);
    registerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_service_time, "field 'serviceTime' and method 'btnClick'");
    target.serviceTime = Utils.castView(view, R.id.register_service_time, "field 'serviceTime'", EditText.class);
    registerServiceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.register_description, "field 'description'", EditText.class);
    target.sexMale = Utils.findRequiredViewAsType(source, R.id.register_sex_male, "field 'sexMale'", RadioButton.class);
    target.sexFemale = Utils.findRequiredViewAsType(source, R.id.register_sex_female, "field 'sexFemale'", RadioButton.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'password'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.register_confirm_pwd, "field 'confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_verify_code, "field 'verifyCode' and method 'btnClick'");
    target.verifyCode = Utils.castView(view, R.id.register_verify_code, "field 'verifyCode'", EditText.class);
    registerVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_getverify, "field 'getVerify' and method 'btnClick'");
    target.getVerify = Utils.castView(view, R.id.register_getverify, "field 'getVerify'", Button.class);
    registerGetverifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The submit button gets a listener but no activity field, so this private reference is the
    // only one used to detach it later.
    view = Utils.findRequiredView(source, R.id.register_submit_btn, "method 'btnClick'");
    registerSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing the field lets the rest of the method work on
    // the activity, while a repeated call finds null and throws IllegalStateException.
    UserRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases the views from the activity; any access to them
    // after unbinding yields null.
    target.realname = null;
    target.idcard = null;
    target.sexGroup = null;
    target.birthday = null;
    target.politicsStatus = null;
    target.address = null;
    target.company = null;
    target.mobile = null;
    target.goodat = null;
    target.type = null;
    target.serviceTime = null;
    target.description = null;
    target.sexMale = null;
    target.sexFemale = null;
    target.password = null;
    target.confirmPwd = null;
    target.verifyCode = null;
    target.getVerify = null;

    // Listeners are removed before the references are dropped, so a view that outlives this
    // binding no longer calls btnClick on the activity.
    registerBirthdayView.setOnClickListener(null);
    registerBirthdayView = null;
    registerPoliticsStatusView.setOnClickListener(null);
    registerPoliticsStatusView = null;
    registerGoodatView.setOnClickListener(null);
    registerGoodatView = null;
    registerTypeView.setOnClickListener(null);
    registerTypeView = null;
    registerServiceTimeView.setOnClickListener(null);
    registerServiceTimeView = null;
    registerVerifyCodeView.setOnClickListener(null);
    registerVerifyCodeView = null;
    registerGetverifyView.setOnClickListener(null);
    registerGetverifyView = null;
    registerSubmitBtnView.setOnClickListener(null);
    registerSubmitBtnView = null;
  }
}
