/*
 * Holds one report row: its value, level boundaries and names, and display resources, with the
 * level name looked up by level index. Whether the row counts as standard comes from level ==
 * standIndex until isAtStandIndex is assigned. After that, the stored flag wins.
 */
package com.torravel.foreign.service.chart

data class ReportItemData(

        var type: Int = 0,
        //判断所属的等级
        var level: Int = 0,
        //标准等级index
        var standIndex: Int = 0,

        var textInfo: String? = null,

        var levelNames: Array<String>? = null,
        var boundaries: FloatArray? = null,

        var name: String? = null,

        //数据是否有效
        var valid: Boolean = true,

        var unit: String = "",

        var value: Float = 0.toFloat(),
        var valueType: Int = DEFAULT_VALUE_TYPE,


        var logoResId: Int = 0,
        var barResId: Int = 0,
        var pointerResId: Int = 0,
        var pointerColor: Int = 0,

        var showMark: Boolean = false,

        //是否是扩展
        var isExtend: Boolean = false,
        var isExpanded: Boolean = false,

        //检测打分
        var score: Float = 0.toFloat()
) {

    //是否是标准值
    private var hasValue: Boolean = false
    private var isStandard: Boolean = false
    /**
     * Example: level 2 and standIndex 2 read true. After assigning false, it reads false whatever
     * the level, and nothing here clears hasValue.
     */
    var isAtStandIndex: Boolean
        get() {
            return if (hasValue) {
                isStandard
            } else {
                level == standIndex
            }
        }
        set(value) {
            isStandard = value
            hasValue = true
        }

    /**
     * Needs levelNames to be non-null, with level inside its bounds, whenever valid is true; an
     * invalid row yields an empty name.
     */
    val levelName: String
        get() = if (valid) levelNames!![level] else ""

    companion object {

        //默认类型
        @JvmField
        val DEFAULT_VALUE_TYPE = 0

        //其他特有类型
        @JvmField
        val VALUE_TYPE_ALT = 1
    }
}
