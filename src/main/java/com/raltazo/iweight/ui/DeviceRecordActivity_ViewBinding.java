/*
 * Binds the RecyclerView with id rv_device_record into DeviceRecordActivity's rvDeviceRecord field
 * through ButterKnife, after the base activity's own bindings, and clears that field again on
 * unbind.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class DeviceRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceRecordActivity target;

  public DeviceRecordActivity_ViewBinding(DeviceRecordActivity target) {
    // With no root view given, the lookup starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceRecordActivity_ViewBinding(DeviceRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvDeviceRecord = Utils.findRequiredViewAsType(source, R.id.rv_device_record, "field 'rvDeviceRecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceRecordActivity target = this.target;
    // Unbinding works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceRecord = null;

    super.unbind();
  }
}
