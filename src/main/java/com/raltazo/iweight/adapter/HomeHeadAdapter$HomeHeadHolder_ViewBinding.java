/*
 * Connects a HomeHeadAdapter.HomeHeadHolder to its header cell. The constructor finds the value,
 * unit, title and state text views by id and stores them in the holder, and unbind sets them back
 * to null.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class HomeHeadAdapter$HomeHeadHolder_ViewBinding implements Unbinder {
  private HomeHeadAdapter.HomeHeadHolder target;

  public HomeHeadAdapter$HomeHeadHolder_ViewBinding(HomeHeadAdapter.HomeHeadHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that isn't a TextView, makes the lookup throw with the field named
    // in the message.
    target.tvHomeHeadItemData = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_data, "field 'tvHomeHeadItemData'", TextView.class);
    target.tvHomeHeadItemUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_unit, "field 'tvHomeHeadItemUnit'", TextView.class);
    target.tvHomeHeadItemParam = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_param, "field 'tvHomeHeadItemParam'", TextView.class);
    target.tvHomeHeadItemState = Utils.findRequiredViewAsType(source, R.id.tv_home_head_item_state, "field 'tvHomeHeadItemState'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeHeadAdapter.HomeHeadHolder target = this.target;
    // Only the first unbind succeeds; after that, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHomeHeadItemData = null;
    target.tvHomeHeadItemUnit = null;
    target.tvHomeHeadItemParam = null;
    target.tvHomeHeadItemState = null;
  }
}
