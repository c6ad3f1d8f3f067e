/*
 * Wires the welcome screen's image, privacy text and agreement panel onto the activity and routes
 * agreement-button clicks to its onClick; unbind undoes all of it.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View btnAgreement;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.iv_welcome, "field 'ivWelcome'", ImageView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        // A plain View lookup with no type check, since the field is declared as View.
        target.rlPrivacy = Utils.findRequiredView(source, R.id.rl_agreement, "field 'rlPrivacy'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_agreement, "method 'onClick'");
        btnAgreement = view;
        // The debouncing listener drops extra clicks that arrive in the same frame before it calls
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWelcome = null;
        target.tvPrivacy = null;
        target.rlPrivacy = null;

        btnAgreement.setOnClickListener(null);
        btnAgreement = null;
    }
}
