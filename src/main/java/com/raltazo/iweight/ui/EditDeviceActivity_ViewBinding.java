/*
 * Connects EditDeviceActivity's two ConstraintLayout rows and routes clicks on the name row and on
 * the delete button to its onClick through ButterKnife's DebouncingOnClickListener, after the base
 * activity bindings. unbind nulls the fields, removes both listeners and then clears the base
 * bindings.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class EditDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditDeviceActivity target;

  /**
   * Both clicked views are kept so unbind can remove their listeners even after the activity
   * fields are cleared.
   */
  private View viewEditDeviceItemName;

  private View viewBtnEditDeviceDelete;

  public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditDeviceActivity_ViewBinding(EditDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout; the same
    // view then serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.edit_device_item_name, "field 'editDeviceItemName' and method 'onClick'");
    target.editDeviceItemName = Utils.castView(view, R.id.edit_device_item_name, "field 'editDeviceItemName'", ConstraintLayout.class);
    viewEditDeviceItemName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editDeviceItemAddress = Utils.findRequiredViewAsType(source, R.id.edit_device_item_address, "field 'editDeviceItemAddress'", ConstraintLayout.class);
    // The delete button gets only a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_edit_device_delete, "method 'onClick'");
    viewBtnEditDeviceDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditDeviceActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeviceItemName = null;
    target.editDeviceItemAddress = null;

    // Removing the listeners keeps the views from calling back into an activity that has been
    // unbound.
    viewEditDeviceItemName.setOnClickListener(null);
    viewEditDeviceItemName = null;
    viewBtnEditDeviceDelete.setOnClickListener(null);
    viewBtnEditDeviceDelete = null;

    super.unbind();
  }
}
