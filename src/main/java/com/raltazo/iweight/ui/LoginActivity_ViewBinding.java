/*
 * Connects LoginActivity's annotated fields to views found under a root view and routes clicks on
 * seven views to its onClick. The one-argument constructor uses the activity window's decor view
 * as that root. Each required lookup fails when the id is missing or has the wrong type, and the
 * quoted field or method name appears in the message. Views with listeners are kept in fields so
 * that unbind can detach those listeners and clear the activity's references; a second unbind
 * throws IllegalStateException.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which doubles as the already-cleared check.
     */
    private LoginActivity target;

    /**
     * This and the following view fields are kept only so that unbind can remove their click
     * listeners.
     */
    private View viewTvRegiter;

    private View viewTvLogin;

    private View viewIvLoginClearAddress;

    private View viewIvLoginClearPassword;

    private View viewTvPasswordmode;

    private View viewBtnLoginRegister;

    private View viewTvLoginAttempt;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_regiter, "field 'tvRegiter' and method 'onClick'");
        target.tvRegiter = Utils.castView(view, R.id.tv_regiter, "field 'tvRegiter'", TextView.class);
        viewTvRegiter = view;
        // The debouncing listener filters rapid repeated clicks and forwards the view to
        // target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.etLoginAddress = Utils.findRequiredViewAsType(source, R.id.et_login_address, "field 'etLoginAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_clear_address, "field 'ivLoginClearAddress' and method 'onClick'");
        target.ivLoginClearAddress = Utils.castView(view, R.id.iv_login_clear_address, "field 'ivLoginClearAddress'", ImageView.class);
        viewIvLoginClearAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_clear_password, "field 'ivLoginClearPassword' and method 'onClick'");
        target.ivLoginClearPassword = Utils.castView(view, R.id.iv_login_clear_password, "field 'ivLoginClearPassword'", ImageView.class);
        viewIvLoginClearPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_passwordmode, "field 'tvPasswordmode' and method 'onClick'");
        target.tvPasswordmode = Utils.castView(view, R.id.tv_passwordmode, "field 'tvPasswordmode'", TextView.class);
        viewTvPasswordmode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister' and method 'onClick'");
        target.btnLoginRegister = Utils.castView(view, R.id.btn_login_register, "field 'btnLoginRegister'", Button.class);
        viewBtnLoginRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvThirdLogin = Utils.findRequiredViewAsType(source, R.id.rv_third_login, "field 'rvThirdLogin'", RecyclerView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        // Only the click handler is bound for tv_login_attempt; the activity has no field for that
        // view.
        view = Utils.findRequiredView(source, R.id.tv_login_attempt, "method 'onClick'");
        viewTvLoginAttempt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRegiter = null;
        target.tvLogin = null;
        target.etLoginAddress = null;
        target.ivLoginClearAddress = null;
        target.etLoginPassword = null;
        target.ivLoginClearPassword = null;
        target.tvPasswordmode = null;
        target.btnLoginRegister = null;
        target.rvThirdLogin = null;
        target.tvPrivacy = null;

        // Removing the listeners drops the anonymous classes that captured target, so the views no
        // longer refer to the activity.
        viewTvRegiter.setOnClickListener(null);
        viewTvRegiter = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
        viewIvLoginClearAddress.setOnClickListener(null);
        viewIvLoginClearAddress = null;
        viewIvLoginClearPassword.setOnClickListener(null);
        viewIvLoginClearPassword = null;
        viewTvPasswordmode.setOnClickListener(null);
        viewTvPasswordmode = null;
        viewBtnLoginRegister.setOnClickListener(null);
        viewBtnLoginRegister = null;
        viewTvLoginAttempt.setOnClickListener(null);
        viewTvLoginAttempt = null;
    }
}
