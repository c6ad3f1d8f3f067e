package com.raltazo.iweight.utils.fitbit;

import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

/**
 * Results of the Fitbit OAuth calls, delivered on the main thread.
 */
public interface FitbitListener {
    void onGetToken(FitbitToken fitbitToken);

    void onRevokeToken(boolean success);

    /**
     * Called when the stored token has expired or Fitbit no longer accepts it.
     */
    void onTokenExpired();
}
