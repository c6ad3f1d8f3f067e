/*
 * Builds a screen from a shared frame of toolbar, header area and content area, with subclasses
 * supplying the header and content views. onCreate inflates the frame, fills it through initView,
 * and only then binds the title text and app bar with ButterKnife. The setActTitle methods add a
 * back arrow that routes to onNavigationClick, and the setResultToActivity overloads return a user
 * or unit choice to the calling activity with RESULT_OK.
 */
package com.raltazo.iweight.ui.base;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;

/**
 * <p>
 * 默认界面: 标题栏，以及头部布局和内容布局两部分
 */

public abstract class BaseActivity extends BaseBleprofileActivity {
    @BindView(R.id.act_base_tv_title)
    TextView actBaseTvTitle;
    @BindView(R.id.app_bar_base_activity)
    protected AppBarLayout appbarBaseActivity;
    ConstraintLayout actBaseClHeader;
    ConstraintLayout actBaseClContent;
    Toolbar actBaseTl;

    /**
     * Public constant; nothing in this class reads it.
     */
    public static final String DEFAULT_DEVICE_NAME = "SWAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets the layout draw beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View baseView = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        setContentView(baseView);
        // initView runs before ButterKnife.bind, so actBaseTvTitle and appbarBaseActivity are
        // still unset while initHeaderLayout and initContentLayout run.
        initView();
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so this single entry replaces the app bar's
            // state-based elevation changes with one that holds baseView's elevation at 0.
            stateListAnimator.addState(new int[0],
                    ObjectAnimator.ofFloat(baseView, "elevation", 0));
            appbarBaseActivity.setStateListAnimator(stateListAnimator);
        }
    }

    private void initView() {
        actBaseTl = findViewById(R.id.act_base_tl);
        actBaseClHeader = findViewById(R.id.act_base_cl_header);
        actBaseClContent = findViewById(R.id.act_base_cl_content);

        // Cleared before the toolbar becomes the action bar so the activity label does not show;
        // titles go to actBaseTvTitle.
        actBaseTl.setTitle("");
        setSupportActionBar(actBaseTl);

        View headerView = initHeaderLayout(LayoutInflater.from(this), actBaseClHeader);
        // A null header or content view leaves that area empty.
        if (headerView != null)
            actBaseClHeader.addView(headerView);

        View contentView = initContentLayout(LayoutInflater.from(this), actBaseClContent);
        if (contentView != null)
            actBaseClContent.addView(contentView);
    }

    protected abstract View initHeaderLayout(LayoutInflater inflater, ViewGroup viewGroup);

    protected abstract View initContentLayout(LayoutInflater inflater, ViewGroup viewGroup);


    /**
     * Passing -1 keeps the current title text but still adds the back arrow.
     */
    protected void setActTitle(int id) {
        if (id != -1) {
            actBaseTvTitle.setText(id);
        }
        actBaseTl.setNavigationIcon(R.drawable.svg_back);
        actBaseTl.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick();
            }
        });
    }

    protected void setActTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            actBaseTvTitle.setText(title);
            // Selecting the TextView lets a marquee-style layout scroll long titles.
            actBaseTvTitle.setSelected(true);
        }
        actBaseTl.setNavigationIcon(R.drawable.svg_back);
        actBaseTl.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick();
            }
        });
    }

    /**
     * Sets the title without adding a navigation icon or click handler.
     */
    protected void setActTitleNotNav(int id) {
        actBaseTvTitle.setText(id);
    }

    protected void onNavigationClick() {
        finish();
    }

    protected void setResultToActivity(String accountRole, boolean deleteOperation) {
        Intent intent = new Intent();
        // "USER_INFO" holds a String here but a UserInfo in the next overload, so the receiver
        // must know which overload produced the result.
        intent.putExtra("USER_INFO", accountRole);
        intent.putExtra("USER_DELETED", deleteOperation);
        setResult(RESULT_OK, intent);
    }

    protected void setResultToActivity(UserInfo accountRole) {
        Intent intent = new Intent();
        intent.putExtra("USER_INFO", accountRole);
        setResult(RESULT_OK, intent);
    }
    protected void setResultToActivity(int unit) {
        Intent intent = new Intent();
        intent.putExtra("WEIGHT_UNIT", unit);
        setResult(RESULT_OK, intent);
    }

}
