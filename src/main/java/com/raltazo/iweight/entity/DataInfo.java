/*
 * Plain holder for one measurement row. It is a mutable bean: the empty constructor lets callers
 * fill it field by field, and the full constructor sets all twenty fields at once. Getters and
 * setters hold no logic, so nothing checks ranges, units or nulls. toString prints every field for
 * logging.
 */
package com.raltazo.iweight.entity;

/**
 * One measurement not yet uploaded (syncflag 0), read from the user's data table tablename.
 */
public class DataInfo {

    /**
     * Row id as given by the caller. It is 0 until set, since the empty constructor leaves every
     * field at its default.
     */
    private int id;
    /**
     * Date and time are stored as plain strings with no format check; both are null until set.
     */
    private String date;
    private String time;
    /**
     * weekname and weekserial are plain ints with no range check, and both read 0 when unset.
     */
    private int weekname;
    private int weekserial;
    private float weight;
    private float bmi;
    private String username;
    private String tablename;
    /**
     * Height is an int, unlike the float measurements, so a fractional height is cut off by the
     * caller's cast before it is stored.
     */
    private int height;
    /**
     * The floats from bfr through adc are stored exactly as passed, with no unit conversion. An
     * unset one reads 0.0f, which looks the same as a measured zero.
     */
    private float bfr;
    private float sfr;
    private float uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private float bodyage;
    private float pp;
    private float adc;

    /**
     * Numbers start at 0 and strings at null; callers fill the fields through the setters.
     */
    public DataInfo() {
    }

    /**
     * Parameters follow the field declaration order. Many neighbouring ones share the float type,
     * so swapping two arguments still compiles, and callers must match this order exactly.
     */
    public DataInfo(int id, String date, String time, int weekname, int weekserial, float weight, float bmi, String username, String tablename, int height, float bfr, float sfr, float uvi, float rom, float bmr, float bm, float vwc, float bodyage, float pp, float adc) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.weekname = weekname;
        this.weekserial = weekserial;
        this.weight = weight;
        this.bmi = bmi;
        this.username = username;
        this.tablename = tablename;
        this.height = height;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.adc = adc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getWeekname() {
        return weekname;
    }

    public void setWeekname(int weekname) {
        this.weekname = weekname;
    }

    public int getWeekserial() {
        return weekserial;
    }

    public void setWeekserial(int weekserial) {
        this.weekserial = weekserial;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public void setSfr(float sfr) {
        this.sfr = sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public void setUvi(float uvi) {
        this.uvi = uvi;
    }

    public float getRom() {
        return rom;
    }

    public void setRom(float rom) {
        this.rom = rom;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBm() {
        return bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public float getVwc() {
        return vwc;
    }

    public void setVwc(float vwc) {
        this.vwc = vwc;
    }

    public float getBodyage() {
        return bodyage;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    public float getPp() {
        return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    @Override
    public String toString() {
        // Lists all twenty fields in declaration order. Strings are wrapped in quotes, so a null
        // field prints as 'null'.
        return "DataInfo{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", weekname=" + weekname +
                ", weekserial=" + weekserial +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", username='" + username + '\'' +
                ", tablename='" + tablename + '\'' +
                ", height=" + height +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyage=" + bodyage +
                ", pp=" + pp +
                ", adc=" + adc +
                '}';
    }
}
