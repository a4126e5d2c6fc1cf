/*
 * Converts and formats body weights and heights between kilograms, pounds, stones, centimetres and
 * inches. It uses float arithmetic, with BigDecimal half-up rounding applied to the value's
 * decimal text. Kilogram inputs reach pounds through kgToPoundsRounded, which the stone conversion
 * and the kilogram stone-pound formatters build on. roundFloatToOneDecimal hands the final
 * rounding to roundToOneDecimal. Every method is static and keeps no state.
 */
package com.torravel.foreign.domain.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

public class WeightConverter {

    private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");


    /**
     * 截止到小数点后一位
     */
    public static String truncateToOneDecimalString(float input){
        String weightStr = input+"";
        // Keeps one character after the point without rounding: 154.47f gives "154.4".
        weightStr = weightStr.substring(0,weightStr.indexOf(".") + 2);
        return weightStr;
    }

    public static String truncateToTwoDecimalString(float input){
        String weightStr = input + "";
        int pointIndex = weightStr.indexOf(".");
        // A single fractional digit is padded, so 1.5f gives "1.50"; otherwise the text is cut, so
        // 1.234f gives "1.23".
        if(weightStr.length() == pointIndex + 2 ){
            weightStr = weightStr + "0";
        }else{
            weightStr = weightStr.substring(0,pointIndex + 3);
        }
        return weightStr;
    }

    public static float roundTo(float input,int digits){
        // Building from String.valueOf rounds the printed decimal rather than the binary value, so
        // 2.25f with digits 1 gives 2.3.
        BigDecimal b = new BigDecimal(String.valueOf(input));
        return b.setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float roundFloatToOneDecimal(float input){
        return roundToOneDecimal(input);
    }

    public static float roundToOneDecimal(double input){
        float result = 0;
        try {
            // NaN and infinities print as text BigDecimal cannot parse, so the
            // NumberFormatException is caught and 0 is returned; roundToTwoDecimals has no such
            // catch and throws instead.
            BigDecimal b = new BigDecimal(String.valueOf(input));
            result = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }catch (NumberFormatException e){

        }
        return result;
    }

    public static float roundToTwoDecimals(double input){
        BigDecimal b = new BigDecimal(String.valueOf(input));
        float result = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return result;
    }

    public static String padTwoDigits(int input){
        // Only values below 10 get a leading zero: 7 gives "07", while 12 stays "12".
        if (input<10){
            return "0"+input;
        }
        return String.valueOf(input);
    }

    /**
     * Kg转为Pounds
     */
    public static float kgToPoundsRounded(float kgValue){
        // Adding 50000 before dividing, then casting to int, rounds kg × 11.023 half-up to a whole
        // number: for 70 kg, 7000 × 11023 + 50000 = 77211000, and 77211000 / 100000 = 772.11.
        float tempValue1 = (roundToTwoDecimals(kgValue * 100.0f) * 11023.0f + 50000) / 100000.0f;
        // Doubling the integer and dividing by 10 scales it by 0.2, so results step in 0.2 lb: 772
        // becomes 1544, then 154.4.
        return roundFloatToOneDecimal(((int)tempValue1 << 1) / 10f);
    }

    public static float kgToStones(float kg){
        // The kg value is turned into pounds before dividing by 14: 70 gives 154.4, then 11.0.
        float pounds = kgToPoundsRounded(kg);
        return roundFloatToOneDecimal(pounds / 14);
    }

    /**
     * 格式化化Kg的值为stone pounds
     */
    public static String formatKgAsStonePounds(float kgValue){
        float poundsValue = kgToPoundsRounded(kgValue);
        if (poundsValue < 14) {// if less than 14, only pounds is displayed
            return truncateToOneDecimalString(poundsValue) + "lb";
        } else if (poundsValue % 14 == 0){
            return (int)(poundsValue / 14) + "st";
        }
        // Using 70 kg again: 154.4 lb is not a multiple of 14, so this branch gives 11 stones and
        // roughly 0.4 lb, "11st0.4lb".
        return (int)(poundsValue / 14) +  "st" + roundFloatToOneDecimal(poundsValue % 14) + "lb";
    }

    /**
     * 格式化pounds为stone pounds
     */
    public static String formatStonePounds(float poundsValue){
        if (poundsValue < 14) {// if less than 14, only pounds is displayed
            return roundFloatToOneDecimal(poundsValue) + "lb";
        } else if (poundsValue % 14 == 0){
            return (int)(poundsValue / 14) + "st";
        }
        // The remainder comes from subtraction rather than %: 30 lb gives 2 stones and 30 − 28 =
        // 2.0, so "2st2.0lb".
        return (int)(poundsValue / 14) + "st" + roundFloatToOneDecimal(poundsValue - (int)(poundsValue / 14) * 14) + "lb";
    }

    /**
     * 格式化化Kg的值为stone pounds 四舍五入
     */
    public static String formatStonePoundsRounded(float kgValue){
        float poundsValue = kgToPoundsRounded(kgValue);
        if (poundsValue < 14) {// if less than 14, only pounds is displayed
            return truncateToOneDecimalString(poundsValue) + "lb";
        } else if (poundsValue % 14 == 0){
            return (int)(poundsValue / 14) + "st";
        }
        // Both parts use the pounds rounded to a whole int, so 70 kg (154.4 lb, rounded to 154)
        // prints "11st0lb" through integer division and remainder.
        return Math.round(poundsValue) / 14 +  "st" + Math.round(poundsValue) % 14 + "lb";
    }

    /**
     * Stone To Kg
     */
    public static float stonesToKg(float stones){
        // 11 st gives 154.0 lb, and poundsToKg turns that into 1540000 / 11023 / 2 ≈ 69.85,
        // rounded to 69.9 kg.
        float result = poundsToKg(roundFloatToOneDecimal(stones * 14));
        return result;
    }

    public static float poundsToKg(float pounds){
        // pounds × 10000 / 11023 / 2 equals pounds / 2.2046, the inverse of the 0.2 × 11.023
        // factor in kgToPoundsRounded.
        float tempWeight = roundFloatToOneDecimal(pounds * 10000 / 11023.0f / 2);
        return tempWeight;
    }

    public static float cmToInches(float input){
        // Uses 2.5372 cm per inch, the same factor as feetInchesToCm: 100 cm gives 39.41.
        return roundToTwoDecimals(input / 2.5372);
    }

    public static float feetInchesToCm(int feet, int inches){
        // 5 ft 7 in is 67 in, and 67 × 2.5372 gives 169.99 cm.
        return roundToTwoDecimals((feet * 12 + inches) * 2.5372);
    }

    //Cm to Feet Inches
    public static int[] cmToFeetInches(int cm) {
        int inches = (int) cmToInches(cm);
        int feet = inches / 12;
        // Keeps the truncated remainder: 170 cm → 67 in → {5, 7}.
        inches = (int) (inches - feet * 12);
        return new int[] { feet, inches };
    }

    static public int randomJitter(int amount) {
        // nextInt needs a positive bound, so amount must be at least 1; the result lies in
        // [-amount, amount), so amount 3 gives -3 to 2.
        Random rand = new Random();
        int nextInt = rand.nextInt(2 * amount); // [0,
        // 2*amount)
        return nextInt - amount;
    }
}
