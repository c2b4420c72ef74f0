/*
 * Connects ActivityInfoActivity's view fields and click handlers to views found by id, and later
 * undoes that. The one-argument constructor searches the activity's decor view. The two-argument
 * one assigns each field from the given source view and fails, naming the field, if a view is
 * missing or of the wrong type. Three views get click listeners that call showQrcode, corpClick
 * and signClick, and their references are kept so unbind can detach those listeners. unbind clears
 * every field and may run only once.
 */
package com.selravan.drpd.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class ActivityInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null also acts as the once-only guard.
   */
  private ActivityInfoActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View qrcodeView;
  private View corpLayoutView;
  private View joinBtnView;

  public ActivityInfoActivity_ViewBinding(ActivityInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityInfoActivity_ViewBinding(final ActivityInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message that names the field if the id is absent from the layout or
    // the view is not of the given class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    target.activityAddress = Utils.findRequiredViewAsType(source, R.id.activity_address, "field 'activityAddress'", TextView.class);
    target.activityContact = Utils.findRequiredViewAsType(source, R.id.activity_contact, "field 'activityContact'", TextView.class);
    target.activityDemand = Utils.findRequiredViewAsType(source, R.id.activity_demand, "field 'activityDemand'", TextView.class);
    target.activityTarget = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'activityTarget'", TextView.class);
    target.corpHead = Utils.findRequiredViewAsType(source, R.id.corp_head, "field 'corpHead'", RoundedImageView.class);
    target.corpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'corpName'", TextView.class);
    target.corpPeople = Utils.findRequiredViewAsType(source, R.id.corp_people, "field 'corpPeople'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.activityDescription = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'activityDescription'", TextView.class);
    target.activityJoinTxt = Utils.findRequiredViewAsType(source, R.id.activity_join_txt, "field 'activityJoinTxt'", TextView.class);
    // The QR view is looked up once, then used both as the qrcodeBtn field, cast to
    // RelativeLayout, and as the click target for showQrcode.
    view = Utils.findRequiredView(source, R.id.activity_qrcode, "field 'qrcodeBtn' and method 'showQrcode'");
    target.qrcodeBtn = Utils.castView(view, R.id.activity_qrcode, "field 'qrcodeBtn'", RelativeLayout.class);
    qrcodeView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQrcode(p0);
      }
    });
    // corp_layout has no field in the activity; it is found only to attach the corpClick handler.
    view = Utils.findRequiredView(source, R.id.corp_layout, "method 'corpClick'");
    corpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.corpClick(p0);
      }
    });
    // The join button's clicks go to signClick, which chooses between signing up and cancelling.
    view = Utils.findRequiredView(source, R.id.activity_join_btn, "method 'signClick'");
    joinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityInfoActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views after unbinding.
    target.mapView = null;
    target.progressLayout = null;
    target.activityName = null;
    target.activityTime = null;
    target.activityAddress = null;
    target.activityContact = null;
    target.activityDemand = null;
    target.activityTarget = null;
    target.corpHead = null;
    target.corpName = null;
    target.corpPeople = null;
    target.serviceTime = null;
    target.activityDescription = null;
    target.activityJoinTxt = null;
    target.qrcodeBtn = null;

    // Listeners are removed so the views no longer call back into the activity.
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    corpLayoutView.setOnClickListener(null);
    corpLayoutView = null;
    joinBtnView.setOnClickListener(null);
    joinBtnView = null;
  }
}
