/*
 * Base for pop-ups with a caller-supplied content area and a cancel/confirm button pair, and no
 * background resource. Subclasses inflate their own content into the shared container and receive
 * onQuery or onCancel when the matching text button is clicked. Neither click dismisses the pop-up
 * here, which leaves that to the hooks.
 */
package com.raltazo.iweight.ui.popupwindow.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltazo.iweight.R;

public abstract class BaseSetInfoPopWindow extends BasePopWindow {
    ConstraintLayout clPopSetInfoContent;
    TextView tvPopSetInfoCancel;
    TextView tvPopSetInfoQuery;

    public BaseSetInfoPopWindow(Context context) {
        super(context);
    }

    @Override
    protected int initBackground() {
        // A value of 0 tells BasePopWindow to skip setting a background on the content view.
        return 0;
    }

    @Override
    protected void initViews(View view, Context context) {

        clPopSetInfoContent = view.findViewById(R.id.cl_pop_set_info_content);
        // The returned view is added to the container right after this call, so it must not
        // already have a parent. That rules out inflating it with attachToRoot set to true.
        View contentView = inflateContent(context, clPopSetInfoContent);
        clPopSetInfoContent.addView(contentView);

        tvPopSetInfoCancel = view.findViewById(R.id.tv_pop_set_info_cancel);
        tvPopSetInfoQuery = view.findViewById(R.id.tv_pop_set_info_query);

        tvPopSetInfoQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuery();
            }
        });
        tvPopSetInfoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

    }


    @Override
    protected View inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_set_info, null);
        return view;
    }

    protected abstract View inflateContent(Context context, ViewGroup parent);

    protected abstract void onQuery();

    protected abstract void onCancel();

}
