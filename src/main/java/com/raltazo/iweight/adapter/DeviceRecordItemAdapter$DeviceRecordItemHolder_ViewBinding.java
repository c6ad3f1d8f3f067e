/*
 * Binds the five views of one user entry in a record's inner list (photo, weight value, weight
 * unit, body-fat value and name) to the holder's fields by id, and clears them on unbind. The
 * target is nulled before the fields, so a second unbind finds null and throws instead of running
 * twice.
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

public class DeviceRecordItemAdapter$DeviceRecordItemHolder_ViewBinding implements Unbinder {
  private DeviceRecordItemAdapter.DeviceRecordItemHolder target;

  @UiThread
  public DeviceRecordItemAdapter$DeviceRecordItemHolder_ViewBinding(
      DeviceRecordItemAdapter.DeviceRecordItemHolder target, View source) {
    this.target = target;

    // Each lookup throws if the item layout has no view with the id or the view is not of the
    // given type. The photo is read only as an ImageView, whatever subclass the layout uses.
    target.itemCivDeviceRecordPhoto = Utils.findRequiredViewAsType(source, R.id.item_civ_device_record_photo, "field 'itemCivDeviceRecordPhoto'", ImageView.class);
    target.itemTvDeviceRecordWeightValue = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_weight_value, "field 'itemTvDeviceRecordWeightValue'", TextView.class);
    target.itemTvDeviceRecordWeightUnit = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_weight_unit, "field 'itemTvDeviceRecordWeightUnit'", TextView.class);
    target.itemTvDeviceRecordBfrValue = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_bfr_value, "field 'itemTvDeviceRecordBfrValue'", TextView.class);
    target.itemTvDeviceRecordName = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_name, "field 'itemTvDeviceRecordName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecordItemAdapter.DeviceRecordItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCivDeviceRecordPhoto = null;
    target.itemTvDeviceRecordWeightValue = null;
    target.itemTvDeviceRecordWeightUnit = null;
    target.itemTvDeviceRecordBfrValue = null;
    target.itemTvDeviceRecordName = null;
  }
}
