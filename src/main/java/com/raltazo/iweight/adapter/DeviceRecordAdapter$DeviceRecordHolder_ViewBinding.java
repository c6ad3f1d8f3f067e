/*
 * Finds the record-time text and the nested swipe list of a record row by id and stores them in
 * the holder. unbind nulls both and throws if called again after the target is cleared.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;

public class DeviceRecordAdapter$DeviceRecordHolder_ViewBinding implements Unbinder {
  private DeviceRecordAdapter.DeviceRecordHolder target;

  @UiThread
  public DeviceRecordAdapter$DeviceRecordHolder_ViewBinding(
      DeviceRecordAdapter.DeviceRecordHolder target, View source) {
    this.target = target;

    target.itemTvDeviceRecordTime = Utils.findRequiredViewAsType(source, R.id.item_tv_device_record_time, "field 'itemTvDeviceRecordTime'", TextView.class);
    // The nested list must be a SwipeMenuListView, because the adapter installs a swipe menu and
    // its click listener on it.
    target.itemLvDeviceRecord = Utils.findRequiredViewAsType(source, R.id.item_lv_device_record, "field 'itemLvDeviceRecord'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRecordAdapter.DeviceRecordHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTvDeviceRecordTime = null;
    target.itemLvDeviceRecord = null;
  }
}
