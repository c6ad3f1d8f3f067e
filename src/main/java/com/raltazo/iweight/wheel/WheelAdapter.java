package com.raltazo.iweight.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Return the text for specified index for this wheel.
     *
     * @param index the item index
     * @return specified item value
     */
    String getItem(int index);

    /**
     * Return count of item in the wheel
     *
     * @return item count
     */
    int getItemsCount();

    /**
     * Return maximum length of valid string in the wheel
     * 
     * @return maximum length of string
     */
    int getMaximumLength();
}
