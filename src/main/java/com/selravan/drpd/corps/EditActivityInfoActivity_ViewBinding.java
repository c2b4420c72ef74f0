/*
 * Connects EditActivityInfoActivity to its layout. The constructor finds eleven EditText views by
 * id, assigns them to the activity's fields, and wires clicks on the start time, end time,
 * position and submit views to the activity's btnClick. The three clickable EditTexts act as both
 * fields and buttons, and the submit button has no field. Views with listeners are kept here so
 * that unbind can remove the listeners. unbind nulls the activity's fields and refuses a second
 * call.
 */
package com.selravan.drpd.corps;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class EditActivityInfoActivity_ViewBinding implements Unbinder {
  private EditActivityInfoActivity target;

  private View activityStartTimeView;

  private View activityEndTimeView;

  private View activityPosView;

  private View activitySubmitBtnView;

  public EditActivityInfoActivity_ViewBinding(EditActivityInfoActivity target) {
    // Searches the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EditActivityInfoActivity_ViewBinding(final EditActivityInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the id and also checks that the view is an EditText. The
    // description string names the field in the error when either check fails.
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", EditText.class);
    // The view is found once and then cast because it serves both as the startTime field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.activity_start_time, "field 'startTime' and method 'btnClick'");
    target.startTime = Utils.castView(view, R.id.activity_start_time, "field 'startTime'", EditText.class);
    activityStartTimeView = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap opens one
    // date dialog.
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
    target.chargeMobile = Utils.findRequiredViewAsType(source, R.id.activity_charge_mobile, "field 'chargeMobile'", EditText.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.activity_charge, "field 'charge'", EditText.class);
    target.demand = Utils.findRequiredViewAsType(source, R.id.activity_demand, "field 'demand'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'description'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'address'", EditText.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.activity_number, "field 'number'", EditText.class);
    // target.target is the activity's field named target, not this object's own reference to the
    // activity.
    target.target = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'target'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_pos, "field 'activityPos' and method 'btnClick'");
    target.activityPos = Utils.castView(view, R.id.activity_pos, "field 'activityPos'", EditText.class);
    activityPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // The submit button is only clicked, never read, so no field on the activity receives it.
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
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled. A null
    // here means unbind already ran.
    EditActivityInfoActivity target = this.target;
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

    // Only the four clickable views hold listeners; the plain EditText fields need nothing beyond
    // the nulling above.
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
