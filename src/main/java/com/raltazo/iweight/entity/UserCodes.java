/*
 * Ties a stored record id and its sync flag, held as a String, to a FatData measurement from the
 * library. LineChartValue uses it to lead a plotted point back to its measurement.
 */
package com.raltazo.iweight.entity;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

public class UserCodes {
    private int id;
    private String syncFlag;
    private FatData fatData;

    public UserCodes() {
    }

    /**
     * The third argument is stored as fatData, although toString labels it bodyFatData.
     */
    public UserCodes(int id, String syncFlag, FatData bodyFatData) {
        this.id = id;
        this.syncFlag = syncFlag;
        this.fatData = bodyFatData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(String syncFlag) {
        this.syncFlag = syncFlag;
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }

    @Override
    public String toString() {
        return "UserCodes{" +
                "id=" + id +
                ", syncFlag='" + syncFlag + '\'' +
                ", bodyFatData=" + fatData.toString() +
                '}';
    }
}
