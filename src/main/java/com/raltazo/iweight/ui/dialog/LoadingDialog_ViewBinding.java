/*
 * Butter Knife binding for LoadingDialog: it finds the progress image and the tip text under a
 * source view and stores them in the dialog's fields. unbind nulls those fields. There are no
 * listeners, so nothing else needs detaching.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.ivLoadingProgress = Utils.findRequiredViewAsType(source, R.id.iv_loading_progress, "field 'ivLoadingProgress'", ImageView.class);
    target.tvLoadingTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_tip, "field 'tvLoadingTip'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    // One-shot: a repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoadingProgress = null;
    target.tvLoadingTip = null;
  }
}
