/*
 * Carries one user between Android components: a mutable profile bean that implements Parcelable,
 * so it can travel in Intents and Bundles. writeToParcel and the Parcel constructor move the
 * fields in one fixed order, and CREATOR rebuilds an object from that stream. The photo and the
 * FatData travel inside the same parcel as nested Parcelables.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * A user of the account: profile (sex 1 male / 2 female, height in cm, target weight, weight unit,
 * role), its number on the scale, the name of its data table and its latest measurement.
 */
public class UserInfo implements Parcelable {

    private String name;
    private String email;
    private String birthday;
    private int sex;
    private int age;
    private int height;
    private float target;
    private int weiUnit;
    private int role;
    private int number;
    private String flag;
    private String dataTableName;
    private Bitmap photo;
    /**
     * Starts as an empty FatData, so getFatData does not return null on a new object.
     * setFatData(null), or a parcel that carried null, can still leave it null.
     */
    private FatData fatData = new FatData();

    public UserInfo() {
    }

    /**
     * Sets only name, age and e-mail. The other fields keep their defaults (0 or null), and
     * fatData keeps its empty instance.
     */
    public UserInfo(String name, int age, String email) {
        this.name = name;
        this.age = age;
        this.email = email;
    }

    /**
     * Reads must mirror writeToParcel field for field. A Parcel carries no field names, so adding,
     * removing or reordering a field on one side only shifts every later value.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        email = in.readString();
        birthday = in.readString();
        sex = in.readInt();
        age = in.readInt();
        height = in.readInt();
        target = in.readFloat();
        weiUnit = in.readInt();
        role = in.readInt();
        number = in.readInt();
        flag = in.readString();
        dataTableName = in.readString();
        // readParcelable needs a class loader because writeParcelable stores the class name ahead
        // of the data.
        photo = in.readParcelable(Bitmap.class.getClassLoader());
        fatData = in.readParcelable(FatData.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by this exact name to unparcel the class, so it must stay public,
     * static and final.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back; change both
        // together.
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(birthday);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeFloat(target);
        dest.writeInt(weiUnit);
        dest.writeInt(role);
        dest.writeInt(number);
        dest.writeString(flag);
        dest.writeString(dataTableName);
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(fatData, flags);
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public int getWeiUnit() {
        return weiUnit;
    }

    public void setWeiUnit(int weiUnit) {
        this.weiUnit = weiUnit;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDataTableName() {
        return dataTableName;
    }

    public void setDataTableName(String dataTableName) {
        this.dataTableName = dataTableName;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public FatData getFatData() {
        return fatData;
    }

    public void setFatData(FatData fatData) {
        this.fatData = fatData;
    }

    @Override
    public String toString() {
        // Includes fatData through its own toString but leaves out the photo.
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", target=" + target +
                ", weiUnit=" + weiUnit +
                ", role=" + role +
                ", number=" + number +
                ", flag='" + flag + '\'' +
                ", dataTableName='" + dataTableName + '\'' +
                ", fatData=" + fatData +
                '}';
    }
}
