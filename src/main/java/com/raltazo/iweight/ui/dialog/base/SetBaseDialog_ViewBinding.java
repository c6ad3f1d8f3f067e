/*
 * Fills SetBaseDialog's annotated fields from its layout and wires both buttons to its onClick;
 * unbind undoes all of it. Every view is looked up as required, so the constructor must run after
 * the content view is set. unbind may run only once.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SetBaseDialog_ViewBinding implements Unbinder {
  private SetBaseDialog target;

  private View cancelClickView;
  private View okClickView;

  @UiThread
  public SetBaseDialog_ViewBinding(SetBaseDialog target) {
    // The decor view is the root that gets searched, so the dialog must already have its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBaseDialog_ViewBinding(final SetBaseDialog target, View source) {
    this.target = target;

    // A missing view, or one of a different type, makes these lookups throw, and the quoted text
    // names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDialogTips = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tips, "field 'tvDialogTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // Kept so unbind can detach the listener.
    cancelClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run the
    // hook twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDialogTips = Utils.findRequiredViewAsType(source, R.id.et_dialog_tips, "field 'etDialogTips'", EditText.class);
  }

  @Override
  public void unbind() {
    SetBaseDialog target = this.target;
    // Clearing the bindings a second time is treated as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDialogTips = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.etDialogTips = null;

    // Removing the listeners stops later taps from reaching a dialog whose fields are now null.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
