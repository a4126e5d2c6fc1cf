/*
 * Extension that builds a MeasureRecord from this MeasureData by delegating to a new
 * MeasureMapper's convert.
 */
package com.torravel.foreign.measure.converter

import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.mapper.MeasureMapper

fun MeasureData.toModel(): MeasureRecord {
    return MeasureMapper().convert(this)!!
}
