package com.torravel.foreign.measure.model

import java.util.Date

/**
 * Summary card of the report screen: how many days lie between the two records and how weight and
 * body fat changed. The presenter builds it with the constructor names; the card reads the
 * property names (one to one).
 */
class MeasureItem(
        title: String,
        days: String,
        daysLabel: String,
        weightTrendLabel: String,
        weightDiff: String,
        weightUnit: String,
        bodyFatTrendLabel: String,
        bodyFatDiff: String,
        bodyFatUnit: String,
        start: Date,
        end: Date
) {
    val timeName: String = title
    val timeValue: String = days
    val timeUnit: String = daysLabel
    val lossWeightName: String = weightTrendLabel
    val lossWeightValue: String = weightDiff
    val lossWeightUnit: String = weightUnit
    val lossFatName: String = bodyFatTrendLabel
    val lossFatValue: String = bodyFatDiff
    val lossFatUnit: String = bodyFatUnit
    val startDate: Date = start
    val endDate: Date = end

    /** Date of the single-record card (the record shown). */
    val date: Date
        get() = startDate
}
