/*
 * Builds either one cm wheel or a feet wheel and an inch wheel, depending on unit, each started
 * inside its range. On confirm it reads the wheel positions directly instead of tracking them in
 * fields. inflateContent and setData must branch on the same unit, since setData looks up view ids
 * from the layout chosen there.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.WheelTextAdapter;
import com.raltazo.iweight.ui.dialog.base.BaseSetInfoDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.wheel.OnWheelChangedListener;
import com.raltazo.iweight.wheel.OnWheelScrollListener;
import com.raltazo.iweight.wheel.WheelView;

/**
 * Dialog for picking a height given in cm: one cm wheel for height unit 0, or feet and inch
 * wheels for height unit 1 (DataUtils.initHeightUnit), answering onHeightChanged(cm) or
 * onHeightInchChanged(feet, inch).
 */
public class SetHeightDialog extends BaseSetInfoDialog {
    /**
     * The cm wheel shows 30 to 220; its item index is cm - 30.
     */
    private static final int MIN_CM = 30;
    private static final int MAX_CM = 220;
    private static final int MIN_FEET = 1;
    private static final int MAX_FEET = 7;

    private Context mContext;
    private OnHeightChangedListener listener;
    /**
     * The height is in cm for both units; for unit 1 it is converted with DataUtils.getHeightInch.
     */
    private int height;
    private int unit;

    private WheelView wvHeight, wvFeet, wvInch;

    public interface OnHeightChangedListener {
        void onHeightChanged(int newHeight);

        void onHeightInchChanged(int newHeight, int newHeightPort);
    }

    public SetHeightDialog(Context context, int height, OnHeightChangedListener listener, int unit) {
        super(context);
        this.mContext = context;
        this.height = height;
        this.listener = listener;
        this.unit = unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData();
    }

    @Override
    protected View inflateContent(Context context, ViewGroup container) {
        // Any unit other than 1 gets the cm layout.
        if (unit == 1) {
            return LayoutInflater.from(context).inflate(R.layout.dialog_set_height_inch, container, false);
        }
        return LayoutInflater.from(context).inflate(R.layout.dialog_set_height, container, false);
    }

    @Override
    protected void onQuery() {
        dismiss();
        if (unit == 1) {
            // Feet item 0 is 1 ft and the inch item equals the inches, so items 4 and 7 report 5
            // ft 7 in.
            listener.onHeightInchChanged(MIN_FEET + wvFeet.getCurrentItem(), wvInch.getCurrentItem());
        } else {
            // Item 140 reports 170 cm.
            listener.onHeightChanged(MIN_CM + wvHeight.getCurrentItem());
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    private void setData() {
        // Heights outside the wheels start on the nearest end.
        if (unit == 1) {
            int[] feetInch = DataUtils.getHeightInch(height);
            // Rounding can give 12 inches, which is the next foot.
            if (feetInch[1] == 12) {
                feetInch[0]++;
                feetInch[1] = 0;
            }
            // Feet are kept within 1 to 7, so the wheel index feet - 1 runs from 0 to 6.
            int feet = Math.max(MIN_FEET, Math.min(feetInch[0], MAX_FEET));
            wvFeet = findViewById(R.id.wv_height_feet);
            wvInch = findViewById(R.id.wv_height_inch);
            setWheel(wvFeet, feet - MIN_FEET, MIN_FEET, MAX_FEET);
            setWheel(wvInch, feetInch[1], 0, 11);
        } else {
            // 250 starts at 220 and 0 starts at 30.
            int cm = Math.max(MIN_CM, Math.min(height, MAX_CM));
            wvHeight = findViewById(R.id.wv_height);
            setWheel(wvHeight, cm - MIN_CM, MIN_CM, MAX_CM);
        }
    }

    private void setWheel(WheelView wheelView, int current, int min, int max) {
        // Declared final so both listeners below can use it. Each wheel gets its own adapter.
        final WheelTextAdapter adapter = new WheelTextAdapter(mContext, current, R.color.black_light, R.color.gray,
                min, max);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(current);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Restyles on every change as well as when scrolling ends, so the highlight
                // follows the wheel while it moves.
                adapter.setTextSize((String) adapter.getItemText(wheel.getCurrentItem()));
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                adapter.setTextSize((String) adapter.getItemText(wheel.getCurrentItem()));
            }
        });
    }
}
