package com.raltazo.iweight.entity;

/**
 * Pull records of one date: the date and how many records were pulled for it.
 */
public class PullMessageInfoOfDate {

    /**
     * Public fields as well as accessors; both reach the same values.
     */
    public String date;
    public int numbers;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
