/*
 * Mutable holder for a single curve point. Weight, date and time are stored as given with no
 * parsing, so sorting and unit handling fall to the caller.
 */
package com.raltazo.iweight.entity;

/**
 * One point of the home weight curve: weight in kg, date "yyyy/MM/dd" and time.
 */
public class HistoryCurveData {

    private float weight;
    private String date;
    private String time;

    public HistoryCurveData() {
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints all three fields, with date and time in quotes.
        return "HistoryCurveData{" +
                "weight=" + weight +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
