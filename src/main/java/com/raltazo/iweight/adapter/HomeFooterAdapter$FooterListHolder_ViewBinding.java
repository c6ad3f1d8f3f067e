/*
 * Connects a HomeFooterAdapter.FooterListHolder to the list group row. The constructor takes the
 * icon, title, time text and ExpandableItemIndicator from the row by id, and unbind drops those
 * references. Unbinding twice throws.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.widget.ExpandableItemIndicator;

public class HomeFooterAdapter$FooterListHolder_ViewBinding implements Unbinder {
  private HomeFooterAdapter.FooterListHolder target;

  public HomeFooterAdapter$FooterListHolder_ViewBinding(HomeFooterAdapter.FooterListHolder target,
      View source) {
    this.target = target;

    target.ivParamsType = Utils.findRequiredViewAsType(source, R.id.iv_params_type, "field 'ivParamsType'", ImageView.class);
    target.tvParamsType = Utils.findRequiredViewAsType(source, R.id.tv_params_type, "field 'tvParamsType'", TextView.class);
    target.tvParamsTime = Utils.findRequiredViewAsType(source, R.id.tv_params_time, "field 'tvParamsTime'", TextView.class);
    // The indicator is looked up as ExpandableItemIndicator because the adapter calls
    // setExpandedState on it, so a view of another type under this id makes the lookup fail.
    target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.iv_expandable, "field 'ivExpandable'", ExpandableItemIndicator.class);
  }

  @Override
  public void unbind() {
    HomeFooterAdapter.FooterListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParamsType = null;
    target.tvParamsType = null;
    target.tvParamsTime = null;
    // Nulling each field lets the row's views be freed while the holder itself lives on.
    target.ivExpandable = null;
  }
}
