/*
 * Binds the user picker dialog: it finds the list view and wires the change button to the dialog's
 * onClick, and unbind clears both. The one-argument constructor searches the window's decor view.
 */
package com.raltazo.iweight.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class FitChangeUserDialog_ViewBinding implements Unbinder {

    private FitChangeUserDialog target;

    private View viewBtnChange;

    public FitChangeUserDialog_ViewBinding(FitChangeUserDialog target) {
        // The decor view holds the content set in onCreate, so binding must come after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public FitChangeUserDialog_ViewBinding(final FitChangeUserDialog target, View source) {
        this.target = target;

        View view;
        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
        viewBtnChange = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that follow too soon after one it
        // has just handled, so a double tap does not report twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        FitChangeUserDialog target = this.target;
        // A second unbind throws, because target is cleared here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUserList = null;

        // Clearing the click listener stops the button from calling into the dialog after unbind.
        viewBtnChange.setOnClickListener(null);
        viewBtnChange = null;
    }
}
