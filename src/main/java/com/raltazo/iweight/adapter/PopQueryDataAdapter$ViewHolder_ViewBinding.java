/*
 * Connects a PopQueryDataAdapter.ViewHolder to a user row. The constructor finds the
 * CircleImageView photo and the name, weight and select text views by id, and unbind releases
 * them.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class PopQueryDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopQueryDataAdapter.ViewHolder target;

  public PopQueryDataAdapter$ViewHolder_ViewBinding(PopQueryDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.civItemUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_item_user_photo, "field 'civItemUserPhoto'", CircleImageView.class);
    target.tvItemUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_user_name, "field 'tvItemUserName'", TextView.class);
    target.tvItemUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_user_weight, "field 'tvItemUserWeight'", TextView.class);
    // The select view found here is the one the holder attaches its click listener to, so it must
    // exist in the row layout.
    target.tvItemSelectUser = Utils.findRequiredViewAsType(source, R.id.tv_item_select_user, "field 'tvItemSelectUser'", TextView.class);
  }

  @Override
  public void unbind() {
    PopQueryDataAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civItemUserPhoto = null;
    target.tvItemUserName = null;
    target.tvItemUserWeight = null;
    target.tvItemSelectUser = null;
  }
}
