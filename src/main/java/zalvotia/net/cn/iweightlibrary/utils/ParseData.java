package zalvotia.net.cn.iweightlibrary.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zalvotia.net.cn.iweightlibrary.entity.DecInfo;

/**
 * 数据转换工具: date and time strings, decimals and weight unit conversions.
 */
public class ParseData {

    public static String getDate() {
        // Locale.US keeps ASCII digits whatever the device locale. A new formatter per call means
        // no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 保留point位小数, with "." as the decimal mark.
     */
    public static String keepDecimal(double number, int point) {
        // point 0 gives the pattern "0" and 2 gives "0.00"; a negative point acts like 0.
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < point; i++) {
            if (i == 0) {
                pattern.append(".");
            }
            pattern.append("0");
        }
        // DecimalFormat rounds half-even by default, so 0.125 with 2 decimals gives "0.12".
        return new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US)).format(number);
    }

    /**
     * 个位数前补0, e.g. "5" gives "05".
     */
    public static String addZero(String value) {
        // A null value throws NullPointerException; strings of length 2 or more are returned
        // unchanged.
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * The raw scale weight in kg: raw / 10^kgDecimal (one decimal when decInfo is null).
     */
    public static float getKgWeight(float weight, DecInfo decInfo) {
        int kgDecimal = decInfo == null ? 1 : decInfo.getKgDecimal();
        // For example, 725 with kgDecimal 1 gives 72.5. The round trip through a string cuts float
        // noise left by the division.
        return Float.parseFloat(keepDecimal(weight / Math.pow(10, kgDecimal), kgDecimal));
    }

    public static float stToLb(float st) {
        return st * 14;
    }

    public static float lbToOz(float lb) {
        return lb * 16;
    }

    public static float ozToG(float oz) {
        return oz * 28.349523f;
    }

    public static float gToKG(float g) {
        return g / 1000;
    }

    /**
     * 斤 to kg.
     */
    public static float fgToKG(float jin) {
        return jin / 2;
    }
}
