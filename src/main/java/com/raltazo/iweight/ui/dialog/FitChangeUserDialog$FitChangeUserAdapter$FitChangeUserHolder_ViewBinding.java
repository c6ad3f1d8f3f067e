/*
 * Binds the views of one row holder in the user picker. The constructor finds the photo and name
 * views in the row view and stores them in the holder's fields. unbind clears those fields and can
 * be called only once.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class FitChangeUserDialog$FitChangeUserAdapter$FitChangeUserHolder_ViewBinding implements Unbinder {

    private FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target;

    public FitChangeUserDialog$FitChangeUserAdapter$FitChangeUserHolder_ViewBinding(FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type; the quoted text names the field in that error.
        target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'civUserPhoto'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civUserPhoto = null;
        target.tvUserName = null;
    }
}
