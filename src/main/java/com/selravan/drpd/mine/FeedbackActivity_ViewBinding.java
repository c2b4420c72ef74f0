/*
 * Binds FeedbackActivity's three input fields to views in its layout and sends submit-button
 * clicks to submitBtnClick through a debouncing listener, which ignores rapid repeat taps. unbind
 * reverses all of it, and may run only once.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedbackSubmitBtnView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.realname = Utils.findRequiredViewAsType(source, R.id.feedback_realname, "field 'realname'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.feedback_mobile, "field 'mobile'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'content'", EditText.class);
    // The submit button has no field; the reference exists only so its listener can be removed in
    // unbind.
    view = Utils.findRequiredView(source, R.id.feedback_submit_btn, "method 'submitBtnClick'");
    feedbackSubmitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared first, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realname = null;
    target.mobile = null;
    target.content = null;

    feedbackSubmitBtnView.setOnClickListener(null);
    feedbackSubmitBtnView = null;
  }
}
