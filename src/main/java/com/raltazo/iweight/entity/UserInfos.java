/*
 * Mutable bean used for two row shapes, a profile row and a measurement row. It has no Parcelable
 * support and no logic beyond its accessors. toString prints every field except the photo.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;

/**
 * A user profile row (userinfos) or one measurement row of a user's data table: profile fields,
 * the measured values and the weight/BMI status computed for it. mubiao is the target weight,
 * weidanwei the weight unit, tdanwei the target weight's unit, headion the photo.
 */
public class UserInfos {

    /**
     * Row id; 0 on a new instance.
     */
    private int id;
    private String name;
    private String email;
    private String birthday;
    private int sex;
    /**
     * Age and height are floats here, while UserInfo keeps them as ints, so copying from this
     * class to UserInfo needs a narrowing cast.
     */
    private float age;
    private float height;
    /**
     * The measurements from weight through adc are floats stored as given. An unset one reads
     * 0.0f.
     */
    private float weight;
    private float bmi;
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
     * Date and time are plain strings with no format check.
     */
    private String date;
    private String time;
    /**
     * syncflag is held as text, so compare it with equals; == on strings only tests identity.
     */
    private String syncflag;
    private String dataChartName;
    private float mubiao;
    /**
     * weidanwei and tdanwei are separate ints, so the target can carry a unit different from the
     * weight unit. Nothing in this class converts between them.
     */
    private int weidanwei;
    private int tdanwei;
    /**
     * role and number are plain ints with no range check.
     */
    private int role;
    private int number;
    /**
     * Status codes are plain ints that this class never computes. Each reads 0 until a setter
     * stores the result.
     */
    private int wei_status;
    private int bmi_status;
    /**
     * The photo Bitmap is held by reference and is left out of toString.
     */
    private Bitmap headion;

    /**
     * The only constructor. Every field starts at its default (0, 0.0f or null) and is filled
     * through the setters.
     */
    public UserInfos() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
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

    public String getSyncflag() {
        return syncflag;
    }

    public void setSyncflag(String syncflag) {
        this.syncflag = syncflag;
    }

    public String getDataChartName() {
        return dataChartName;
    }

    public void setDataChartName(String dataChartName) {
        this.dataChartName = dataChartName;
    }

    public float getMubiao() {
        return mubiao;
    }

    public void setMubiao(float mubiao) {
        this.mubiao = mubiao;
    }

    public int getWeidanwei() {
        return weidanwei;
    }

    public void setWeidanwei(int weidanwei) {
        this.weidanwei = weidanwei;
    }

    public int getTdanwei() {
        return tdanwei;
    }

    public void setTdanwei(int tdanwei) {
        this.tdanwei = tdanwei;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getWei_status() {
        return wei_status;
    }

    public void setWei_status(int wei_status) {
        this.wei_status = wei_status;
    }

    public int getBmi_status() {
        return bmi_status;
    }

    public void setBmi_status(int bmi_status) {
        this.bmi_status = bmi_status;
    }

    public Bitmap getHeadion() {
        return headion;
    }

    public void setHeadion(Bitmap headion) {
        this.headion = headion;
    }

    @Override
    public String toString() {
        // Prints every field except headion, in declaration order, with string fields in quotes.
        return "UserInfos{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", bmi=" + bmi +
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
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", syncflag='" + syncflag + '\'' +
                ", dataChartName='" + dataChartName + '\'' +
                ", mubiao=" + mubiao +
                ", weidanwei=" + weidanwei +
                ", tdanwei=" + tdanwei +
                ", role=" + role +
                ", number=" + number +
                ", wei_status=" + wei_status +
                ", bmi_status=" + bmi_status +
                '}';
    }
}
