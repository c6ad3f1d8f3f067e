/*
 * Links BaseActivity's two annotated fields to views found by id, and clears them again on unbind.
 * The one-argument constructor searches the window's decor view; the other searches a given root.
 */
package com.raltazo.iweight.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type, and the field
    // description is used in that message.
    target.actBaseTvTitle = Utils.findRequiredViewAsType(source, R.id.act_base_tv_title, "field 'actBaseTvTitle'", TextView.class);
    target.appbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.app_bar_base_activity, "field 'appbarBaseActivity'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actBaseTvTitle = null;
    target.appbarBaseActivity = null;
  }
}
