/*
 * Holds one chart data point: a date, six metric values and optional links to the records for its
 * month and year. getValue picks a value by ChartMetric and getRecord picks a linked record by
 * ChartRange, so a chart can read any metric over any span through these two calls.
 */
package com.torravel.foreign.service.chart.model;

import java.util.Date;

/**
 * 图表的一个记录，含周的数据、所在月的数据、所在年的数据
 */
public class ChartRecord {

    public Date date;

    public float weight;
    public float bmr; // 基础代谢，千卡
    public float bmi;
    public float bodyFat; // 脂肪率 %
    public float muscle; // 肌肉率 %
    public float water; // 水分 %

    public ChartRecord monthRecord;
    public ChartRecord yearRecord;

    public Date getDate() {
        return date;
    }

    /**
     * Every ChartMetric constant has a case here; the 0 from default would only apply to a
     * constant added without a matching case.
     */
    public float getValue(ChartMetric metric) {
        float value = 0;
        switch (metric) {
            case WEIGHT:
                value = weight;
                break;
            case BMR:
                value = bmr;
                break;
            case MUSCLE:
                value = muscle;
                break;
            case BMI:
                value = bmi;
                break;
            case WATER:
                value = water;
                break;
            case BODYFAT:
                value = bodyFat;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * WEEK always yields null, as do month or year links that were never set, so callers must
     * handle null.
     */
    public ChartRecord getRecord(ChartRange range) {
        ChartRecord record = null;
        switch (range) {
            case WEEK:
                break;
            case MONTH:
                record = monthRecord;
                break;
            case YEAR:
                record = yearRecord;
                break;
            default:
                break;
        }

        return record;
    }
}
