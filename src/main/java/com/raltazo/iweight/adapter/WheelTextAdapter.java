/*
 * Supplies the items of a wheel picker, either from a string list or as the integers minValue
 * through maxValue. The constructor hands the base class the item layout, text view id, current
 * index, size resources and colors; setTextSize then restyles the views from getTestViews,
 * enlarging and coloring the one whose text equals the given item and shrinking the rest.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 滑轮数据适配器
 */

public class WheelTextAdapter extends AbstractWheelTextAdapter {
    ArrayList<String> list;
    // text size
    private static int maxTextSize = R.dimen.skin_max_size;
    private static int minTextSize = R.dimen.skin_min_size;
    /**
     * Color resource ids; the caller's values replace these defaults and are passed to getColor,
     * so callers pass ids, not color values.
     */
    private int currentColor = R.color.theme_color;
    private int color = R.color.theme_color_30;

    /**
     * With no list and the default range there is one item, the text 0.
     */
    private int minValue = 0;
    private int maxValue = 0;

    public WheelTextAdapter(Context context, int current, int currentColor, int otherColor) {
        super(context, R.layout.item_birth_year, 0, current, maxTextSize, minTextSize, currentColor, otherColor);
        this.currentColor = currentColor;
        this.color = otherColor;
        setItemTextResource(R.id.tempValue);
    }

    public WheelTextAdapter(Context context, ArrayList<String> list, int current, int currentColor, int otherColor) {
        this(context, current, currentColor, otherColor);
        this.list = list;
    }

    // 数值范围 minValue..maxValue
    public WheelTextAdapter(Context context, int current, int currentColor, int otherColor, int minValue, int maxValue) {
        this(context, current, currentColor, otherColor);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // A list takes priority over the range; a range of 1 to 12 gives 12 items.
        return list != null ? list.size() : (maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (list != null) {
            return "" + list.get(index) ;
        } else {
            // Index 3 with minValue 1 gives 4; indexes outside the range give null.
            if (index >= 0 && index < getItemsCount()) {
                return Integer.toString(minValue + index);
            }
            return null;
        }
    }

    public void setTextSize(String curriteItemText) {
        ArrayList<View> arrayList = getTestViews();
        int size = arrayList.size();
        TextView textView;
        for (int i = 0; i < size; i++) {
            textView = (TextView) arrayList.get(i);
            if (curriteItemText.equals(textView.getText().toString())) {
                // The size is read in pixels and passed through px2sp because setTextSize is told
                // the unit is sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UtilsSundry.px2sp(context, context.getResources().getDimension(maxTextSize)));
                textView.setTextColor(context.getResources().getColor(currentColor));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UtilsSundry.px2sp(context, context.getResources().getDimension(minTextSize)));
                textView.setTextColor(context.getResources().getColor(color));
            }
        }
    }
}
