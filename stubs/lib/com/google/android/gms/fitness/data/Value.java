// Stand-in for Google Fit's com.google.android.gms.fitness.data.Value (play-services-fitness), not
// served here: one field's value in a data point.
package com.google.android.gms.fitness.data;

/**
 * Only float values are held here; the real Value also stores int, string and other formats, and
 * this one has no int accessors.
 */
public final class Value {

    private final int format;
    private boolean set;
    private float value;

    Value(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public boolean isSet() {
        return set;
    }

    public void setFloat(float v) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Attempting to set a float value to a non-float field");
        }
        value = v;
        set = true;
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return value;
    }

    @Override
    public String toString() {
        return set ? Float.toString(value) : "unset";
    }
}
