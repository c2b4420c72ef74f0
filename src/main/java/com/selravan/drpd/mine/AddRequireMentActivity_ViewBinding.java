/*
 * Connects AddRequireMentActivity's EditText fields to the views in its layout and routes clicks
 * on the two time fields, the position field and the submit button to btnClick. The one-argument
 * constructor searches the activity's decor view, and construction fails if a required id is
 * missing or has the wrong type. References to the clickable views are kept so that unbind can
 * detach their listeners and null every field it set, after which a second unbind throws.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class AddRequireMentActivity_ViewBinding implements Unbinder {
  private AddRequireMentActivity target;

  /**
   * Kept only so unbind can remove the click listeners installed on these views.
   */
  private View startTimeView;
  private View endTimeView;
  private View requirePosView;
  private View submitBtnView;

  public AddRequireMentActivity_ViewBinding(AddRequireMentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddRequireMentActivity_ViewBinding(final AddRequireMentActivity target, View source) {
    this.target = target;

    View view;
    target.requireName = Utils.findRequiredViewAsType(source, R.id.require_name, "field 'requireName'", EditText.class);
    // One lookup serves both the field cast and the click listener, since the time field is itself
    // the clickable view.
    view = Utils.findRequiredView(source, R.id.require_start_time, "field 'startTime' and method 'btnClick'");
    target.startTime = Utils.castView(view, R.id.require_start_time, "field 'startTime'", EditText.class);
    startTimeView = view;
    // DebouncingOnClickListener suppresses repeated clicks delivered in quick succession, so a
    // fast double tap does not open two pickers or send two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.require_end_time, "field 'endTime' and method 'btnClick'");
    target.endTime = Utils.castView(view, R.id.require_end_time, "field 'endTime'", EditText.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.chargeMobile = Utils.findRequiredViewAsType(source, R.id.require_charge_mobile, "field 'chargeMobile'", EditText.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.require_charge, "field 'charge'", EditText.class);
    target.demand = Utils.findRequiredViewAsType(source, R.id.require_demand, "field 'demand'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.require_description, "field 'description'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.require_address, "field 'address'", EditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.require_number, "field 'number'", EditText.class);
    target.target = Utils.findRequiredViewAsType(source, R.id.require_target, "field 'target'", EditText.class);
    view = Utils.findRequiredView(source, R.id.require_pos, "field 'requirePos' and method 'btnClick'");
    target.requirePos = Utils.castView(view, R.id.require_pos, "field 'requirePos'", EditText.class);
    requirePosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The submit button has no field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.require_submit_btn, "method 'btnClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddRequireMentActivity target = this.target;
    // Unbinding a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any repeat call.
    this.target = null;

    target.requireName = null;
    target.startTime = null;
    target.endTime = null;
    target.chargeMobile = null;
    target.charge = null;
    target.demand = null;
    target.description = null;
    target.address = null;
    target.number = null;
    target.target = null;
    target.requirePos = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    requirePosView.setOnClickListener(null);
    requirePosView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
