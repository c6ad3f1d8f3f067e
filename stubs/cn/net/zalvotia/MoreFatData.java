// Stand-in for cn.net.zalvotia.MoreFatData of the scale maker's closed body-composition
// algorithm library: the masses derived by GetMoreFatData, in kg, and the obesity degree.
package cn.net.zalvotia;

public class MoreFatData {

    /**
     * Obesity degree (weight against the standard weight). DataUtils uses the ordinal as the
     * index into R.array.fatLevel_hint, so that array lists these five in this order.
     */
    public enum FatLevel {
        UNDER_WEIGHT, THIN, STANDARD, OVER_WEIGHT, FAT
    }

    private final double standardWeight;
    private final double controlWeight;
    private final double fat;
    private final double removeFatWeight;
    private final double muscleMass;
    private final double protein;
    private final FatLevel fatLevel;

    public MoreFatData(double standardWeight, double controlWeight, double fat, double removeFatWeight,
                       double muscleMass, double protein, FatLevel fatLevel) {
        this.standardWeight = standardWeight;
        this.controlWeight = controlWeight;
        this.fat = fat;
        this.removeFatWeight = removeFatWeight;
        this.muscleMass = muscleMass;
        this.protein = protein;
        this.fatLevel = fatLevel;
    }

    /** Weight at BMI 22. */
    public double getStandardWeight() {
        return standardWeight;
    }

    /** Weight to gain (positive) or lose (negative) to reach the standard weight. */
    public double getControlWeight() {
        return controlWeight;
    }

    /** Fat mass. */
    public double getFat() {
        return fat;
    }

    /** Fat-free mass. */
    public double getRemoveFatWeight() {
        return removeFatWeight;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getProtein() {
        return protein;
    }

    public FatLevel getFatLevel() {
        return fatLevel;
    }

    @Override
    public String toString() {
        return "MoreFatData{standardWeight=" + standardWeight + ", controlWeight=" + controlWeight
                + ", fat=" + fat + ", removeFatWeight=" + removeFatWeight + ", muscleMass=" + muscleMass
                + ", protein=" + protein + ", fatLevel=" + fatLevel + '}';
    }
}
