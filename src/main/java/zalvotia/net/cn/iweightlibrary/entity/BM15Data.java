/*
 * Holds one decoded weight advertisement of a type-15 scale, as ZalvotiaBleConfig.getBm15Data
 * fills it. All fields are set once in the constructor and only read after that. This format
 * carries no decimals byte, so the weight always has one implied decimal.
 */
package zalvotia.net.cn.iweightlibrary.entity;

/**
 * BM15 广播秤数据: one advertisement of a broadcasting scale of device type 15. agreementType is
 * the command type (1 live, 2 stable, 3 impedance done), unitType the scale's unit code
 * (0/1/4 kg, 2/5 lb, 3/6 st) and did the scale's product id.
 */
public class BM15Data {

    private String address;
    /**
     * Byte 2: 1 for a live reading, 2 for stable, 3 when the impedance is done.
     */
    private int agreementType;
    /**
     * Unsigned big-endian bytes 3-4 in kg scaled by 10; 725 is 72.5 kg. Passing it to getWeight
     * with a null DecInfo gives exactly that one decimal.
     */
    private float weight;
    /**
     * Tenths of °C as a signed value; Float.MAX_VALUE when 0x7FFF marks no sensor.
     */
    private float temp;
    private int adc;
    private int algorithmType;
    /**
     * Byte 5. These codes are not the 0-3 unit numbers that getWeight takes, so 4 here is kg, not
     * an unknown unit.
     */
    private int unitType;
    private int bleType;
    /**
     * Bytes 11-12, unsigned; getBroadData drops type-15 data shorter than 13 bytes, so they are
     * always there.
     */
    private int did;

    public BM15Data(String address, int agreementType, float weight, float temp, int adc,
                    int algorithmType, int unitType, int bleType, int did) {
        this.address = address;
        this.agreementType = agreementType;
        this.weight = weight;
        this.temp = temp;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.bleType = bleType;
        this.did = did;
    }

    public String getAddress() {
        return address;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public float getWeight() {
        return weight;
    }

    public float getTemp() {
        return temp;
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

    public int getDid() {
        return did;
    }

    @Override
    public String toString() {
        return "BM15Data{" +
                "address='" + address + '\'' +
                ", agreementType=" + agreementType +
                ", weight=" + weight +
                ", temp=" + temp +
                ", adc=" + adc +
                ", algorithmType=" + algorithmType +
                ", unitType=" + unitType +
                ", bleType=" + bleType +
                ", did=" + did +
                '}';
    }
}
