/*
 * Connects DeviceManageActivity's list and empty-state views to their layout ids, after the base
 * binder handles the shared views. unbind sets both fields to null and passes on to the base; a
 * second unbind throws IllegalStateException.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;
import com.raltazo.iweight.ui.customview.EmptyRecyclerView;

public class DeviceManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceManageActivity target;

  public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
    // With no view given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManageActivity_ViewBinding(DeviceManageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has another type, so the layout must contain both
    // ids.
    target.rvDeviceManage = Utils.findRequiredViewAsType(source, R.id.rv_base_manage, "field 'rvDeviceManage'", EmptyRecyclerView.class);
    target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'clEmptyView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DeviceManageActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceManage = null;
    target.clEmptyView = null;

    super.unbind();
  }
}
