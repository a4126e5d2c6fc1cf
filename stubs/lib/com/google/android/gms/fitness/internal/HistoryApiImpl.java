// Part of the Google Fit stand-in (play-services-fitness is not served here): HistoryApi on the
// in-process device client. insertData checks what the Fit service checks (connected client with
// the Fitness API, the body write scope for body data, a data source with an app package, every
// point with a time interval and all its values set) and stores the data set in FitnessDeviceStore.
package com.google.android.gms.fitness.internal;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.HistoryApi;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.concurrent.TimeUnit;

public final class HistoryApiImpl implements HistoryApi {

    /** FitnessStatusCodes.NEEDS_OAUTH_PERMISSIONS. */
    static final int NEEDS_OAUTH_PERMISSIONS = 5000;

    private static final String BODY_WRITE_SCOPE = "https://www.googleapis.com/auth/fitness.body.write";

    @Override
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        // The status is computed synchronously and wrapped as an already-completed result; the
        // real HistoryApi sends the data set to the Fit service and completes later.
        return PendingResults.immediatePendingResult(insert(client, dataSet), client);
    }

    private Status insert(GoogleApiClient client, DataSet dataSet) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient must not be null");
        }
        FitnessDeviceClient device;
        try {
            device = client.getClient(FitnessDeviceClient.KEY);
        } catch (RuntimeException e) {
            return new Status(CommonStatusCodes.API_NOT_CONNECTED, "Fitness.HISTORY_API was not added to the client");
        }
        if (device == null || !device.isConnected()) {
            return new Status(CommonStatusCodes.API_NOT_CONNECTED, "GoogleApiClient is not connected yet.");
        }
        if (dataSet.getDataType() == DataType.TYPE_WEIGHT && !hasScope(device, BODY_WRITE_SCOPE)) {
            return new Status(NEEDS_OAUTH_PERMISSIONS, "Missing scope " + BODY_WRITE_SCOPE);
        }
        if (dataSet.getDataSource().getAppPackageName() == null) {
            return new Status(CommonStatusCodes.DEVELOPER_ERROR, "Data source has no application package");
        }
        if (dataSet.isEmpty()) {
            return new Status(CommonStatusCodes.DEVELOPER_ERROR, "Data set is empty");
        }
        for (DataPoint p : dataSet.getDataPoints()) {
            long start = p.getStartTime(TimeUnit.NANOSECONDS);
            long end = p.getEndTime(TimeUnit.NANOSECONDS);
            if (end <= 0 || start > end) {
                return new Status(CommonStatusCodes.DEVELOPER_ERROR, "Data point has no valid time interval: " + p);
            }
            for (Field f : p.getDataType().getFields()) {
                if (!p.getValue(f).isSet()) {
                    return new Status(CommonStatusCodes.DEVELOPER_ERROR, "Data point has an unset field " + f);
                }
            }
        }
        // Stored only in the in-memory FitnessDeviceStore for this process, so nothing reaches the
        // device's Fit history or is synced.
        FitnessDeviceStore.insert(dataSet);
        return new Status(CommonStatusCodes.SUCCESS);
    }

    private static boolean hasScope(FitnessDeviceClient device, String uri) {
        for (Scope s : device.getGrantedScopes()) {
            if (uri.equals(s.getScopeUri())) {
                return true;
            }
        }
        return false;
    }
}
