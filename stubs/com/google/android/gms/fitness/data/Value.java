// Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness, not served).
package com.google.android.gms.fitness.data;

/**
 * Holds floats only, with no format check.
 */
public class Value {
    private boolean set;
    private float value;

    Value() {
    }

    public void setFloat(float value) {
        this.value = value;
        this.set = true;
    }

    public float asFloat() {
        return value;
    }

    @Override
    public String toString() {
        return set ? String.valueOf(value) : "unset";
    }
}
