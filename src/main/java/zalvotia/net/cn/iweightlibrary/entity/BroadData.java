/*
 * Describes one scale seen in an LE scan, as getBroadData builds it from the advertisement. It is
 * Parcelable, so it can travel in Intents and Bundles. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. Changing, adding or reordering a field in one of
 * them without the other shifts every later read.
 */
package zalvotia.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 广播数据: a scale found by the LE scan. specificData is the manufacturer-specific payload
 * (see ZalvotiaBleConfig), bright tells whether the scale's display is lit.
 */
public class BroadData implements Parcelable {

    private String name;
    private String address;
    /**
     * Bit 0 of specific-data byte 1.
     */
    private boolean isBright;
    private int rssi;
    /**
     * The bytes after the company id, stored by reference. getWeightData, getBm09Data and
     * getBm15Data index straight into it and rely on the length checks made in getBroadData.
     */
    private byte[] specificData;
    /**
     * Byte 0 of the specific data; it decides which parser applies to specificData.
     */
    private int deviceType;

    public BroadData() {
    }

    protected BroadData(Parcel in) {
        name = in.readString();
        address = in.readString();
        // Parcel has no boolean field, so the flag travels as one byte, 1 or 0.
        isBright = in.readByte() != 0;
        rssi = in.readInt();
        // createByteArray gives back null when writeByteArray was handed null, so an unset array
        // survives the round trip.
        specificData = in.createByteArray();
        deviceType = in.readInt();
    }

    /**
     * Android looks up this static field by name when it unmarshals a BroadData; without it,
     * reading one from a Parcel fails.
     */
    public static final Creator<BroadData> CREATOR = new Creator<BroadData>() {
        @Override
        public BroadData createFromParcel(Parcel in) {
            return new BroadData(in);
        }

        @Override
        public BroadData[] newArray(int size) {
            return new BroadData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeByte((byte) (isBright ? 1 : 0));
        dest.writeInt(rssi);
        dest.writeByteArray(specificData);
        dest.writeInt(deviceType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isBright() {
        return isBright;
    }

    public void setBright(boolean bright) {
        isBright = bright;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getSpecificData() {
        return specificData;
    }

    public void setSpecificData(byte[] specificData) {
        this.specificData = specificData;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "BroadData{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", isBright=" + isBright +
                ", rssi=" + rssi +
                ", specificData=" + Arrays.toString(specificData) +
                ", deviceType=" + deviceType +
                '}';
    }
}
