/*
 * Finds the four views of a device-list row by id and assigns them to the holder's fields, then
 * nulls them on unbind; a second unbind throws because the target reference is cleared first.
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

public class DeviceManageAdapter$DeviceManageHolder_ViewBinding implements Unbinder {
  private DeviceManageAdapter.DeviceManageHolder target;

  @UiThread
  public DeviceManageAdapter$DeviceManageHolder_ViewBinding(DeviceManageAdapter.DeviceManageHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the inflated layout lacks the id or the view there is not of the
    // requested type, so a layout change fails when the holder is created rather than when it is
    // filled.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    target.tvToBind = Utils.findRequiredViewAsType(source, R.id.tv_to_bind, "field 'tvToBind'", TextView.class);
    target.ivDeviceInfo = Utils.findRequiredViewAsType(source, R.id.iv_device_info, "field 'ivDeviceInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManageAdapter.DeviceManageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
    target.tvToBind = null;
    target.ivDeviceInfo = null;
  }
}
