/*
 * Carries one scale reading through an Android Parcel: command type, weight, temperature, DecInfo,
 * impedance, algorithm, unit and device type. The four-argument constructor fills only the first
 * four, so the last four fields stay 0. The Parcel constructor and writeToParcel share one field
 * order, and any new field must be added at the same position in both. equals and hashCode both
 * cover all eight fields, so two readings with identical values compare equal and hash alike.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiData implements Parcelable {


    /**
     * 数据的类型
     */
    private int cmdType;

    /**
     * 体重数据
     */
    private float weight;

    /**
     * The initializer runs first in every constructor, and only the no-arg constructor leaves
     * Float.MAX_VALUE in place.
     */
    private float temp = Float.MAX_VALUE;


    /**
     * 小数位信息
     */
    private DecInfo decInfo;


    /**
     * 阻抗值
     */
    private int adc;


    /**
     * 算法序列
     */
    private int algorithmType;


    /**
     * 单位类型
     */
    private int unitType;


    /**
     * 设备类型
     */
    private int deviceType;

    public WeiData() {
    }


    /**
     * adc, algorithmType, unitType and deviceType stay 0 with this constructor.
     */
    public WeiData(int cmdType, float weight, float temp,DecInfo decInfo) {
        this.cmdType = cmdType;
        this.weight = weight;
        this.temp = temp;
        this.decInfo = decInfo;
    }

    public WeiData(int cmdType, float weight, float temp, DecInfo decInfo, int adc, int algorithmType, int unitType, int deviceType) {
        this.cmdType = cmdType;
        this.weight = weight;
        this.temp = temp;
        this.decInfo = decInfo;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.deviceType = deviceType;
    }

    /**
     * Order must mirror writeToParcel: int, float, float, parcelable, then four ints.
     */
    protected WeiData(Parcel in) {
        cmdType = in.readInt();
        weight = in.readFloat();
        temp = in.readFloat();
        decInfo = in.readParcelable(DecInfo.class.getClassLoader());
        adc = in.readInt();
        algorithmType = in.readInt();
        unitType = in.readInt();
        deviceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmdType);
        dest.writeFloat(weight);
        dest.writeFloat(temp);
        // DecInfo sits between the floats and the trailing ints, so the reader must take it at
        // this same position.
        dest.writeParcelable(decInfo, flags);
        dest.writeInt(adc);
        dest.writeInt(algorithmType);
        dest.writeInt(unitType);
        dest.writeInt(deviceType);
    }
    /**
     * Parcel finds this static field by name to recreate WeiData objects and arrays.
     */
    public static final Creator<WeiData> CREATOR = new Creator<WeiData>() {
        @Override
        public WeiData createFromParcel(Parcel in) {
            return new WeiData(in);
        }

        @Override
        public WeiData[] newArray(int size) {
            return new WeiData[size];
        }
    };

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public float getWeight() {
        return weight;
    }

    public float getTemp() {
        return temp;
    }


    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    @Override
    public String toString() {
        return "WeightData{" +
                "cmdType=" + cmdType +
                ", weight=" + weight +
                ", temp=" + temp +
                ", decimalInfo=" + decInfo +
                ", adc=" + adc +
                ", algorithmType=" + algorithmType +
                ", unitType=" + unitType +
                ", deviceType=" + deviceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also returns false for null, so no separate null check is needed.
        if (!(o instanceof WeiData)) return false;

        WeiData that = (WeiData) o;

        if (cmdType != that.cmdType) return false;
        // Float.compare is used instead of ==, so NaN equals NaN while 0.0f and -0.0f count as
        // different.
        if (Float.compare(that.weight, weight) != 0) return false;
        if (Float.compare(that.temp, temp) != 0) return false;
        if (adc != that.adc) return false;
        if (algorithmType != that.algorithmType) return false;
        if (unitType != that.unitType) return false;
        if (deviceType != that.deviceType) return false;
        // decInfo is compared last and null-safely: two null values are equal, and one null
        // against a non-null value is not.
        return decInfo != null ? decInfo.equals(that.decInfo) : that.decInfo == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in with the multiplier 31; int overflow just wraps, which is fine
        // for a hash.
        int result = cmdType;
        // -0.0f == +0.0f, so both hash to 0 here even though equals tells them apart; unequal
        // objects may share a hash, so the contract holds. For example, weight 0.0f adds 0, and
        // 1.0f adds its IEEE bit pattern.
        result = 31 * result + (weight != +0.0f ? Float.floatToIntBits(weight) : 0);
        result = 31 * result + (temp != +0.0f ? Float.floatToIntBits(temp) : 0);
        // A null decInfo adds 0, matching equals, where two null values are equal.
        result = 31 * result + (decInfo != null ? decInfo.hashCode() : 0);
        result = 31 * result + adc;
        result = 31 * result + algorithmType;
        result = 31 * result + unitType;
        result = 31 * result + deviceType;
        return result;
    }
}
