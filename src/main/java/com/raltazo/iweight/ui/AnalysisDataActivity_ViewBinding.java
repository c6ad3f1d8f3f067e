/*
 * Binds the ad view pager and its indicator layout into an AnalysisDataActivity's fields after the
 * base binding runs, and clears them on unbind. The one-argument constructor uses the window's
 * decor view as the root.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class AnalysisDataActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AnalysisDataActivity target;

  public AnalysisDataActivity_ViewBinding(AnalysisDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnalysisDataActivity_ViewBinding(AnalysisDataActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewpagerAd = Utils.findRequiredViewAsType(source, R.id.viewpager_ad, "field 'viewpagerAd'", ViewPager.class);
    target.viewPointsAd = Utils.findRequiredViewAsType(source, R.id.viewPoints_ad, "field 'viewPointsAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnalysisDataActivity target = this.target;
    // A second unbind throws because the target reference was already cleared; the fields are
    // nulled before the base unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerAd = null;
    target.viewPointsAd = null;

    super.unbind();
  }
}
