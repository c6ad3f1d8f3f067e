/*
 * Connects a HomeFooterAdapter.ChildHolder to the views of a child row. The constructor looks up
 * the icon and three text views by id and stores them in the holder, and unbind releases them.
 * Unbind must follow construction exactly once.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class HomeFooterAdapter$ChildHolder_ViewBinding implements Unbinder {
  private HomeFooterAdapter.ChildHolder target;

  public HomeFooterAdapter$ChildHolder_ViewBinding(HomeFooterAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.ivParamsType = Utils.findRequiredViewAsType(source, R.id.iv_params_type, "field 'ivParamsType'", ImageView.class);
    target.tvParamsType = Utils.findRequiredViewAsType(source, R.id.tv_params_type, "field 'tvParamsType'", TextView.class);
    target.tvParamsValue = Utils.findRequiredViewAsType(source, R.id.tv_params_value, "field 'tvParamsValue'", TextView.class);
    target.tvParamsState = Utils.findRequiredViewAsType(source, R.id.tv_params_state, "field 'tvParamsState'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFooterAdapter.ChildHolder target = this.target;
    // A second unbind finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParamsType = null;
    target.tvParamsType = null;
    target.tvParamsValue = null;
    target.tvParamsState = null;
  }
}
