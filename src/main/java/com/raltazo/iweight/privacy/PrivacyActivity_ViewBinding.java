/*
 * Butter Knife binding for PrivacyActivity. The constructors look up the progress bar and WebView
 * by id and assign them to the activity's fields. unbind clears those fields, and a second unbind
 * throws IllegalStateException. The superclass binding runs first when binding and last when
 * unbinding.
 */
package com.raltazo.iweight.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class PrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PrivacyActivity target;

    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        // The one-argument form binds against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.pbPrivacy = Utils.findRequiredViewAsType(source, R.id.pb_privacy, "field 'pbPrivacy'", ProgressBar.class);
        target.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wv_privacy, "field 'wvPrivacy'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbPrivacy = null;
        target.wvPrivacy = null;

        super.unbind();
    }
}
