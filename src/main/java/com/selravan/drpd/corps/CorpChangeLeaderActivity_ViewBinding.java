/*
 * Connects CorpChangeLeaderActivity to its layout. It looks up the progress layout, member list,
 * search box and scroll view by id into the activity's fields, and sends clicks on the search,
 * clear and transfer buttons to btnClick. The three button views are kept so unbind can detach
 * their listeners. unbind also sets the fields to null and throws if it is called again.
 */
package com.selravan.drpd.corps;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class CorpChangeLeaderActivity_ViewBinding implements Unbinder {
  private CorpChangeLeaderActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View serachBtnView;

  private View inputClearView;

  private View btnCorpChangeView;

  @UiThread
  public CorpChangeLeaderActivity_ViewBinding(CorpChangeLeaderActivity target) {
    // Searches from the decor view, so ButterKnife.bind must come after setContentView, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorpChangeLeaderActivity_ViewBinding(final CorpChangeLeaderActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; onCreate uses these
    // fields only after ButterKnife.bind has returned.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
    view = Utils.findRequiredView(source, R.id.serach_btn, "method 'btnClick'");
    serachBtnView = view;
    // The debouncing listener drops rapid repeat taps, so btnClick sees one click per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_clear, "method 'btnClick'");
    inputClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_corp_change, "method 'btnClick'");
    btnCorpChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CorpChangeLeaderActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.inputEdit = null;
    target.myScrollView = null;

    // Removing the listeners stops later taps from reaching an activity whose view fields are now
    // null.
    serachBtnView.setOnClickListener(null);
    serachBtnView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
    btnCorpChangeView.setOnClickListener(null);
    btnCorpChangeView = null;
  }
}
