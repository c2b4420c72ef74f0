/*
 * Connects MyCorpInfoActivity's annotated fields to views looked up by id under a root view, and
 * routes clicks on five views to the activity's handlers. The constructor does all lookups and
 * listener setup at once. unbind clears the fields and listeners and may run only once.
 */
package com.selravan.drpd.corps;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class MyCorpInfoActivity_ViewBinding implements Unbinder {
  private MyCorpInfoActivity target;

  private View itemHeadView;
  private View waitCheckNumberView;
  private View checkAllBoxView;
  private View deleteView;
  private View changeLeaderView;

  public MyCorpInfoActivity_ViewBinding(MyCorpInfoActivity target) {
    // Uses the window's decor view as the root, so it only works after setContentView has built
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyCorpInfoActivity_ViewBinding(final MyCorpInfoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time with the field name in the message, instead of leaving a
    // null field.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.item_head, "field 'itemHead' and method 'changeAvatar'");
    target.itemHead = Utils.castView(view, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    // The view is kept so unbind can remove its listener.
    itemHeadView = view;
    // The debouncing listener ignores rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatar(p0);
      }
    });
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'itemTime'", TextView.class);
    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.service_number, "field 'itemNumber'", TextView.class);
    target.chargeHead = Utils.findRequiredViewAsType(source, R.id.charge_head, "field 'chargeHead'", RoundedImageView.class);
    target.chargeName = Utils.findRequiredViewAsType(source, R.id.charge_name, "field 'chargeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wait_check_number, "field 'waitCheckNumber' and method 'checkClick'");
    target.waitCheckNumber = Utils.castView(view, R.id.wait_check_number, "field 'waitCheckNumber'", TextView.class);
    waitCheckNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkClick(p0);
      }
    });
    target.corpPeopleNumber = Utils.findRequiredViewAsType(source, R.id.corp_people_number, "field 'corpPeopleNumber'", TextView.class);
    target.ownerTime = Utils.findRequiredViewAsType(source, R.id.owner_time, "field 'ownerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_checkeall, "field 'checkAllBox' and method 'btnClick'");
    target.checkAllBox = Utils.castView(view, R.id.btn_checkeall, "field 'checkAllBox'", CheckBox.class);
    checkAllBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
    // Delete and change-leader have no field, only a listener. All three buttons reach btnClick,
    // which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'btnClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_leader, "method 'btnClick'");
    changeLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCorpInfoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.itemHead = null;
    target.itemName = null;
    target.itemTime = null;
    target.itemNumber = null;
    target.chargeHead = null;
    target.chargeName = null;
    target.waitCheckNumber = null;
    target.corpPeopleNumber = null;
    target.ownerTime = null;
    target.checkAllBox = null;
    target.myScrollView = null;

    // Removing the listeners drops their references to the activity.
    itemHeadView.setOnClickListener(null);
    itemHeadView = null;
    waitCheckNumberView.setOnClickListener(null);
    waitCheckNumberView = null;
    checkAllBoxView.setOnClickListener(null);
    checkAllBoxView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    changeLeaderView.setOnClickListener(null);
    changeLeaderView = null;
  }
}
