/*
 * Shows a wheel picker dialog for a weight target and reports the chosen value through
 * OnTargetChangedListener when it is confirmed. The unit passed to the constructor decides
 * everything: unit 0x02 inflates a two-wheel layout with separate stone and pound wheels, and any
 * other unit inflates a single wheel whose upper bound depends on the unit. setData runs from
 * onCreate and wires whichever wheels exist. onQuery then picks the callback by checking which
 * wheel fields setData assigned.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.wheel.OnWheelChangedListener;
import com.raltazo.iweight.wheel.OnWheelScrollListener;
import com.raltazo.iweight.wheel.WheelView;

public class SetTargetDialog extends BaseSetInfoDialog {

    private Context mContext;
    private OnTargetChangedListener listener;
    /**
     * Read by inflateContent, setData and onQuery, so all three must agree on which layout and
     * which wheels are in use.
     */
    private byte unit;
    private int target;
    /**
     * Only the five-argument constructor sets these; with unit 2 and the other constructor, both
     * wheels start at 0.
     */
    private int targetSt, targetLb;

    @Override
    protected View inflateContent(Context context, ViewGroup viewGroup) {
        // The 0x02 layout has to contain wv_st, wv_lb and their labels, because setData looks
        // those ids up in the same case.
        if (
                unit == 0x02) {
            return LayoutInflater.from(context).inflate(R.layout.dialog_set_target_st, viewGroup, false);
        }
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_target, viewGroup, false);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onQuery() {
        dismiss();
        // Only one of the two branches can fire: setData assigns wvChangeTarget for a single-wheel
        // unit and wvSt/wvLb for unit 2, and leaves the others null.
        if (wvChangeTarget != null) {
            listener.onTargetChanged(wvChangeTarget.getCurrentItem(), unit);
        }
        if (wvSt != null && wvLb != null) {
            listener.onTargetStChanged(wvSt.getCurrentItem(), wvLb.getCurrentItem());
        }
    }

    /**
     * Single-wheel form, where target is both the wheel's starting index and the value reported
     * later.
     */
    public SetTargetDialog(Context context, int target, OnTargetChangedListener listener, byte unit) {
        super(context);
        this.mContext = context;
        this.unit = unit;
        this.target = target;
        this.listener = listener;
    }

    /**
     * Stone/pound form; target stays 0 and is unused, because unit 2 never builds the single
     * wheel.
     */
    public SetTargetDialog(Context context, int targetSt, int targetLb, OnTargetChangedListener listener, byte unit) {
        super(context);
        this.mContext = context;
        this.unit = unit;
        this.targetSt = targetSt;
        this.targetLb = targetLb;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData finds views by id, so it runs after super.onCreate.
        setData();
    }

    private void setData() {
        int t = target;
        // Upper bound of the wheel depends on the weight unit
        int max;
        // For example, unit 3 gives a single wheel from 0 to 360; unit 2 uses 28 only for the
        // stone wheel.
        if (unit == 3) {
            max = 360;
        } else if (unit == 1) {
            max = 397;
        } else if (unit == 2) {
            max = 28;
        } else {
            max = 180;
        }

        if (unit == 2) {
            ((TextView)findViewById(R.id.tv_dialog_set_target_st)).setText(getContext().getString(R.string.st));
            ((TextView)findViewById(R.id.tv_dialog_set_target_lb)).setText(getContext().getString(R.string.lb));

            wvSt = findViewById(R.id.wv_st);
            // The adapter covers 0..max, so a wheel index maps directly to a whole-number value,
            // and setCurrentItem(targetSt) selects that value.
            final WheelTextAdapter stAdapter = new WheelTextAdapter(mContext, targetSt, R.color.black_light, R.color.gray
                    , 0, max);
            wvSt.setViewAdapter(stAdapter);
            wvSt.setVisibleItems(5);
            wvSt.setCurrentItem(targetSt);
            // The change and scroll-finished listeners both pass the centred item's text to
            // setTextSize, so the styling follows both step changes and flings.
            wvSt.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) stAdapter.getItemText(wheel.getCurrentItem());
                    stAdapter.setTextSize(currentText);
                }
            });

            wvSt.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) stAdapter.getItemText(wheel.getCurrentItem());
                    stAdapter.setTextSize(currentText);
                }
            });

            // The same local is reused for the pound wheel, which spans 0..13 independently of the
            // stone wheel.
            max = 13;
            wvLb = findViewById(R.id.wv_lb);
            final WheelTextAdapter lbAdapter = new WheelTextAdapter(mContext, targetLb, R.color.black_light, R.color.gray
                    , 0, max);
            wvLb.setViewAdapter(lbAdapter);
            wvLb.setVisibleItems(5);
            wvLb.setCurrentItem(targetLb);
            wvLb.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) lbAdapter.getItemText(wheel.getCurrentItem());
                    lbAdapter.setTextSize(currentText);
                }
            });

            wvLb.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) lbAdapter.getItemText(wheel.getCurrentItem());
                    lbAdapter.setTextSize(currentText);
                }
            });
        } else {
            ((TextView) findViewById(R.id.tv_target_unit)).setText(DataUtils.getWeiUnitStr(getContext(), unit));

            wvChangeTarget = findViewById(R.id.wv_change_target);
            final WheelTextAdapter adapter = new WheelTextAdapter(mContext, t, R.color.black_light, R.color.gray
                    , 0, max);
            wvChangeTarget.setViewAdapter(adapter);
            wvChangeTarget.setVisibleItems(5);
            wvChangeTarget.setCurrentItem(t);
            // Only the single wheel wraps around; the stone and pound wheels stop at their ends.
            wvChangeTarget.setCyclic(true);
            wvChangeTarget.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                    adapter.setTextSize(currentText);
                }
            });

            wvChangeTarget.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                    adapter.setTextSize(currentText);
                }
            });
        }
    }

    /**
     * onTargetChanged serves single-wheel units and onTargetStChanged serves unit 2; each value is
     * the wheel's current index.
     */
    public interface OnTargetChangedListener {
        void onTargetChanged(int newTarget, byte unit);

        void onTargetStChanged(int newTargetSt, int newTargetLb);
    }

    /**
     * These are null until setData runs, and their null state is how onQuery tells the layouts
     * apart.
     */
    private WheelView wvChangeTarget, wvSt, wvLb;

}
