/*
 * Holds one decoded weight advertisement of a type-9 scale, as ZalvotiaBleConfig.getBm09Data fills
 * it from the specific data. The constructor sets every field once and there are no setters, so a
 * maintainer adding a field changes the constructor, its single caller and toString together.
 */
package zalvotia.net.cn.iweightlibrary.entity;

/**
 * BM09 广播秤数据: one advertisement of a broadcasting scale of device type 9.
 */
public class BM09Data {

    private String address;
    /**
     * Raw weight from the unsigned big-endian bytes 2-3, in kg scaled by 10^decimals; 1234 with
     * decimals 1 is 123.4 kg.
     */
    private float weight;
    private boolean isStable;
    /**
     * Signed tenths of °C divided by 10, or Float.MAX_VALUE when the scale sends 0x7FFF for no
     * sensor.
     */
    private float temp;
    /**
     * Built with the byte-4 decimals for source, kg, lb and st alike and graduation 1, so
     * getWeight rounds to the last shown digit.
     */
    private DecInfo decInfo;
    /**
     * Impedance from bytes 6-7; 0 means none was measured.
     */
    private int adc;
    private int algorithmType;
    private int unitType;
    /**
     * Byte 0 of the specific data, the device type itself.
     */
    private int bleType;

    public BM09Data(String address, float weight, boolean isStable, float temp, DecInfo decInfo,
                    int adc, int algorithmType, int unitType, int bleType) {
        this.address = address;
        this.weight = weight;
        this.isStable = isStable;
        this.temp = temp;
        this.decInfo = decInfo;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.bleType = bleType;
    }

    public String getAddress() {
        return address;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isStable() {
        return isStable;
    }

    public float getTemp() {
        return temp;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public int getAdc() {
        return adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public int getUnitType() {
        return unitType;
    }

    public int getBleType() {
        return bleType;
    }

    @Override
    public String toString() {
        return "BM09Data{" +
                "address='" + address + '\'' +
                ", weight=" + weight +
                ", isStable=" + isStable +
                ", temp=" + temp +
                ", decInfo=" + decInfo +
                ", adc=" + adc +
                ", algorithmType=" + algorithmType +
                ", unitType=" + unitType +
                ", bleType=" + bleType +
                '}';
    }
}
