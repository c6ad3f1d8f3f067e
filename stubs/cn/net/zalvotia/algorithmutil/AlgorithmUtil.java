// Stand-in for cn.net.zalvotia.algorithmutil.AlgorithmUtil of the scale maker's closed
// body-composition algorithm library. Every value is computed from sex, age, weight, height and
// the measured impedance with published equations:
//   fat-free mass (FFM), mode 0: Sun et al. 2003 (Am J Clin Nutr 77:331)
//     men   FFM = -10.68 + 0.65 H²/R + 0.26 W + 0.02 R
//     women FFM =  -9.53 + 0.69 H²/R + 0.17 W + 0.02 R
//   FFM, mode 1: Deurenberg et al. 1991 (Br J Nutr 65:105)
//     FFM = 0.340 H²/R + 15.34 H[m] + 0.273 W - 0.127 A + 4.56 S - 12.44   (S 1 men, 0 women)
//   skeletal muscle: Janssen et al. 2000 (J Appl Physiol 89:465)
//     SMM = 0.401 H²/R + 3.825 S - 0.071 A + 5.102
//   body water 73.2 %, protein 19.4 % of FFM (Wang et al. 1999, Am J Clin Nutr 69:833);
//   bone mineral taken as 5.2 % of FFM;
//   BMR: Cunningham 1980, 500 + 22 FFM;
//   essential fat 3 % (men) / 12 % (women) of weight (Behnke); the visceral share of fat mass
//   rises with age (approximation: men 6 % + 0.15 %/year, women 2 % + 0.1 %/year); subcutaneous
//   fat is the rest of the storage fat; visceral fat level ≈ 4.5 per kg of visceral fat;
//   body age: the age shifted by how far the body fat is from the body fat Gallagher et al. 2000
//   (Am J Clin Nutr 72:694) predict for the same age and BMI (1 year per %, at most 10 years).
// H in cm, R (impedance, the scale's adc) in ohm, W in kg, A in years.
package cn.net.zalvotia.algorithmutil;

public class AlgorithmUtil {

    /**
     * @param mode     0 or 1: the fat-free-mass equation (see above)
     * @param sex      1 male, 2 female
     * @param adc      impedance in ohm; without it (or without height) only the BMI is given
     */
    public static BodyFatData getBodyFatData(int mode, int sex, float age, double weightKg, int heightCm, int adc) {
        double heightM = heightCm / 100.0;
        double bmi = heightCm > 0 ? weightKg / (heightM * heightM) : 0;
        if (adc <= 0 || heightCm <= 0 || weightKg <= 0) {
            return new BodyFatData(round1(bmi), 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        int s = sex == 1 ? 1 : 0;
        double hr = (double) heightCm * heightCm / adc;

        double ffm;
        if (mode == 1) {
            ffm = 0.340 * hr + 15.34 * heightM + 0.273 * weightKg - 0.127 * age + 4.56 * s - 12.44;
        } else if (s == 1) {
            ffm = -10.68 + 0.65 * hr + 0.26 * weightKg + 0.02 * adc;
        } else {
            ffm = -9.53 + 0.69 * hr + 0.17 * weightKg + 0.02 * adc;
        }
        double bfr = Math.min(Math.max((weightKg - ffm) / weightKg * 100, 3), 75);
        ffm = weightKg * (1 - bfr / 100);
        double fat = weightKg - ffm;

        double smm = 0.401 * hr + 3.825 * s - 0.071 * age + 5.102;
        double rom = smm / weightKg * 100;
        double vwc = 0.732 * ffm / weightKg * 100;
        double pp = 0.194 * ffm / weightKg * 100;
        double bm = 0.052 * ffm;
        int bmr = (int) Math.round(500 + 22 * ffm);

        double visceralShare = s == 1 ? 0.06 + 0.0015 * age : 0.02 + 0.001 * age;
        double visceralKg = fat * visceralShare;
        int uvi = (int) Math.min(Math.max(Math.round(visceralKg * 4.5), 1), 59);
        double essential = s == 1 ? 3 : 12;
        double sfr = Math.max(bfr - essential - visceralKg / weightKg * 100, 0);

        double gallagher = 64.5 - 848 / bmi + 0.079 * age - 16.4 * s + 0.05 * s * age + 39.0 * s / bmi;
        double shift = Math.min(Math.max(bfr - gallagher, -10), 10);
        int bodyAge = (int) Math.max(Math.round(age + shift), 1);

        return new BodyFatData(round1(bmi), round1(bfr), round1(sfr), uvi, round1(rom), bmr,
                round1(bm), round1(vwc), bodyAge, round1(pp));
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
