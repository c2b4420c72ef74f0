/*
 * Looks up the RecyclerView with id rlv into CorpCheckActivity.rlv and throws if it is missing or
 * of another type; unbind sets the field to null and throws on a second call.
 */
package com.selravan.drpd.corps;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class CorpCheckActivity_ViewBinding implements Unbinder {
  private CorpCheckActivity target;

  @UiThread
  public CorpCheckActivity_ViewBinding(CorpCheckActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorpCheckActivity_ViewBinding(CorpCheckActivity target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CorpCheckActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rlv = null;
  }
}
