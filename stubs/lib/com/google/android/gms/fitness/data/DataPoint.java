// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataPoint (play-services-fitness),
// not served here: one sample with a time interval and one value per field of its data type.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * One sample, holding a value slot per field of its source's data type and start and end times
 * kept in nanoseconds.
 */
public final class DataPoint {

    private final DataSource dataSource;
    private final Value[] values;
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        DataType type = dataSource.getDataType();
        values = new Value[type.getFields().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(type.getFields().get(i).getFormat());
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        this.startNanos = unit.toNanos(startTime);
        this.endNanos = unit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public Value getValue(Field field) {
        return values[getDataType().indexOf(field)];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataPoint{");
        for (int i = 0; i < values.length; i++) {
            sb.append(getDataType().getFields().get(i).getName()).append('=').append(values[i]).append(' ');
        }
        return sb.append(startNanos).append('-').append(endNanos).append("ns}").toString();
    }
}
