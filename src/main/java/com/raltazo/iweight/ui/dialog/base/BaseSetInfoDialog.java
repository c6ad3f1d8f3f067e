/*
 * Template for bottom-docked "set info" dialogs. onCreate inflates a shared frame and asks the
 * subclass for its content through inflateContent. It places that content in the frame's container
 * and routes the frame's two buttons to onQuery and onCancel. Unlike its base, the dialog ends up
 * cancelable.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.raltazo.iweight.R;

public abstract class BaseSetInfoDialog extends BaseDialog {

    private ConstraintLayout clPopSetInfoContent;
    private Context context;

    public BaseSetInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_base_set_info);

        // initViews looks up views in the frame layout, so it must run after setContentView.
        initViews();

        ButterKnife.bind(this);

        // MATCH_PARENT is -1, so setLayoutParams gives full width, wrap-content height, bottom
        // gravity and the bottom animation.
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setCancelable(true);
    }

    private void initViews() {
        clPopSetInfoContent= (ConstraintLayout) findViewById(R.id.cl_pop_set_info_content);
        // inflateContent runs during onCreate, which happens after construction, so any subclass
        // fields it reads must be assigned in the subclass constructor.
        clPopSetInfoContent.addView(inflateContent(context,clPopSetInfoContent));

        TextView cancel = (TextView) findViewById(R.id.tv_pop_set_info_cancel);
        TextView query = (TextView) findViewById(R.id.tv_pop_set_info_query);

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQuery();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });


    }

    /**
     * Receives the frame's content container as the parent; the returned view is added to it by
     * the caller, so it must not already be attached.
     */
    protected abstract View inflateContent(Context context, ViewGroup container);

    protected abstract void onQuery();

    protected abstract void onCancel();
}
