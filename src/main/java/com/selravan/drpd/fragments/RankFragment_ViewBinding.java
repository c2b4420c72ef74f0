/*
 * Wires a RankFragment to its layout: six view fields are filled from the inflated tree, and both
 * tab headers get click listeners that pass the tapped view to tabClick. unbind reverses this by
 * nulling the fields and detaching both listeners.
 */
package com.selravan.drpd.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  /**
   * The two header views are kept so unbind can remove the listeners set on them.
   */
  private View peopleTabView;
  private View corpTabView;

  public RankFragment_ViewBinding(final RankFragment target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.peopleTxt = Utils.findRequiredViewAsType(source, R.id.people_txt, "field 'peopleTxt'", TextView.class);
    target.peopleUnderline = Utils.findRequiredViewAsType(source, R.id.people_underline, "field 'peopleUnderline'", TextView.class);
    target.corpTxt = Utils.findRequiredViewAsType(source, R.id.corp_txt, "field 'corpTxt'", TextView.class);
    target.corpUnderline = Utils.findRequiredViewAsType(source, R.id.corp_underline, "field 'corpUnderline'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.people_tab, "method 'tabClick'");
    peopleTabView = view;
    // Butter Knife's debouncing listener drops further clicks until a runnable it posts to the
    // main thread has run, so a fast double tap reaches tabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    // The same view variable is reused; the header's id, checked in tabClick, tells the two apart.
    view = Utils.findRequiredView(source, R.id.corp_tab, "method 'tabClick'");
    corpTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RankFragment target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.peopleTxt = null;
    target.peopleUnderline = null;
    target.corpTxt = null;
    target.corpUnderline = null;
    target.frameLayout = null;

    peopleTabView.setOnClickListener(null);
    peopleTabView = null;
    corpTabView.setOnClickListener(null);
    corpTabView = null;
  }
}
