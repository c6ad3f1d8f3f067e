/*
 * Butter Knife binding for GuideDialog: it finds the photo view and the confirm button under a
 * source view, stores them in the dialog's fields and routes button clicks to the dialog's
 * onClick. unbind undoes all of this and may be called only once.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class GuideDialog_ViewBinding implements Unbinder {
  private GuideDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnGotItView;

  public GuideDialog_ViewBinding(GuideDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public GuideDialog_ViewBinding(final GuideDialog target, View source) {
    this.target = target;

    View view;
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'civUserPhoto'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_got_it, "field 'btnGotIt' and method 'onClick'");
    target.btnGotIt = Utils.castView(view, R.id.btn_got_it, "field 'btnGotIt'", Button.class);
    btnGotItView = view;
    // The debouncing listener drops clicks that arrive before it re-enables, so a fast double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideDialog target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civUserPhoto = null;
    target.btnGotIt = null;

    // Removing the listener keeps the button from calling back into the dialog after unbinding.
    btnGotItView.setOnClickListener(null);
    btnGotItView = null;
  }
}
