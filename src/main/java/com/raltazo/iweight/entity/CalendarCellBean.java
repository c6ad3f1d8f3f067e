/*
 * Pairs one calendar date with the list of UserInfos records shown for it. The setters store the
 * given objects themselves, so later changes to the list show through the getter.
 */
package com.raltazo.iweight.entity;

import java.util.ArrayList;
import java.util.Date;

public class CalendarCellBean {

    private Date date;

    private ArrayList<UserInfos> userInfoList;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<UserInfos> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(ArrayList<UserInfos> userInfoList) {
        this.userInfoList = userInfoList;
    }


}
