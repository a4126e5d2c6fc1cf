// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataSet (play-services-fitness),
// not served here: the data points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects data points from one DataSource, and getDataPoints gives a read-only view.
 */
public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        if (dataSource == null) {
            throw new NullPointerException("DataSource should be specified");
        }
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    public void add(DataPoint point) {
        // Compares sources by reference, so an equal but separately built source is refused,
        // whereas Google Fit compares stream identifiers.
        if (point.getDataSource() != dataSource) {
            throw new IllegalArgumentException("Conflicting data sources found");
        }
        points.add(point);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(points);
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + points + "}";
    }
}
