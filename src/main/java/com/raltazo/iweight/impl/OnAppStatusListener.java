/*
 * Callback that reports whether the app is in the foreground (true) or not.
 */
package com.raltazo.iweight.impl;

public interface OnAppStatusListener {
    void OnAppStatus(boolean isFront);
}
