/*
 * Public-field holder for one dated group row. Its type is TYPE_LIST or TYPE_HISTORY, and it
 * carries a child-item list and curve data.
 */
package com.raltazo.iweight.entity;

import java.util.List;

public class GroupItem {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_HISTORY = 1;

    public byte unit;
    public String date;
    public String time;

    public long id;

    public int type;

    public List<ChildItem> childrenItem;

    public List<HistoryCurveData> curveDataList;

}
