/*
 * Connects MeFragment's annotated view fields and its btnClick handler to the views of the
 * inflated layout. The constructor looks up each view by id in source, casts it to the field's
 * type and stores it on the target. Ten views get a DebouncingOnClickListener that forwards to
 * target.btnClick, and those views are also kept here. unbind reverses all of this: it nulls every
 * target field, detaches each listener and drops the kept views, and it can run only once.
 */
package com.selravan.drpd.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;
import com.selravan.drpd.views.ProgressLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * Views kept only so unbind can remove their click listeners; views that are only fields are
   * reached through target.
   */
  private View headimgView;

  private View gotoLoginView;

  private View gotoRegisterView;

  private View feedbackView;

  private View requirementView;

  private View myCorpView;

  private View serviceLogView;

  private View goalView;

  private View voteView;

  private View settingView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the layout lacks the id, and the description string names
    // the field in that error.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    // Views that are both a field and a click target are looked up untyped and then cast, so one
    // reference serves as both field and listener holder.
    view = Utils.findRequiredView(source, R.id.headimg, "field 'headImg' and method 'btnClick'");
    target.headImg = Utils.castView(view, R.id.headimg, "field 'headImg'", RoundedImageView.class);
    headimgView = view;
    // The debounce ignores further taps on any bound view until the main thread has run the
    // re-enable posted by the first tap, so a double tap does not call btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_login, "field 'loginBtn' and method 'btnClick'");
    target.loginBtn = Utils.castView(view, R.id.goto_login, "field 'loginBtn'", Button.class);
    gotoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_register, "field 'registerBtn' and method 'btnClick'");
    target.registerBtn = Utils.castView(view, R.id.goto_register, "field 'registerBtn'", TextView.class);
    gotoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.pointNumber = Utils.findRequiredViewAsType(source, R.id.point_number, "field 'pointNumber'", TextView.class);
    target.corpJoinStatus = Utils.findRequiredViewAsType(source, R.id.corp_join_status, "field 'corpJoinStatus'", TextView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    // Click-only views have no field in the fragment, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'btnClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.requirement, "method 'btnClick'");
    requirementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_corp, "method 'btnClick'");
    myCorpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_log, "method 'btnClick'");
    serviceLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goal, "method 'btnClick'");
    goalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vote, "method 'btnClick'");
    voteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'btnClick'");
    settingView = view;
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
    // The field is copied to a local and nulled before clearing, so a repeated unbind hits the
    // exception instead of clearing twice.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.headImg = null;
    target.userName = null;
    target.loginBtn = null;
    target.registerBtn = null;
    target.serviceTime = null;
    target.pointNumber = null;
    target.corpJoinStatus = null;
    target.pullRefreshLayout = null;

    // Removing the listeners drops each view's reference back to the fragment through its
    // anonymous listener.
    headimgView.setOnClickListener(null);
    headimgView = null;
    gotoLoginView.setOnClickListener(null);
    gotoLoginView = null;
    gotoRegisterView.setOnClickListener(null);
    gotoRegisterView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    requirementView.setOnClickListener(null);
    requirementView = null;
    myCorpView.setOnClickListener(null);
    myCorpView = null;
    serviceLogView.setOnClickListener(null);
    serviceLogView = null;
    goalView.setOnClickListener(null);
    goalView = null;
    voteView.setOnClickListener(null);
    voteView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
