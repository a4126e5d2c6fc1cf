// Stand-in for Google Fit's com.google.android.gms.fitness.HistoryApi (play-services-fitness),
// not served here; only the call the app makes.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public interface HistoryApi {

    /** Inserts the data set into the user's fitness history. */
    PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet);
}
