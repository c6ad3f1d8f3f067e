/*
 * A mutable, Parcelable record of one measurement. It holds the timestamp, the raw weight and the
 * body-composition values, plus the user data a history record brings and the DecInfo needed to
 * scale the weight. Nothing here computes or checks a value; setters store what they get. The
 * Parcel constructor and writeToParcel must keep the same order and the same int or float type for
 * each field, or every later field is read wrongly.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体脂数据: one measurement. weight is the raw scale value (kg scaled by 10^kgDecimal of decInfo,
 * 10 when decInfo is null); height, sex and age are the user data the scale stored with a history
 * record.
 */
public class FatData implements Parcelable {
    /**
     * Date, time and sync flag are free strings; no format is enforced here.
     */
    private String date;
    private String time;
    private String syncFlag;
    /**
     * Raw value; ParseData.getKgWeight divides it by 10^kgDecimal, or by 10 when decInfo is null,
     * so 725 gives 72.5 kg.
     */
    private float weight;
    private float bmi;
    private float bfr;
    private float sfr;
    /**
     * One of the few int measurement fields, along with bodyAge; the Parcel code must use readInt
     * and writeInt for it.
     */
    private int uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private int bodyAge;
    private float pp;
    /**
     * Impedance reading; 0 when none was taken.
     */
    private int adc;
    /**
     * Height, sex and age come with history records and may stay 0 for a live reading.
     */
    private int height;
    private int sex;
    private int age;
    /**
     * May be null; the weight then counts as having one decimal.
     */
    private DecInfo decInfo;

    public FatData() {
    }

    /**
     * Mirrors writeToParcel field for field; a mismatch here is silent and corrupts everything
     * after it.
     */
    protected FatData(Parcel in) {
        date = in.readString();
        time = in.readString();
        syncFlag = in.readString();
        weight = in.readFloat();
        bmi = in.readFloat();
        bfr = in.readFloat();
        sfr = in.readFloat();
        uvi = in.readInt();
        rom = in.readFloat();
        bmr = in.readFloat();
        bm = in.readFloat();
        vwc = in.readFloat();
        bodyAge = in.readInt();
        pp = in.readFloat();
        adc = in.readInt();
        height = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        // The class loader lets DecInfo's CREATOR be found; a null written by writeParcelable
        // comes back as null.
        decInfo = in.readParcelable(DecInfo.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it unmarshals FatData, alone or in lists.
     */
    public static final Creator<FatData> CREATOR = new Creator<FatData>() {
        @Override
        public FatData createFromParcel(Parcel in) {
            return new FatData(in);
        }

        @Override
        public FatData[] newArray(int size) {
            return new FatData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(syncFlag);
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeFloat(bfr);
        dest.writeFloat(sfr);
        dest.writeInt(uvi);
        dest.writeFloat(rom);
        dest.writeFloat(bmr);
        dest.writeFloat(bm);
        dest.writeFloat(vwc);
        dest.writeInt(bodyAge);
        dest.writeFloat(pp);
        dest.writeInt(adc);
        dest.writeInt(height);
        dest.writeInt(sex);
        dest.writeInt(age);
        // Writes a null marker when decInfo is unset, so a record without decimals info still
        // round-trips.
        dest.writeParcelable(decInfo, flags);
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

    public String getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(String syncFlag) {
        this.syncFlag = syncFlag;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        // Stores the raw value unchanged; callers pass scale units, not kg.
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

    public int getUvi() {
        return uvi;
    }

    public void setUvi(int uvi) {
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

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getPp() {
        return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public DecInfo getDecInfo() {
        return decInfo;
    }

    /**
     * Changing this changes how getKgWeight and getWeight read the stored weight.
     */
    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    @Override
    public String toString() {
        return "FatData{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", syncFlag='" + syncFlag + '\'' +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyAge=" + bodyAge +
                ", pp=" + pp +
                ", adc=" + adc +
                ", height=" + height +
                ", sex=" + sex +
                ", age=" + age +
                ", decInfo=" + decInfo +
                '}';
    }
}
