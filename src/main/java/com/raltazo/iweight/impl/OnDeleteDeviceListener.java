/*
 * Callback that reports only whether deleting a device succeeded.
 */
package com.raltazo.iweight.impl;

public interface OnDeleteDeviceListener {
    void onDeleteState(boolean success);
}
