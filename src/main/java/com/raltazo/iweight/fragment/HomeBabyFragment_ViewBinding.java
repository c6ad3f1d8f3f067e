/*
 * Binds the seven views of HomeBabyFragment to its fields after the base class binds its own
 * views, and unbind releases them again in reverse order, nulling them so the fragment no longer
 * holds them.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class HomeBabyFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HomeBabyFragment target;

    public HomeBabyFragment_ViewBinding(HomeBabyFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all seven views.
        target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
        target.tvStepTips = Utils.findRequiredViewAsType(source, R.id.tv_step_tips, "field 'tvStepTips'", TextView.class);
        target.tvBabyData = Utils.findRequiredViewAsType(source, R.id.tv_baby_data, "field 'tvBabyData'", TextView.class);
        target.tvDataUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_unit, "field 'tvDataUnit'", TextView.class);
        target.ivStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'ivStep'", ImageView.class);
        target.tvBabyWeightTips = Utils.findRequiredViewAsType(source, R.id.tv_baby_weight_tips, "field 'tvBabyWeightTips'", TextView.class);
        target.tvWeighFinish = Utils.findRequiredViewAsType(source, R.id.tv_weight_finish, "field 'tvWeighFinish'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeBabyFragment target = this.target;
        // A second unbind call throws, because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStep = null;
        target.tvStepTips = null;
        target.tvBabyData = null;
        target.tvDataUnit = null;
        target.ivStep = null;
        target.tvBabyWeightTips = null;
        target.tvWeighFinish = null;

        // Base bindings are released last, the reverse of the constructor's order.
        super.unbind();
    }
}
