/*
 * Holds one displayed body-measurement entry: an id, an icon and a title held as ints, a value and
 * a unit as text, a state code and a selection flag. The constructor fixes every field except the
 * selection flag, which setSelected can change. The nested ChildType lists the int codes for the
 * kinds of entry.
 */
package com.raltazo.iweight.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChildItem {

    /**
     * 选中标志
     */
    private boolean isSelected;
    /**
     * 图标
     */
    private int icon;
    /**
     * 标题
     */
    private int title;
    /**
     * 值
     */
    private String value;
    /**
     * 单位
     */
    private String unit;
    /**
     * 状态
     */
    private int state;
    private int id;

    public ChildItem() {
    }

    /**
     * Argument order is id, icon, title, value, unit, state, selected. Icon, title and state are
     * all ints, so swapping them still compiles.
     */
    public ChildItem(int id, int icon, int title, String value, String unit, int state, boolean isSelected) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.state = state;
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getState() {
        return state;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time. Its constants are plain
     * ints from 0 (TYPE_ROM) to 19 (TYPE_WEIGHT), not an enum.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildType {
        int TYPE_ROM = 0;
        int TYPE_VWC = 1;
        int TYPE_BM = 2;
        int TYPE_BMR = 3;
        int TYPE_UVI = 4;
        int TYPE_SFR = 5;
        int TYPE_PP = 6;
        int TYPE_BODY_AGE = 7;
        int TYPE_STANDARD_WEIGHT = 8;
        int TYPE_WEIGHT_CONTROL = 9;
        int TYPE_BODY_FAT = 10;
        int TYPE_WEIGHT_WITHOUT_FAT = 11;
        int TYPE_MUSCLE_WEIGHT = 12;
        int TYPE_PROTEIN = 13;
        int TYPE_FAT_LEVEL = 14;
        int TYPE_BODY = 15;
        int TYPE_BODY_INDEX = 16;
        int TYPE_BMI = 17;
        int TYPE_BFR = 18;
        int TYPE_WEIGHT = 19;
    }
}
