/*
 * Binds the head image, name, description and pass and reject buttons of a CorpPeddingListItem row
 * holder by resource id, and nulls all five on unbind. unbind may run only once. A second call
 * throws because the target has already been cleared.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class CorpPeddingListItem$RankCorpView_ViewBinding implements Unbinder {
  private CorpPeddingListItem.RankCorpView target;

  @UiThread
  public CorpPeddingListItem$RankCorpView_ViewBinding(CorpPeddingListItem.RankCorpView target,
      View source) {
    this.target = target;

    target.itemHead = Utils.findRequiredViewAsType(source, R.id.rank_item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.rank_item_name, "field 'itemName'", TextView.class);
    target.itemDesc = Utils.findRequiredViewAsType(source, R.id.rank_item_desc, "field 'itemDesc'", TextView.class);
    // Both buttons must be Button views in the layout, or the constructor throws while binding.
    target.passBtn = Utils.findRequiredViewAsType(source, R.id.pass_btn, "field 'passBtn'", Button.class);
    target.rejectBtn = Utils.findRequiredViewAsType(source, R.id.reject_btn, "field 'rejectBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorpPeddingListItem.RankCorpView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemDesc = null;
    target.passBtn = null;
    target.rejectBtn = null;
  }
}
