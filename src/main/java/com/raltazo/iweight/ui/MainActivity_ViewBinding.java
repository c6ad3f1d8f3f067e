/*
 * Binds MainActivity's mainNav field to the required bottom navigation view, by default from the
 * window's decor view. unbind clears the field and throws IllegalStateException if it is called
 * again.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Fails when main_nav is absent or is not a BottomNavigationView.
        target.mainNav = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'mainNav'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainNav = null;
    }
}
