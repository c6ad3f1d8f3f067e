/*
 * Binds the user-management list from the layout onto its activity, on top of the bindings the
 * base activity binding sets up, and clears it again on unbind.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class UserManageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UserManageActivity target;

    public UserManageActivity_ViewBinding(UserManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserManageActivity_ViewBinding(UserManageActivity target, View source) {
        super(target, source);

        this.target = target;

        // Binding fails at once if the layout has no view with this id or the view is not a
        // RecyclerView.
        target.rvUserManage = Utils.findRequiredViewAsType(source, R.id.rv_base_manage, "field 'rvUserManage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This class's field is cleared before the base unbind, so both levels drop their
        // references.
        target.rvUserManage = null;

        super.unbind();
    }
}
