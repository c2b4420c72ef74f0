/*
 * Connects CorpRegisterActivity's layout to its fields and click handler, in the form that
 * ButterKnife.bind looks up. The constructor finds each view by id under a root view and stores it
 * into the activity's package-visible fields. For the six clickable views it installs a
 * DebouncingOnClickListener that forwards to btnClick, which then dispatches on the view id. It
 * keeps those six views so that unbind can detach their listeners and clear the activity's fields,
 * and an instance can be unbound only once.
 */
package com.selravan.drpd.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.drpd.R;

public class CorpRegisterActivity_ViewBinding implements Unbinder {
  private CorpRegisterActivity target;

  private View startDateClick;
  private View parentCorpClick;
  private View submitBtnClick;
  private View levelCityClick;
  private View levelTownClick;
  private View levelCountryClick;

  public CorpRegisterActivity_ViewBinding(CorpRegisterActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public CorpRegisterActivity_ViewBinding(final CorpRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws, naming the quoted field or method, if the id is absent from
    // the layout. A layout change that drops one of these ids therefore fails at bind time in
    // onCreate.
    target.corpName = Utils.findRequiredViewAsType(source, R.id.register_corpname, "field 'corpName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_start_date, "field 'startDate' and method 'btnClick'");
    target.startDate = Utils.castView(view, R.id.register_start_date, "field 'startDate'", EditText.class);
    startDateClick = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, which limits repeated handling of a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.register_description, "field 'description'", EditText.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.register_charge, "field 'charge'", EditText.class);
    target.chargeMobile = Utils.findRequiredViewAsType(source, R.id.register_charge_mobile, "field 'chargeMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_parent_corp, "field 'parentCorp' and method 'btnClick'");
    target.parentCorp = Utils.castView(view, R.id.register_parent_corp, "field 'parentCorp'", EditText.class);
    parentCorpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.register_parent_layout, "field 'parentLayout'", LinearLayout.class);
    // The submit button and the three level buttons are only wired to btnClick; the activity has
    // no field for them.
    view = Utils.findRequiredView(source, R.id.register_submit_btn, "method 'btnClick'");
    submitBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_level_city, "method 'btnClick'");
    levelCityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_level_town, "method 'btnClick'");
    levelTownClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_level_country, "method 'btnClick'");
    levelCountryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CorpRegisterActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corpName = null;
    target.startDate = null;
    target.description = null;
    target.charge = null;
    target.chargeMobile = null;
    target.parentCorp = null;
    target.parentLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener objects.
    startDateClick.setOnClickListener(null);
    startDateClick = null;
    parentCorpClick.setOnClickListener(null);
    parentCorpClick = null;
    submitBtnClick.setOnClickListener(null);
    submitBtnClick = null;
    levelCityClick.setOnClickListener(null);
    levelCityClick = null;
    levelTownClick.setOnClickListener(null);
    levelTownClick = null;
    levelCountryClick.setOnClickListener(null);
    levelCountryClick = null;
  }
}
