/*
 * Groups the per-date pull records of one month under a month string.
 */
package com.raltazo.iweight.entity;

import java.util.ArrayList;

public class PullMessageInfoOfMonth {

    public String month;
    /**
     * Starts as an empty list, so the getter does not return null unless setPullMessageInfoOfDates
     * is given null.
     */
    public ArrayList<PullMessageInfoOfDate> pullMessageInfoOfDates = new ArrayList<PullMessageInfoOfDate>();

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<PullMessageInfoOfDate> getPullMessageInfoOfDates() {
        return pullMessageInfoOfDates;
    }

    public void setPullMessageInfoOfDates(ArrayList<PullMessageInfoOfDate> pullMessageInfoOfDates) {
        this.pullMessageInfoOfDates = pullMessageInfoOfDates;
    }

    /**
     * Appends one line per entry: the date, a hyphen, then its numbers value. With an empty list
     * the loop never runs and the result is null.
     */
    public String print(){
        String pullLog = null;
        for(int i=0; i<pullMessageInfoOfDates.size(); i++){
            String pull = pullMessageInfoOfDates.get(i).getDate()+"-"+pullMessageInfoOfDates.get(i).getNumbers();
            pullLog += "\n"+pull;
        }
        return pullLog;
    }
}
