/*
 * Connects a HomeFooterAdapter.FooterHistoryHolder to the history row's views. The constructor
 * fills the icon, title, time, curve and value fields from the inflated row, and unbind clears
 * them so the holder no longer keeps the views.
 */
package com.raltazo.iweight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.HistoryCurveView;

public class HomeFooterAdapter$FooterHistoryHolder_ViewBinding implements Unbinder {
  private HomeFooterAdapter.FooterHistoryHolder target;

  public HomeFooterAdapter$FooterHistoryHolder_ViewBinding(HomeFooterAdapter.FooterHistoryHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.ivFooterIcon = Utils.findRequiredViewAsType(source, R.id.iv_footer_icon, "field 'ivFooterIcon'", ImageView.class);
    target.tvFooterTitle = Utils.findRequiredViewAsType(source, R.id.tv_footer_title, "field 'tvFooterTitle'", TextView.class);
    target.tvFooterTime = Utils.findRequiredViewAsType(source, R.id.tv_footer_time, "field 'tvFooterTime'", TextView.class);
    target.hcvWeight = Utils.findRequiredViewAsType(source, R.id.hcv_weight, "field 'hcvWeight'", HistoryCurveView.class);
    target.tvFooterValue = Utils.findRequiredViewAsType(source, R.id.tv_footer_value, "field 'tvFooterValue'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFooterAdapter.FooterHistoryHolder target = this.target;
    // Clearing target before the fields makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFooterIcon = null;
    target.tvFooterTitle = null;
    target.tvFooterTime = null;
    target.hcvWeight = null;
    target.tvFooterValue = null;
  }
}
