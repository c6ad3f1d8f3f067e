/*
 * Extends the library's BroadData record with app state: whether the device is connected, whether
 * it was added, a user-chosen name and the owning email. It passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, with the
 * BroadData part first.
 */
package com.raltazo.iweight.entity;

import zalvotia.net.cn.iweightlibrary.entity.BroadData;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CustomDeviceData extends BroadData implements Parcelable {

    private boolean isConnect;
    private boolean isAdded;
    private String customName;
    private String emailAddress;

    public CustomDeviceData() {
    }

    /**
     * Sets only the four fields declared here; the inherited fields are left to BroadData's
     * no-argument constructor.
     */
    public CustomDeviceData(boolean isConnect, String customName, String emailAddress, boolean isAdded) {
        this.isConnect = isConnect;
        this.customName = customName;
        this.emailAddress = emailAddress;
        this.isAdded = isAdded;
    }

    /**
     * Reads in exactly the order writeToParcel writes: BroadData's fields, then isConnect,
     * customName, emailAddress and isAdded. Moving one read or write without the other shifts
     * every later value.
     */
    protected CustomDeviceData(Parcel in) {
        super(in);
        isConnect = in.readByte() != 0;
        customName = in.readString();
        emailAddress = in.readString();
        isAdded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans travel as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isConnect ? 1 : 0));
        dest.writeString(customName);
        dest.writeString(emailAddress);
        dest.writeByte((byte)(isAdded ? 1 : 0));
    }

    /**
     * Lets Parcel rebuild instances and arrays of this class. Android looks for it as a public
     * static field named CREATOR.
     */
    public static final Creator<CustomDeviceData> CREATOR = new Creator<CustomDeviceData>() {
        @Override
        public CustomDeviceData createFromParcel(Parcel in) {
            return new CustomDeviceData(in);
        }

        @Override
        public CustomDeviceData[] newArray(int size) {
            return new CustomDeviceData[size];
        }
    };

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }


    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    @Override
    public String toString() {
        return "CustomDeviceData{" +
                "isConnect=" + isConnect +
                ", isAdded=" + isAdded +
                ", customName='" + customName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", name='" + getName() + '\'' +
                ", address='" + getAddress() + '\'' +
                ", isBright=" + isBright() +
                ", rssi=" + getRssi() +
                ", specificData=" + Arrays.toString(getSpecificData()) +
                ", deviceType=" + getDeviceType() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
