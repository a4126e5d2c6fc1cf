/*
 * Provides one process-wide instance, created on first getInstance through the holder class, whose
 * getCalculator can return null; ScaleBleService then uses a DefaultBodyCalculator instead.
 */
package com.dravanex.scale.algorithm;

/**
 * 算法管理类
 *
 */
public class ScaleAlgorithmManager {

    private BodyCalculator calculator;

    private ScaleAlgorithmManager() {
    }

    private static class InstanceHolder {
        private static ScaleAlgorithmManager instance = new ScaleAlgorithmManager();
    }

    public static ScaleAlgorithmManager getInstance() {
        return InstanceHolder.instance;
    }


    public BodyCalculator getCalculator() {
        return calculator;
    }

}
