/*
 * Butter Knife binder that looks up both wheel views by id in the dialog's decor view and assigns
 * them to SetTimeDialog's package-private fields. findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls the fields and throws on a second call.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.wheel.WheelView;

public class SetTimeDialog_ViewBinding implements Unbinder {
  private SetTimeDialog target;

  public SetTimeDialog_ViewBinding(SetTimeDialog target) {
    // getWindow() must already have its content so the decor view holds both wheels.
    this(target, target.getWindow().getDecorView());
  }

  public SetTimeDialog_ViewBinding(SetTimeDialog target, View source) {
    this.target = target;

    target.wvChangeTimeHour = Utils.findRequiredViewAsType(source, R.id.wv_change_time_hour, "field 'wvChangeTimeHour'", WheelView.class);
    target.wvChangeTimeMinute = Utils.findRequiredViewAsType(source, R.id.wv_change_time_minute, "field 'wvChangeTimeMinute'", WheelView.class);
  }

  @Override
  public void unbind() {
    SetTimeDialog target = this.target;
    // The target is cleared before the fields are, so any later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvChangeTimeHour = null;
    target.wvChangeTimeMinute = null;
  }
}
