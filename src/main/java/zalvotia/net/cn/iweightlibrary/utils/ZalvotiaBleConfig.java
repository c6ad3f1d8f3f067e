package zalvotia.net.cn.iweightlibrary.utils;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import zalvotia.net.cn.iweightlibrary.entity.BM09Data;
import zalvotia.net.cn.iweightlibrary.entity.BM15Data;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;

/**
 * 广播秤解析: reads the LE advertisement of a scale and the weight broadcast in it, and formats
 * raw weights in the display units.
 * <p>
 * A scale is recognised by a manufacturer-specific AD structure (type 0xFF) with company id
 * {@link #COMPANY_ID} (little-endian, as in every AD structure). The bytes after the company id
 * are the specific data; multi-byte numbers in it are unsigned big-endian unless noted.
 * <pre>
 * all types      0      device type (0, 1, 9, 15 broadcast the weight; any other type is a
 *                       scale that must be connected)
 *                1      flags: bit 0 display lit (bright), bit 1 weight stable (types 0, 1, 9)
 * types 0, 1, 9  2-3    raw weight, kg scaled by 10^decimals
 *                4      decimals of the raw weight (used for kg, lb and st alike)
 *                5      unit shown on the scale: 0 kg, 1 lb, 2 st, 3 jin
 *                6-7    impedance (adc), 0 = none
 *                8      body-fat algorithm: 1 or 0x80
 *                9-10   temperature, signed, 0.1 °C; 0x7FFF = no sensor
 * type 15        2      agreement (command) type: 1 live, 2 stable, 3 impedance done
 *                3-4    raw weight, kg scaled by 10
 *                5      unit code: 0/1/4 kg, 2/5 lb, 3/6 st
 *                6-7    impedance (adc), 0 = none
 *                8      body-fat algorithm: 1 or 0x80
 *                9-10   temperature, signed, 0.1 °C; 0x7FFF = no sensor
 *                11-12  did (product id)
 * </pre>
 * The scale's name is the advertised local name (AD type 0x09 or 0x08), else the device name.
 */
public class ZalvotiaBleConfig {

    public static final int COMPANY_ID = 0xFFFF;

    /**
     * Raw temperature value meaning the scale has no sensor; getTemp turns it into
     * Float.MAX_VALUE.
     */
    private static final int NO_TEMP = 0x7FFF;

    /**
     * The scale in an LE scan result, or null when the advertisement is not a scale's.
     */
    public static BroadData getBroadData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String name = null;
        byte[] specificData = null;
        int i = 0;
        // Each AD structure is a length byte, counting the type byte and the data, followed by the
        // type byte and len-1 data bytes.
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A zero length ends the significant part of the record. A structure that would run
            // past the end stops the walk, so nothing is read out of bounds.
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // Copies the data bytes at positions i+2 through i+len, which is len-1 bytes.
            byte[] data = Arrays.copyOfRange(scanRecord, i + 2, i + 1 + len);
            // A complete name (0x09) always wins. A shortened name (0x08) is taken only while no
            // name has been set yet.
            if (type == 0x09 || (type == 0x08 && name == null)) {
                name = new String(data, StandardCharsets.UTF_8);
            } else if (type == 0xFF && data.length >= 2
                    && ((data[0] & 0xFF) | (data[1] & 0xFF) << 8) == COMPANY_ID) {
                // When several matching structures appear, the last one wins.
                specificData = Arrays.copyOfRange(data, 2, data.length);
            }
            i += len + 1;
        }
        // At least the device type and flags bytes are needed.
        if (specificData == null || specificData.length < 2) {
            return null;
        }
        int deviceType = specificData[0] & 0xFF;
        // Broadcast types must carry 11 or 13 bytes so the parsers below never read past the end.
        // Other types need only the first two bytes.
        if ((deviceType == 0 || deviceType == 1 || deviceType == 9) && specificData.length < 11
                || deviceType == 15 && specificData.length < 13) {
            return null;
        }
        BroadData broadData = new BroadData();
        broadData.setName(name != null ? name : device.getName());
        broadData.setAddress(device.getAddress());
        broadData.setRssi(rssi);
        broadData.setSpecificData(specificData);
        broadData.setDeviceType(deviceType);
        broadData.setBright((specificData[1] & 0x01) != 0);
        return broadData;
    }

    /**
     * The weight broadcast by a scale of type 0 or 1: command type 2 when stable, else 1.
     */
    public static WeiData getWeightData(byte[] specificData) {
        // Expects the specific data of a type 0 or 1 scale with at least 11 bytes; shorter arrays
        // throw ArrayIndexOutOfBoundsException.
        int decimal = specificData[4] & 0xFF;
        return new WeiData((specificData[1] & 0x02) != 0 ? 2 : 1,
                uint16(specificData, 2),
                getTemp(specificData, 9),
                new DecInfo(decimal, decimal, decimal, decimal, 1, 1),
                uint16(specificData, 6),
                specificData[8] & 0xFF,
                specificData[5] & 0xFF,
                specificData[0] & 0xFF);
    }

    /**
     * Uses the same layout as types 0 and 1, but the stable bit is kept as a boolean instead of a
     * command type.
     */
    public static BM09Data getBm09Data(String address, byte[] specificData) {
        int decimal = specificData[4] & 0xFF;
        return new BM09Data(address,
                uint16(specificData, 2),
                (specificData[1] & 0x02) != 0,
                getTemp(specificData, 9),
                new DecInfo(decimal, decimal, decimal, decimal, 1, 1),
                uint16(specificData, 6),
                specificData[8] & 0xFF,
                specificData[5] & 0xFF,
                specificData[0] & 0xFF);
    }

    /**
     * Weight comes from bytes 3-4 here, not 2-3, and the product id from bytes 11-12, so 13 bytes
     * are required.
     */
    public static BM15Data getBm15Data(String address, byte[] specificData) {
        return new BM15Data(address,
                specificData[2] & 0xFF,
                uint16(specificData, 3),
                getTemp(specificData, 9),
                uint16(specificData, 6),
                specificData[8] & 0xFF,
                specificData[5] & 0xFF,
                specificData[0] & 0xFF,
                uint16(specificData, 11));
    }

    /**
     * A raw weight (kg scaled by 10^kgDecimal; one decimal when decInfo is null) in a display unit:
     * 0 kg, 1 lb, 2 st as "st:lb", 3 jin (斤). kg and lb are rounded to their graduation.
     */
    public static String getWeight(float weight, byte unit, DecInfo decInfo) {
        // A null decInfo means one decimal and graduation 1 for every unit.
        if (decInfo == null) {
            decInfo = new DecInfo(1, 1, 1, 1, 1, 1);
        }
        // For example, 725 with kgDecimal 1 is 72.5 kg, shown as 159.8 lb when lbDecimal is 1.
        double kg = weight / Math.pow(10, decInfo.getKgDecimal());
        switch (unit) {
            case 1:
                return format(kg * 2.2046226, decInfo.getLbDecimal(), decInfo.getLbGraduation());
            case 2: {
                double scale = Math.pow(10, decInfo.getStDecimal());
                // Counts in whole units of the last lb digit so the remainder is exact. For 72.5
                // kg with stDecimal 1, total is 1598 and perStone is 140, giving "11:5.8". The
                // sign is taken off first and put in front, so -72.5 kg gives "-11:5.8".
                long total = Math.round(Math.abs(kg) * 2.2046226 * scale);
                long perStone = Math.round(14 * scale);
                String lb = String.format(Locale.US, "%." + decInfo.getStDecimal() + "f", (total % perStone) / scale);
                return (kg < 0 ? "-" : "") + total / perStone + ":" + lb;
            }
            case 3:
                // One jin is half a kg, so the kg value doubles; jin reuses the kg decimals and
                // graduation.
                return format(kg * 2, decInfo.getKgDecimal(), decInfo.getKgGraduation());
            default:
                return format(kg, decInfo.getKgDecimal(), decInfo.getKgGraduation());
        }
    }

    private static String format(double value, int decimal, int graduation) {
        double scale = Math.pow(10, decimal);
        // A graduation of 0 or below would divide by zero, so it is treated as 1.
        int step = graduation > 0 ? graduation : 1;
        // Rounds to the nearest multiple of step in the last digit. For 72.53 with decimal 1 and
        // step 2: 725.3 / 2 rounds to 363, then 363 × 2 / 10 = 72.6.
        double rounded = Math.round(value * scale / step) * step / scale;
        return String.format(Locale.US, "%." + decimal + "f", rounded);
    }

    private static int uint16(byte[] data, int offset) {
        // Big-endian: data[offset] is the high byte, and the result ranges from 0 to 65535.
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }

    private static float getTemp(byte[] data, int offset) {
        int raw = uint16(data, offset);
        if (raw == NO_TEMP) {
            return Float.MAX_VALUE;
        }
        // The short cast makes raw values from 0x8000 up negative, so 0xFFF6 gives -1.0 °C.
        return (short) raw / 10f;
    }
}
