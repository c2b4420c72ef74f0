package com.selravan.drpd.corps;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

/**
 * Binds corpSearch and sends clicks from eight views to btnClick. Every id is looked up with
 * findRequiredView, so a layout lacking one of them fails when binding rather than on click. The
 * view fields are kept only so unbind can detach their listeners.
 */
public class CorpManageActivity_ViewBinding implements Unbinder {
  private CorpManageActivity target;

  private View view2131624232;

  private View view2131624199;

  private View view2131624200;

  private View view2131624202;

  private View view2131624204;

  private View view2131624205;

  private View view2131624203;

  private View view2131624206;

  /**
   * Searches the ids in the whole window through the activity's decor view.
   */
  public CorpManageActivity_ViewBinding(CorpManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorpManageActivity_ViewBinding(final CorpManageActivity target, View source) {
    this.target = target;

    View view;
    // corp_search is both a field and a click target, so the same view is cast to RelativeLayout.
    // The description string appears in the exception if the view is missing or of another type.
    view = Utils.findRequiredView(source, R.id.corp_search, "field 'corpSearch' and method 'btnClick'");
    target.corpSearch = Utils.castView(view, R.id.corp_search, "field 'corpSearch'", RelativeLayout.class);
    view2131624232 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_info, "method 'btnClick'");
    view2131624199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_childs, "method 'btnClick'");
    view2131624200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_check, "method 'btnClick'");
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine, "method 'btnClick'");
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_add, "method 'btnClick'");
    view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_result, "method 'btnClick'");
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.require_layout, "method 'btnClick'");
    view2131624206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind hits the null check and throws.
    CorpManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corpSearch = null;

    // Listeners are removed so the views stop holding anonymous classes that reference the
    // activity.
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624199.setOnClickListener(null);
    view2131624199 = null;
    view2131624200.setOnClickListener(null);
    view2131624200 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624206.setOnClickListener(null);
    view2131624206 = null;
  }
}
