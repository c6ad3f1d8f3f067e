package com.raltazo.iweight.utils;

import android.os.CountDownTimer;

/**
 * Counts down the given seconds once a second and reports each count and the end.
 */
public class MyCountTimer extends CountDownTimer {

    private final OnCountChangeListener listener;

    public MyCountTimer(int seconds, OnCountChangeListener listener) {
        // The multiplication is done in long, so large second counts cannot overflow int.
        super(seconds * 1000L, 1000L);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining time is floored, so a tick at 9,998 ms reports 9, not 10.
        listener.onCountChanged((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        listener.onTimerFinish();
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);

        void onTimerFinish();
    }
}
