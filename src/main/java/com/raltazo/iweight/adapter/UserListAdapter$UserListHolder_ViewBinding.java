/*
 * Wires the icon and name views of a user list row into the holder's fields when constructed and
 * nulls them on unbind; the holder reference is cleared first, so a repeated unbind throws
 * IllegalStateException, and a missing view makes construction fail.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class UserListAdapter$UserListHolder_ViewBinding implements Unbinder {
  private UserListAdapter.UserListHolder target;

  public UserListAdapter$UserListHolder_ViewBinding(UserListAdapter.UserListHolder target,
      View source) {
    this.target = target;

    target.ivUserListItem = Utils.findRequiredViewAsType(source, R.id.iv_user_list_item, "field 'ivUserListItem'", ImageView.class);
    target.tvUserListItem = Utils.findRequiredViewAsType(source, R.id.tv_user_list_item, "field 'tvUserListItem'", TextView.class);
  }

  @Override
  public void unbind() {
    UserListAdapter.UserListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserListItem = null;
    target.tvUserListItem = null;
  }
}
