/*
 * Describes how many decimals a raw scale weight carries and how each display unit is shown.
 * getWeight reads the kg decimals to scale the raw value. It then rounds to the target unit's
 * decimals and graduation. DecInfo is immutable and Parcelable, with value equality over all six
 * fields, so equal settings compare and hash the same.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小数位信息: decimals of the raw weight and of each display unit, and the display step
 * (graduation, in units of the last shown digit) for kg and lb.
 */
public class DecInfo implements Parcelable {

    /**
     * Decimals of the raw value; the broadcast parsers set it equal to the unit decimals.
     */
    private int sourceDecimal;
    private int kgDecimal;
    private int lbDecimal;
    private int stDecimal;
    /**
     * Display step counted in units of the last shown digit. With kgDecimal 1 and graduation 2,
     * format turns 72.35 kg into 361.75, rounds that to 362 and shows 72.4. A graduation of 0 or
     * less is treated as 1.
     */
    private int kgGraduation;
    private int lbGraduation;

    public DecInfo(int sourceDecimal, int kgDecimal, int lbDecimal, int stDecimal, int kgGraduation, int lbGraduation) {
        this.sourceDecimal = sourceDecimal;
        this.kgDecimal = kgDecimal;
        this.lbDecimal = lbDecimal;
        this.stDecimal = stDecimal;
        this.kgGraduation = kgGraduation;
        this.lbGraduation = lbGraduation;
    }

    /**
     * Reads six ints in the same order writeToParcel writes them.
     */
    protected DecInfo(Parcel in) {
        sourceDecimal = in.readInt();
        kgDecimal = in.readInt();
        lbDecimal = in.readInt();
        stDecimal = in.readInt();
        kgGraduation = in.readInt();
        lbGraduation = in.readInt();
    }

    /**
     * Required by Parcelable; FatData's readParcelable finds it through DecInfo's class loader.
     */
    public static final Creator<DecInfo> CREATOR = new Creator<DecInfo>() {
        @Override
        public DecInfo createFromParcel(Parcel in) {
            return new DecInfo(in);
        }

        @Override
        public DecInfo[] newArray(int size) {
            return new DecInfo[size];
        }
    };

    public int getSourceDecimal() {
        return sourceDecimal;
    }

    public int getKgDecimal() {
        return kgDecimal;
    }

    public int getLbDecimal() {
        return lbDecimal;
    }

    public int getStDecimal() {
        return stDecimal;
    }

    public int getKgGraduation() {
        return kgGraduation;
    }

    public int getLbGraduation() {
        return lbGraduation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceDecimal);
        dest.writeInt(kgDecimal);
        dest.writeInt(lbDecimal);
        dest.writeInt(stDecimal);
        dest.writeInt(kgGraduation);
        dest.writeInt(lbGraduation);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof DecInfo)) return false;

        DecInfo that = (DecInfo) o;

        return sourceDecimal == that.sourceDecimal
                && kgDecimal == that.kgDecimal
                && lbDecimal == that.lbDecimal
                && stDecimal == that.stDecimal
                && kgGraduation == that.kgGraduation
                && lbGraduation == that.lbGraduation;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields in equals' order with the usual 31 multiplier, so equal
        // objects hash alike.
        int result = sourceDecimal;
        result = 31 * result + kgDecimal;
        result = 31 * result + lbDecimal;
        result = 31 * result + stDecimal;
        result = 31 * result + kgGraduation;
        result = 31 * result + lbGraduation;
        return result;
    }

    @Override
    public String toString() {
        return "DecInfo{" +
                "sourceDecimal=" + sourceDecimal +
                ", kgDecimal=" + kgDecimal +
                ", lbDecimal=" + lbDecimal +
                ", stDecimal=" + stDecimal +
                ", kgGraduation=" + kgGraduation +
                ", lbGraduation=" + lbGraduation +
                '}';
    }
}
