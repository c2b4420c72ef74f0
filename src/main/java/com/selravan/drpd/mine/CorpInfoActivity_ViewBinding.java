/*
 * Binds CorpInfoActivity's layout views to its annotated fields and routes the join button's
 * clicks to join; unbind undoes both. The constructor looks views up in the given source, so the
 * layout must already be set, and unbind may run only once.
 */
package com.selravan.drpd.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class CorpInfoActivity_ViewBinding implements Unbinder {
  private CorpInfoActivity target;

  private View joinBtnView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs.
   */
  public CorpInfoActivity_ViewBinding(CorpInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorpInfoActivity_ViewBinding(final CorpInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong class throws instead of leaving
    // the field null.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'itemTime'", TextView.class);
    target.itemNumber = Utils.findRequiredViewAsType(source, R.id.service_number, "field 'itemNumber'", TextView.class);
    target.chargeHead = Utils.findRequiredViewAsType(source, R.id.charge_head, "field 'chargeHead'", RoundedImageView.class);
    target.chargeName = Utils.findRequiredViewAsType(source, R.id.charge_name, "field 'chargeName'", TextView.class);
    // The join button is found once, cast into the field, and kept in joinBtnView so unbind can
    // later remove the listener attached here.
    view = Utils.findRequiredView(source, R.id.join_btn, "field 'joinBtn' and method 'join'");
    target.joinBtn = Utils.castView(view, R.id.join_btn, "field 'joinBtn'", Button.class);
    joinBtnView = view;
    // The debouncing listener drops further taps until the first has been handled, then forwards
    // the click to join.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join(p0);
      }
    });
    target.corpPeopleNumber = Utils.findRequiredViewAsType(source, R.id.corp_people_number, "field 'corpPeopleNumber'", TextView.class);
    target.ownerTime = Utils.findRequiredViewAsType(source, R.id.owner_time, "field 'ownerTime'", TextView.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
  }

  @Override
  public void unbind() {
    CorpInfoActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the click listener releases the views and drops the button's
    // reference back to the activity.
    target.progressLayout = null;
    target.rlv = null;
    target.itemHead = null;
    target.itemName = null;
    target.itemTime = null;
    target.itemNumber = null;
    target.chargeHead = null;
    target.chargeName = null;
    target.joinBtn = null;
    target.corpPeopleNumber = null;
    target.ownerTime = null;
    target.myScrollView = null;

    joinBtnView.setOnClickListener(null);
    joinBtnView = null;
  }
}
