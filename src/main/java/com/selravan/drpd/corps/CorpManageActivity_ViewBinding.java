/*
 * Connects CorpManageActivity to its layout. The constructor looks up eight views by id, stores
 * the search row in the activity's corpSearch field, and gives all eight views a click listener
 * that forwards the tapped view to the activity's btnClick. Each view is also kept in a field here
 * so that unbind can detach its listener later. unbind clears the activity reference first, so a
 * second call fails instead of touching the views twice.
 */
package com.selravan.drpd.corps;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class CorpManageActivity_ViewBinding implements Unbinder {
  private CorpManageActivity target;

  private View corpSearchView;

  private View corpInfoView;

  private View corpChildsView;

  private View activityCheckView;

  private View activityMineView;

  private View activityAddView;

  private View activityResultView;

  private View requireLayoutView;

  public CorpManageActivity_ViewBinding(CorpManageActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. The description string names the field or method in the error raised
   * when the layout lacks the id, so a removed or renamed layout id fails at bind time rather than
   * at click time.
   */
  public CorpManageActivity_ViewBinding(final CorpManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.corp_search, "field 'corpSearch' and method 'btnClick'");
    target.corpSearch = Utils.castView(view, R.id.corp_search, "field 'corpSearch'", RelativeLayout.class);
    corpSearchView = view;
    // The debouncing listener drops a click that follows another too quickly, so rapid taps don't
    // start duplicate screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    // corp_info and the views after it have no field on the activity; they are wired only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.corp_info, "method 'btnClick'");
    corpInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_childs, "method 'btnClick'");
    corpChildsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_check, "method 'btnClick'");
    activityCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mine, "method 'btnClick'");
    activityMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_add, "method 'btnClick'");
    activityAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_result, "method 'btnClick'");
    activityResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.require_layout, "method 'btnClick'");
    requireLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the activity's corpSearch can still
    // be cleared. A null target means unbind already ran.
    CorpManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corpSearch = null;

    // Removes every listener so none can call btnClick on a finished activity, then drops the view
    // references.
    corpSearchView.setOnClickListener(null);
    corpSearchView = null;
    corpInfoView.setOnClickListener(null);
    corpInfoView = null;
    corpChildsView.setOnClickListener(null);
    corpChildsView = null;
    activityCheckView.setOnClickListener(null);
    activityCheckView = null;
    activityMineView.setOnClickListener(null);
    activityMineView = null;
    activityAddView.setOnClickListener(null);
    activityAddView = null;
    activityResultView.setOnClickListener(null);
    activityResultView = null;
    requireLayoutView.setOnClickListener(null);
    requireLayoutView = null;
  }
}
