/*
 * Binds a chart point, an android.graphics.Point with int coordinates, to the UserCodes record it
 * was drawn from. This lets the record behind each plotted point be found from the point.
 */
package com.raltazo.iweight.entity;

import android.graphics.Point;

public class LineChartValue {

    private Point point;
    private UserCodes userCodes;

    public LineChartValue(Point point, UserCodes userCodes) {
        this.point = point;
        this.userCodes = userCodes;
    }

    public LineChartValue() {
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public UserCodes getUserCodes() {
        return userCodes;
    }

    public void setUserCodes(UserCodes userCodes) {
        this.userCodes = userCodes;
    }

    @Override
    public String toString() {
        return "LineChartValue{" +
                "point=" + point +
                ", userCodes=" + userCodes.toString() +
                '}';
    }
}
