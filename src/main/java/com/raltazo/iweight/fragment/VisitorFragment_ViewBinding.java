/*
 * Binds the eight view fields of a VisitorFragment to views found by id in the given root, after
 * the base binding has done its own work, and clears those fields again on unbind.
 * findRequiredViewAsType fails with a message naming the field if a view is missing or has the
 * wrong type.
 */
package com.raltazo.iweight.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class VisitorFragment_ViewBinding extends BaseFragment_ViewBinding
{
  /**
   * Kept only until unbind, which sets it to null so that a second unbind throws.
   */
  private VisitorFragment target;

  public VisitorFragment_ViewBinding(VisitorFragment target, View source)
  {
    super(target, source);
    this.target = target;
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.ivWeightingState = Utils.findRequiredViewAsType(source, R.id.iv_weighting_state, "field 'ivWeightingState'", ImageView.class);
    target.tvWeightData = Utils.findRequiredViewAsType(source, R.id.tv_weight_data, "field 'tvWeightData'", TextView.class);
    target.tvWeightStatus = Utils.findRequiredViewAsType(source, R.id.tv_weight_status, "field 'tvWeightStatus'", TextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);
    target.tvWeightTime = Utils.findRequiredViewAsType(source, R.id.tv_weight_time, "field 'tvWeightTime'", TextView.class);
    target.rvHomeHeader = Utils.findRequiredViewAsType(source, R.id.rv_home_header, "field 'rvHomeHeader'", RecyclerView.class);
    target.rvHomeFooter = Utils.findRequiredViewAsType(source, R.id.rv_home_footer, "field 'rvHomeFooter'", RecyclerView.class);
  }

  @Override
  public void unbind()
  {
    VisitorFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, which makes unbind a one-shot call.
    this.target = null;

    target.tvTemp = null;
    target.ivWeightingState = null;
    target.tvWeightData = null;
    target.tvWeightStatus = null;
    target.tvWeightUnit = null;
    target.tvWeightTime = null;
    target.rvHomeHeader = null;
    target.rvHomeFooter = null;

    // The base binding clears its fields last, after this class has cleared its own.
    super.unbind();
  }
}
