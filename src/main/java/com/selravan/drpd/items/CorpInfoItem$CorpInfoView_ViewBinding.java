/*
 * Binds the four views of a CorpInfoItem row holder to its fields by resource id, and clears them
 * again on unbind. The constructor fills the head image, name, time text and checkbox from the
 * given source view. unbind may run only once, because a second call finds the target already
 * nulled and throws.
 */
package com.selravan.drpd.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selravan.drpd.R;

public class CorpInfoItem$CorpInfoView_ViewBinding implements Unbinder {
  private CorpInfoItem.CorpInfoView target;

  @UiThread
  public CorpInfoItem$CorpInfoView_ViewBinding(CorpInfoItem.CorpInfoView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from the source
    // view or the view there has another type.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", RoundedImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_radiobutton, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorpInfoItem.CorpInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemTime = null;
    target.checkBox = null;
  }
}
