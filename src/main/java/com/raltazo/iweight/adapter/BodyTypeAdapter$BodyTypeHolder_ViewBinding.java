/*
 * Binds a body-type cell holder's image and label views by id from the cell view, and releases
 * both fields on unbind.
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

public class BodyTypeAdapter$BodyTypeHolder_ViewBinding implements Unbinder {
  private BodyTypeAdapter.BodyTypeHolder target;

  @UiThread
  public BodyTypeAdapter$BodyTypeHolder_ViewBinding(BodyTypeAdapter.BodyTypeHolder target,
      View source) {
    this.target = target;

    // Throws if either id is missing from the source view or has the wrong type.
    target.ivBodyType = Utils.findRequiredViewAsType(source, R.id.iv_body_type, "field 'ivBodyType'", ImageView.class);
    target.tvBodyType = Utils.findRequiredViewAsType(source, R.id.tv_body_type, "field 'tvBodyType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyTypeAdapter.BodyTypeHolder target = this.target;
    // A second unbind finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBodyType = null;
    target.tvBodyType = null;
  }
}
