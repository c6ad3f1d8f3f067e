/*
 * Binds HomeAdultFragment's views: a temperature text, four weight texts (value, status, unit,
 * time), header and footer lists, a sport-mode icon, and a weighing-state icon. Debounced clicks
 * on the weighing-state icon go to the fragment's onClick. unbind clears the fields and the one
 * listener, then releases the base bindings. Calling unbind again throws IllegalStateException
 * because target is already null.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class HomeAdultFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HomeAdultFragment target;
    /**
     * Kept only so unbind can detach the listener from the weighing-state icon.
     */
    private View view2131296420;

    public HomeAdultFragment_ViewBinding(final HomeAdultFragment homeAdultFragment, View view) {
        super(homeAdultFragment, view);
        this.target = homeAdultFragment;
        // Every lookup is required: an absent view or a wrong type throws, with the quoted field
        // name in the message.
        homeAdultFragment.tvTemp = Utils.findRequiredViewAsType(view, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        // The weighing-state view is fetched once and then both cast for the field and kept for
        // its listener, since both need the same reference.
        View weightingStateView = Utils.findRequiredView(view, R.id.iv_weighting_state, "field 'ivWeightingState' and method 'onClick'");
        homeAdultFragment.ivWeightingState = Utils.castView(weightingStateView, R.id.iv_weighting_state, "field 'ivWeightingState'", ImageView.class);
        this.view2131296420 = weightingStateView;
        // Rapid repeat clicks are dropped, and the clicked view is passed on so the fragment's
        // onClick can tell which view fired.
        weightingStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                homeAdultFragment.onClick(clicked);
            }
        });
        homeAdultFragment.tvWeightData = Utils.findRequiredViewAsType(view, R.id.tv_weight_data, "field 'tvWeightData'", TextView.class);
        homeAdultFragment.tvWeightStatus = Utils.findRequiredViewAsType(view, R.id.tv_weight_status, "field 'tvWeightStatus'", TextView.class);
        homeAdultFragment.tvWeightUnit = Utils.findRequiredViewAsType(view, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
        homeAdultFragment.tvWeightTime = Utils.findRequiredViewAsType(view, R.id.tv_weight_time, "field 'tvWeightTime'", TextView.class);
        homeAdultFragment.rvHomeHeader = Utils.findRequiredViewAsType(view, R.id.rv_home_header, "field 'rvHomeHeader'", RecyclerView.class);
        homeAdultFragment.rvHomeFooter = Utils.findRequiredViewAsType(view, R.id.rv_home_footer, "field 'rvHomeFooter'", RecyclerView.class);
        homeAdultFragment.ivSportMode = Utils.findRequiredViewAsType(view, R.id.sport_mode_icon_iv, "field 'ivSportMode'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeAdultFragment homeAdultFragment = this.target;
        // The first call sets target to null, so any later call skips this block and reaches the
        // throw below.
        if (homeAdultFragment != null) {
            this.target = null;
            homeAdultFragment.tvTemp = null;
            homeAdultFragment.ivWeightingState = null;
            homeAdultFragment.tvWeightData = null;
            homeAdultFragment.tvWeightStatus = null;
            homeAdultFragment.tvWeightUnit = null;
            homeAdultFragment.tvWeightTime = null;
            homeAdultFragment.rvHomeHeader = null;
            homeAdultFragment.rvHomeFooter = null;
            homeAdultFragment.ivSportMode = null;
            // Removing the listener drops the view's reference to the fragment.
            this.view2131296420.setOnClickListener(null);
            this.view2131296420 = null;
            // Base bindings are released only after this class's own fields.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
