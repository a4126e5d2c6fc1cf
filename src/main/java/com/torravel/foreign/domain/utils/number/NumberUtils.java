package com.torravel.foreign.domain.utils.number;

import com.torravel.foreign.domain.format.WeightConverter;

/**
 * Weight figures for display: kg to lb / st, and values cut to one or two decimals.
 */
public class NumberUtils {

    /** Cut (not rounded) to one decimal: 72.38 gives "72.3". */
    public static String format(float value) {
        return WeightConverter.truncateToOneDecimalString(value);
    }

    /** Cut (not rounded) to two decimals: 72.5 gives "72.50". */
    public static String format2(float value) {
        return WeightConverter.truncateToTwoDecimalString(value);
    }

    public static float kgToLb(float kg) {
        return WeightConverter.kgToPoundsRounded(kg);
    }

    /** kg shown in stones and pounds, e.g. 70 kg gives "11st0.4lb". */
    public static String kgToSt(float kg) {
        return WeightConverter.formatKgAsStonePounds(kg);
    }

    /** Pounds shown in stones and pounds, e.g. 30.5 gives "2st2.5lb". */
    public static String lbToStLb(float lb) {
        return WeightConverter.formatStonePounds(lb);
    }

    /** Takes kg and gives stones to one decimal. */
    public static float kgToStones(float kg) {
        return WeightConverter.kgToStones(kg);
    }

    public static float roundTo(float value, int digits) {
        return WeightConverter.roundTo(value, digits);
    }
}
