/*
 * Wires the views of EnterManuallyActivity to its @BindView fields, and clears them again later.
 * The constructor looks up each id in the source view, checks its type and writes it into the
 * activity's field. unbind nulls those same fields and then lets the base binding clear its own. A
 * binding can be unbound only once.
 */
package com.raltazo.iweight.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;
import com.raltazo.iweight.ui.widget.MyTextHintImage;
import com.raltazo.iweight.ui.widget.RulerSelectView;

public class EnterManuallyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private EnterManuallyActivity target;

    public EnterManuallyActivity_ViewBinding(EnterManuallyActivity target) {
        // The one-argument form searches the window's decor view, so the whole activity layout is
        // the source.
        this(target, target.getWindow().getDecorView());
    }

    public EnterManuallyActivity_ViewBinding(EnterManuallyActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if an id is absent or its view is of another type, so the
        // layout must contain all eleven views.
        target.mLlEnterManuallyDate = Utils.findRequiredViewAsType(source, R.id.ll_enter_manually_date, "field 'mLlEnterManuallyDate'", MyTextHintImage.class);
        target.mLlEnterManuallyTime = Utils.findRequiredViewAsType(source, R.id.ll_enter_manually_time, "field 'mLlEnterManuallyTime'", MyTextHintImage.class);
        target.mRulerWeight = Utils.findRequiredViewAsType(source, R.id.ruler_weight, "field 'mRulerWeight'", RulerSelectView.class);
        target.mTvBfrHint = Utils.findRequiredViewAsType(source, R.id.tv_bfr_hint, "field 'mTvBfrHint'", TextView.class);
        target.mImgAddBfr = Utils.findRequiredViewAsType(source, R.id.img_add_bfr, "field 'mImgAddBfr'", ImageView.class);
        target.mRulerBfr = Utils.findRequiredViewAsType(source, R.id.ruler_bfr, "field 'mRulerBfr'", RulerSelectView.class);
        target.mTvEnterManuallyOk = Utils.findRequiredViewAsType(source, R.id.tv_enter_manually_ok, "field 'mTvEnterManuallyOk'", TextView.class);
        target.mTvWeightShow = Utils.findRequiredViewAsType(source, R.id.tv_weight_show, "field 'mTvWeightShow'", TextView.class);
        target.mTvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'mTvWeightUnit'", TextView.class);
        target.mTvBfrShow = Utils.findRequiredViewAsType(source, R.id.tv_bfr_show, "field 'mTvBfrShow'", TextView.class);
        target.mTvBfrUnit = Utils.findRequiredViewAsType(source, R.id.tv_bfr_unit, "field 'mTvBfrUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        EnterManuallyActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEnterManuallyDate = null;
        target.mLlEnterManuallyTime = null;
        target.mRulerWeight = null;
        target.mTvBfrHint = null;
        target.mImgAddBfr = null;
        target.mRulerBfr = null;
        target.mTvEnterManuallyOk = null;
        target.mTvWeightShow = null;
        target.mTvWeightUnit = null;
        target.mTvBfrShow = null;
        target.mTvBfrUnit = null;

        // The base class's bindings are released after this class's own fields.
        super.unbind();
    }
}
