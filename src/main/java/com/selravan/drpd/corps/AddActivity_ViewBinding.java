/*
 * ButterKnife binding for AddActivity. It assigns each form EditText to its field on the activity.
 * The start time, end time, location and submit views each get a debouncing click listener that
 * calls btnClick. Those four views are kept in their own fields so unbind can detach the
 * listeners. unbind also nulls every bound field and throws if run twice.
 */
package com.selravan.drpd.corps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class AddActivity_ViewBinding implements Unbinder {
  private AddActivity target;

  private View activityStartTimeView;

  private View activityEndTimeView;

  private View activityPosView;

  private View activitySubmitBtnView;

  @UiThread
  public AddActivity_ViewBinding(AddActivity target) {
    // Uses the window's decor view as the root, so every id must be in the layout set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddActivity_ViewBinding(final AddActivity target, View source) {
    this.target = target;

    View view;
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", EditText.class);
    // The start time view is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.activity_start_time, "field 'startTime' and method 'btnClick'");
    target.startTime = Utils.castView(view, R.id.activity_start_time, "field 'startTime'", EditText.class);
    activityStartTimeView = view;
    // All four listeners call the same btnClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_end_time, "field 'endTime' and method 'btnClick'");
    target.endTime = Utils.castView(view, R.id.activity_end_time, "field 'endTime'", EditText.class);
    activityEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // These fields are only read in doSubmit, so they get no listeners.
    target.chargeMobile = Utils.findRequiredViewAsType(source, R.id.activity_charge_mobile, "field 'chargeMobile'", EditText.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.activity_charge, "field 'charge'", EditText.class);
    target.demand = Utils.findRequiredViewAsType(source, R.id.activity_demand, "field 'demand'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'description'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'address'", EditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.activity_number, "field 'number'", EditText.class);
    target.target = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'target'", EditText.class);
    // The location field follows the same pattern as the time fields: one lookup, a cast for the
    // field, and a kept view for unbind.
    view = Utils.findRequiredView(source, R.id.activity_pos, "field 'activityPos' and method 'btnClick'");
    target.activityPos = Utils.castView(view, R.id.activity_pos, "field 'activityPos'", EditText.class);
    activityPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The submit button has no field on the activity; only its listener is bound, and the view is
    // kept just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.activity_submit_btn, "method 'btnClick'");
    activitySubmitBtnView = view;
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
    AddActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityName = null;
    target.startTime = null;
    target.endTime = null;
    target.chargeMobile = null;
    target.charge = null;
    target.demand = null;
    target.description = null;
    target.address = null;
    target.number = null;
    target.target = null;
    target.activityPos = null;

    // Each anonymous listener holds the activity as target, so detaching them drops the views'
    // references to it.
    activityStartTimeView.setOnClickListener(null);
    activityStartTimeView = null;
    activityEndTimeView.setOnClickListener(null);
    activityEndTimeView = null;
    activityPosView.setOnClickListener(null);
    activityPosView = null;
    activitySubmitBtnView.setOnClickListener(null);
    activitySubmitBtnView = null;
  }
}
