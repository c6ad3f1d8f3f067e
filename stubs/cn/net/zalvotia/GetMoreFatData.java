// Stand-in for cn.net.zalvotia.GetMoreFatData of the scale maker's closed body-composition
// algorithm library. From weight, height and the measured rates it computes: standard weight at
// BMI 22 (22 × height²), the weight to gain or lose to reach it, fat mass (weight × bfr), fat-free
// mass, muscle mass (weight × rom), protein (weight × pp), and the obesity degree
// (weight - standard) / standard: below -20 % under weight, -20..-10 % thin, -10..+10 % standard,
// +10..+20 % over weight, above +20 % fat.
package cn.net.zalvotia;

public class GetMoreFatData {

    /**
     * @param sex 1 male, 2 female
     */
    public static MoreFatData getMoreFatData(int sex, int heightCm, double weightKg, float bfr, float rom, float pp) {
        double heightM = heightCm / 100.0;
        double standardWeight = 22 * heightM * heightM;
        double fat = weightKg * bfr / 100;
        double degree = (weightKg - standardWeight) / standardWeight * 100;
        MoreFatData.FatLevel level;
        if (degree < -20) {
            level = MoreFatData.FatLevel.UNDER_WEIGHT;
        } else if (degree < -10) {
            level = MoreFatData.FatLevel.THIN;
        } else if (degree <= 10) {
            level = MoreFatData.FatLevel.STANDARD;
        } else if (degree <= 20) {
            level = MoreFatData.FatLevel.OVER_WEIGHT;
        } else {
            level = MoreFatData.FatLevel.FAT;
        }
        return new MoreFatData(round1(standardWeight), round1(standardWeight - weightKg), round1(fat),
                round1(weightKg - fat), round1(weightKg * rom / 100), round1(weightKg * pp / 100), level);
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
