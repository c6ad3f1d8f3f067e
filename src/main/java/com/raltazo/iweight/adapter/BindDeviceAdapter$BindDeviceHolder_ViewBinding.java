/*
 * Binds a device row holder's name, address and indicator views by id from the row view, and sets
 * all three fields back to null when unbound.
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

public class BindDeviceAdapter$BindDeviceHolder_ViewBinding implements Unbinder {
  private BindDeviceAdapter.BindDeviceHolder target;

  @UiThread
  public BindDeviceAdapter$BindDeviceHolder_ViewBinding(BindDeviceAdapter.BindDeviceHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row view or the view has another
    // type; the quoted text names the field in that error.
    target.tvBindDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_name, "field 'tvBindDeviceName'", TextView.class);
    target.tvBindDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_bind_device_address, "field 'tvBindDeviceAddress'", TextView.class);
    target.ivIsLight = Utils.findRequiredViewAsType(source, R.id.iv_is_light, "field 'ivIsLight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceAdapter.BindDeviceHolder target = this.target;
    // A binding can be cleared once; after that the target is null and another unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindDeviceName = null;
    target.tvBindDeviceAddress = null;
    target.ivIsLight = null;
  }
}
