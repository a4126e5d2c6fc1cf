package com.dravanex.scale.algorithm;

import com.dravanex.scale.model.BleScaleData;

/**
 * Works out the muscle and bone masses (kg) of a measurement whose fat-free mass is known.
 */
public interface BodyCalculator {

    double calculateMuscleMass(BleScaleData data);

    double calculateBoneMass(BleScaleData data);
}
