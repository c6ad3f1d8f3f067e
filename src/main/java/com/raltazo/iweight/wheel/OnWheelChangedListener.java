package com.raltazo.iweight.wheel;

/**
 * A listener for current value in wheel changed
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current value in wheel changed
     *
     * @param wheel - the wheel view whose state has changed
     * @param oldValue - the old value of item selected
     * @param newValue - the new value of item selected
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
