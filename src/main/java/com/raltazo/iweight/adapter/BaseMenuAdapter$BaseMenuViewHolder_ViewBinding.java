/*
 * Binds a menu row holder's icon and title views by looking them up by id in the row view, and
 * clears both fields again when unbound.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class BaseMenuAdapter$BaseMenuViewHolder_ViewBinding implements Unbinder {
  private BaseMenuAdapter.BaseMenuViewHolder target;

  @UiThread
  public BaseMenuAdapter$BaseMenuViewHolder_ViewBinding(BaseMenuAdapter.BaseMenuViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if no view with this id exists or it is not of the given type, and the
    // quoted field name appears in that error.
    target.ivMenuItem = Utils.findRequiredViewAsType(source, R.id.iv_menu_item, "field 'ivMenuItem'", ImageView.class);
    target.tvMenuItem = Utils.findRequiredViewAsType(source, R.id.tv_menu_item, "field 'tvMenuItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMenuAdapter.BaseMenuViewHolder target = this.target;
    // Unbinding is allowed only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenuItem = null;
    target.tvMenuItem = null;
  }
}
