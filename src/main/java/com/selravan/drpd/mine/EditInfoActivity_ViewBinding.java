/*
 * Connects EditInfoActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each required view by id, assigns the typed ones to the activity's fields,
 * and gives the seven clickable views debouncing listeners that all call btnClick. It keeps its
 * own references to those seven views so that unbind can detach their listeners. unbind may run
 * only once, and afterwards the activity's view fields are null.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private EditInfoActivity target;

  private View editPasswordBtnView;

  private View editPhoneView;

  private View editSubmitBtnView;

  private View editServiceTypeBtnView;

  private View editServiceTimeBtnView;

  private View editSpecialityBtnView;

  private View editHeadimgView;

  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // Binds against the activity window's decor view, so setContentView must run first, as
    // EditInfoActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout missing
    // any of these ids fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.edit_headimg, "field 'headImg' and method 'btnClick'");
    // edit_headimg is both the avatar image field and a click target, so it is cast for the field
    // and also kept in editHeadimgView.
    target.headImg = Utils.castView(view, R.id.edit_headimg, "field 'headImg'", RoundedImageView.class);
    editHeadimgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to btnClick, which
    // then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.realname, "field 'userName'", TextView.class);
    target.specialityLayout = Utils.findRequiredViewAsType(source, R.id.SpecialityLayout, "field 'specialityLayout'", LinearLayout.class);
    target.serviceTimeLayout = Utils.findRequiredViewAsType(source, R.id.ServiceTimeLayout, "field 'serviceTimeLayout'", LinearLayout.class);
    target.serviceTypeLayout = Utils.findRequiredViewAsType(source, R.id.ServiceTypeLayout, "field 'serviceTypeLayout'", LinearLayout.class);
    target.remarkDesc = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remarkDesc'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    // The submit button is bound the same way as the avatar, because editInfo needs the field to
    // enable and disable it.
    view = Utils.findRequiredView(source, R.id.edit_submit_btn, "field 'editSubmitBtn' and method 'btnClick'");
    target.editSubmitBtn = Utils.castView(view, R.id.edit_submit_btn, "field 'editSubmitBtn'", Button.class);
    editSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The remaining four buttons have no field on the activity; only their views are kept, so
    // unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.editPasswordBtn, "method 'btnClick'");
    editPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editPhone, "method 'btnClick'");
    editPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.EditServiceTypeBtn, "method 'btnClick'");
    editServiceTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.EditServiceTimeBtn, "method 'btnClick'");
    editServiceTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.EditSpecialityBtn, "method 'btnClick'");
    editSpecialityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.userName = null;
    target.specialityLayout = null;
    target.serviceTimeLayout = null;
    target.serviceTypeLayout = null;
    target.remarkDesc = null;
    target.mobile = null;
    target.editSubmitBtn = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    editHeadimgView.setOnClickListener(null);
    editHeadimgView = null;
    editSubmitBtnView.setOnClickListener(null);
    editSubmitBtnView = null;
    editPasswordBtnView.setOnClickListener(null);
    editPasswordBtnView = null;
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    editServiceTypeBtnView.setOnClickListener(null);
    editServiceTypeBtnView = null;
    editServiceTimeBtnView.setOnClickListener(null);
    editServiceTimeBtnView = null;
    editSpecialityBtnView.setOnClickListener(null);
    editSpecialityBtnView = null;
  }
}
