package com.torravel.foreign.measure.model;

/**
 * The scale a BLE connection is made to: its scale type, advertised device name and internal
 * model code.
 */
public class ScaleInfo {
    public int scaleType;
    public String deviceName;
    public String internalModel;
}
