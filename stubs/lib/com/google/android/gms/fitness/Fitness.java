// Stand-in for Google Fit's fitness API entry point (com.google.android.gms.fitness.Fitness,
// play-services-fitness), which no Maven registry here serves. It sits on the served
// play-services-base GoogleApiClient: HISTORY_API is a real Api whose client is an in-process
// stand-in for the device's Fit service (no Google Play services needed), and HistoryApi keeps
// the inserted data in memory (see internal.FitnessDeviceStore).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.fitness.internal.FitnessDeviceClient;
import com.google.android.gms.fitness.internal.HistoryApiImpl;

public final class Fitness {

    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API =
            new Api<>("Fitness.HISTORY_API", FitnessDeviceClient.BUILDER, FitnessDeviceClient.KEY);

    public static final HistoryApi HistoryApi = new HistoryApiImpl();

    private Fitness() {
    }
}
