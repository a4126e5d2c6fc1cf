package com.torravel.foreign.measure.model

/**
 * The BLE/history code's name for a measurement record: the same class as [MeasureRecord].
 */
typealias MeasuredDataModel = MeasureRecord
