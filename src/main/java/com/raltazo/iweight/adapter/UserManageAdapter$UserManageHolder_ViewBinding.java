/*
 * Connects the photo, name, selection check box and edit area of a user management row to the
 * holder fields when constructed, and drops them on unbind. The holder reference is cleared before
 * the fields, so only the first unbind succeeds and later calls throw IllegalStateException.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class UserManageAdapter$UserManageHolder_ViewBinding implements Unbinder {
  private UserManageAdapter.UserManageHolder target;

  public UserManageAdapter$UserManageHolder_ViewBinding(UserManageAdapter.UserManageHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with this id and type in the row; the quoted text names the
    // field if the lookup fails.
    target.civItemUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_item_user_photo, "field 'civItemUserPhoto'", CircleImageView.class);
    target.tvItemUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_user_name, "field 'tvItemUserName'", TextView.class);
    target.cbChangeUser = Utils.findRequiredViewAsType(source, R.id.cb_change_user, "field 'cbChangeUser'", CheckBox.class);
    target.clEditUser = Utils.findRequiredViewAsType(source, R.id.cl_edit_user, "field 'clEditUser'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    UserManageAdapter.UserManageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civItemUserPhoto = null;
    target.tvItemUserName = null;
    target.cbChangeUser = null;
    target.clEditUser = null;
  }
}
