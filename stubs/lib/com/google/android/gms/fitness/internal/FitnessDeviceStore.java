// Part of the Google Fit stand-in (play-services-fitness is not served here): the device service's
// history store, kept in memory. Each accepted insert adds its data points here; tests read them
// back through insertedDataSets()/insertedPoints().
package com.google.android.gms.fitness.internal;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class FitnessDeviceStore {

    private static final List<DataSet> dataSets = new ArrayList<>();

    private FitnessDeviceStore() {
    }

    static synchronized void insert(DataSet dataSet) {
        dataSets.add(dataSet);
    }

    public static synchronized List<DataSet> insertedDataSets() {
        return new ArrayList<>(dataSets);
    }

    /** Every stored point of the given type, in insertion order. */
    public static synchronized List<DataPoint> insertedPoints(DataType type) {
        List<DataPoint> out = new ArrayList<>();
        for (DataSet ds : dataSets) {
            if (ds.getDataType() == type) {
                out.addAll(ds.getDataPoints());
            }
        }
        return out;
    }

    public static synchronized void clear() {
        dataSets.clear();
    }
}
