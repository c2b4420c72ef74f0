/*
 * Binds CorpListActivity's list views to its fields and sends clicks from the search and clear
 * buttons to its single btnClick method, which tells them apart by view id. The two button views
 * are kept only here, so that unbind can detach their listeners.
 */
package com.selravan.drpd.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.MyScrollView;
import com.selravan.drpd.views.ProgressLayout;

public class CorpListActivity_ViewBinding implements Unbinder {
  private CorpListActivity target;

  private View serachBtnView;

  private View inputClearView;

  public CorpListActivity_ViewBinding(CorpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing id or a view of the wrong class throws at bind time.
   */
  public CorpListActivity_ViewBinding(final CorpListActivity target, View source) {
    this.target = target;

    View view;
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScrollView'", MyScrollView.class);
    // The search button gets no field on the activity; its id alone lets btnClick choose the
    // search branch.
    view = Utils.findRequiredView(source, R.id.serach_btn, "method 'btnClick'");
    serachBtnView = view;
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
  }

  @Override
  public void unbind() {
    CorpListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.rlv = null;
    target.inputEdit = null;
    target.myScrollView = null;

    // Removing both listeners drops the buttons' references back to the activity.
    serachBtnView.setOnClickListener(null);
    serachBtnView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
  }
}
