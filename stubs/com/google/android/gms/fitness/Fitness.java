// Stand-in for com.google.android.gms.fitness.Fitness (play-services-fitness, not served): the
// entry points GoogleFitUtil and GoogleFitUtils call.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/**
 * Hands out local clients that ignore context and account; HistoryApi just adds each data set to
 * HistoryClient.INSERTED and succeeds at once, with no Google Fit connection.
 */
public class Fitness {

    /**
     * Api keys for the GoogleApiClient path; the stand-in provides no remote client behind them.
     */
    public static final Api<Api.ApiOptions.NoOptions> CONFIG_API = new Api<>("Fitness.CONFIG_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final HistoryApi HistoryApi = (client, dataSet) -> {
        HistoryClient.INSERTED.add(dataSet);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    };

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }
}
