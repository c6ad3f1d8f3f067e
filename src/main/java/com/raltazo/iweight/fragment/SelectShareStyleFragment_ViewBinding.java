/*
 * Connects a SelectShareStyleFragment to its inflated layout. The constructor looks up the back
 * button, four style images and the title text in the source view and stores them into the
 * fragment's fields. It sends clicks on the back button and the four images to the fragment's
 * single onClick. unbind reverses this and may run only once per binding.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SelectShareStyleFragment_ViewBinding implements Unbinder {
    private SelectShareStyleFragment target;

    /**
     * The five clickable views are kept here so unbind can detach their listeners after the
     * fragment's own fields have been set to null.
     */
    private View view7f090144;
    private View view7f090204;
    private View view7f090206;
    private View view7f090209;
    private View view7f09020b;

    public SelectShareStyleFragment_ViewBinding(final SelectShareStyleFragment target, View source) {
        this.target = target;

        View view;
        // View binding ID: ll_actionbar_back, field type: View.
        view = Utils.findRequiredView(source, R.id.ll_actionbar_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = view;
        view7f090144 = view;
        // DebouncingOnClickListener drops rapid repeat clicks; every clickable view forwards to
        // the same target.onClick, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // View binding ID: share_style1, field type: ImageView.
        view = Utils.findRequiredView(source, R.id.share_style1, "field 'style1' and method 'onClick'");
        // castView checks that the found view really is an ImageView before it is assigned, so a
        // mismatched layout fails with the field name in the message instead of a bare cast error.
        target.style1 = Utils.castView(view, R.id.share_style1, "field 'style1'", ImageView.class);
        view7f090204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // View binding ID: share_style2, field type: ImageView.
        view = Utils.findRequiredView(source, R.id.share_style2, "field 'style2' and method 'onClick'");
        target.style2 = Utils.castView(view, R.id.share_style2, "field 'style2'", ImageView.class);
        view7f090206 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // View binding ID: share_style3, field type: ImageView.
        view = Utils.findRequiredView(source, R.id.share_style3, "field 'style3' and method 'onClick'");
        target.style3 = Utils.castView(view, R.id.share_style3, "field 'style3'", ImageView.class);
        view7f090209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // View binding ID: share_style4, field type: ImageView.
        view = Utils.findRequiredView(source, R.id.share_style4, "field 'style4' and method 'onClick'");
        target.style4 = Utils.castView(view, R.id.share_style4, "field 'style4'", ImageView.class);
        view7f09020b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // View binding ID: actionbar_title, field type: TextView.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectShareStyleFragment target = this.target;
        // A null target means unbind already ran; a second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.backBtn = null;
        target.style1 = null;
        target.style2 = null;
        target.style3 = null;
        target.style4 = null;
        target.titleTv = null;

        // The anonymous listeners hold the constructor's target parameter, so the fragment stays
        // reachable from these views until their listeners are removed; clearing the fields above
        // is not enough on its own.
        view7f090144.setOnClickListener(null);
        view7f090144 = null;
        view7f090204.setOnClickListener(null);
        view7f090204 = null;
        view7f090206.setOnClickListener(null);
        view7f090206 = null;
        view7f090209.setOnClickListener(null);
        view7f090209 = null;
        view7f09020b.setOnClickListener(null);
        view7f09020b = null;
    }
}
