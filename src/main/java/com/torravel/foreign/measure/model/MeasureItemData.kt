package com.torravel.foreign.measure.model

/**
 * One row of the report screen: an indicator's level in the current record (value1) and in the
 * compared one (value2), with the signed difference. The presenter builds it with the constructor
 * names; the row view reads the property names (one to one).
 */
class MeasureItemData(
        name: String?,
        value1: String,
        value2: String,
        diffColor: String = "",
        diff: String = "",
        unit: String = "",
        diffBgColor: Int = 0,
        bgColor: Int = 0
) {
    val name: String? = name
    /** Level of the current record, and its colour. */
    val status1: String = value1
    val status1Color: Int = bgColor
    /** Level of the compared record, and its colour. */
    val status2: String = value2
    val status2Color: Int = diffBgColor
    /** Trend sign of the difference ("+", "-", or "--" for none). */
    val valueSymbol: String = diffColor
    val value: String = diff
    val valueUnit: String = unit
}
