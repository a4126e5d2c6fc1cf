package com.dravanex.scale.algorithm;

import com.dravanex.scale.model.BleScaleData;

/**
 * Bone mineral mass taken as 5 % of the fat-free mass; muscle mass is the fat-free mass less that
 * bone mass. Both are 0 while the fat-free mass is unknown.
 */
public class DefaultBodyCalculator implements BodyCalculator {

    private static final double BONE_FRACTION_OF_LBM = 0.05;

    @Override
    public double calculateMuscleMass(BleScaleData data) {
        double lbm = data.getLbm();
        return lbm <= 0 ? 0 : lbm - calculateBoneMass(data);
    }

    @Override
    public double calculateBoneMass(BleScaleData data) {
        double lbm = data.getLbm();
        return lbm <= 0 ? 0 : lbm * BONE_FRACTION_OF_LBM;
    }
}
