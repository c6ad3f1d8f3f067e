/*
 * Bundles one weight reading's weight, algorithm sequence, impedance (adc) and nested DecInfo so
 * it can travel in an Android Parcel. The Parcel constructor and writeToParcel must handle the
 * four fields in the same order: float, int, int, then the nested parcelable. The no-arg
 * constructor leaves the numbers at zero and decInfo null until the setters fill them.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 算法信息
 */
public class AlgorithmInfo implements Parcelable {
    /**
     * weight：体重
     * algorithmId：算法序列
     * adc：阻抗值
     */
    private float weight;
    private int algorithmId;
    private int adc;

    /**
     * 小数位信息
     */
    private DecInfo decInfo;

    public AlgorithmInfo(float weight, int algorithmId, int adc, DecInfo decInfo) {
        this.weight = weight;
        this.algorithmId = algorithmId;
        this.adc = adc;
        this.decInfo = decInfo;
    }

    public AlgorithmInfo() {

    }


    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value into the wrong field.
     */
    protected AlgorithmInfo(Parcel in) {
        weight = in.readFloat();
        algorithmId = in.readInt();
        adc = in.readInt();
        // DecInfo's class loader lets the nested object be rebuilt; a null written by
        // writeParcelable reads back as null.
        decInfo = in.readParcelable(DecInfo.class.getClassLoader());
    }


    /**
     * Parcel looks up this static CREATOR field to rebuild instances and typed arrays.
     */
    public static final Creator<AlgorithmInfo> CREATOR = new Creator<AlgorithmInfo>() {
        @Override
        public AlgorithmInfo createFromParcel(Parcel in) {
            return new AlgorithmInfo(in);
        }

        @Override
        public AlgorithmInfo[] newArray(int size) {
            return new AlgorithmInfo[size];
        }
    };

    public int getAlgorithmId() {
        return algorithmId;
    }

    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    @Override
    public String toString() {
        return "AlgorithmInfo{" +
                "weight=" + weight +
                ", algorithmId(算法序列)=" + algorithmId +
                ", adc(阻抗值)=" + adc +
                ", decInfo=" + decInfo +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(weight);
        dest.writeInt(algorithmId);
        dest.writeInt(adc);
        // Flags are passed through so the nested DecInfo is written under the same write mode.
        dest.writeParcelable(decInfo, flags);
    }
}
