/*
 * Reads the user's weight-unit setting from AppConfig and turns kilogram values into labels,
 * converted numbers and display strings for that unit. Each unit check calls getWeightUnit again,
 * so nothing is cached and a changed setting takes effect on the next call. Unit codes are 1 kg, 2
 * lb and 3 st. The string-based formatters instead match their unit argument against the localized
 * label resources, so callers must pass a label obtained from the same Context. Number formatting
 * and kg conversions are handed off to NumberUtils.
 */
package com.torravel.foreign.measure

import android.content.Context
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.utils.number.NumberUtils
import com.torravel.foreign.domain.prefs.AppConfig
import com.yolanda.foreign.R

/**
 * 单位工具类
 */
object WeightUnitUtils {
    /**
     * 获取单位常量
     */
    @JvmStatic
    fun getWeightUnit(): Int {
        // Defaults to 2 (pound) when no value is stored.
        return AppConfig.getExistingInstance().getInt("unit_weight", 2, true)
    }

    /**
     * Returns the label for the current setting; any code other than 1 or 2, including unknown
     * ones, falls back to the stone label.
     */
    @JvmStatic
    fun getWeightUnitLabel(ctx: Context): String {
        return when {
            WeightUnitUtils.isKilogram() -> {
                ctx.getString(R.string.system_weight_kg)
            }

            WeightUnitUtils.isPound() -> {
                ctx.getString(R.string.system_weight_lb)
            }

            else -> {
                ctx.getString(R.string.system_weight_st)
            }
        }
    }

    /**
     * 是否为公斤
     */
    @JvmStatic
    fun isKilogram(): Boolean {
        return getWeightUnit() == 1
    }

    /**
     * 是否为磅
     */
    @JvmStatic
    fun isPound(): Boolean {
        return getWeightUnit() == 2
    }

    /**
     * 是否为斯通
     */
    @JvmStatic
    fun isStone(): Boolean {
        return getWeightUnit() == 3
    }

    /**
     * 获取修饰符
     * [key] 需要修饰的类型
     */
    @JvmStatic
    fun getUnitSuffix(key: Int, ctx: Context): String {
        // The map is rebuilt on every call, so the weight label for keys 1, 2, 9 and 10 always
        // matches the current setting. Keys 4, 5, 7, 8 and 11 get "%", key 12 gets "kcal", and
        // keys 0, 3, 6, 13 and 14 get an empty string.
        val map = hashMapOf<Int, String>()
        map.put(0, "")
        map.put(1, getWeightUnitLabel(ctx))
        map.put(2, getWeightUnitLabel(ctx))
        map.put(3, "")
        map.put(4, "%")
        map.put(5, "%")
        map.put(6, "")
        map.put(7, "%")
        map.put(8, "%")
        map.put(9, getWeightUnitLabel(ctx))
        map.put(10, getWeightUnitLabel(ctx))
        map.put(11, "%")
        map.put(12, "kcal")
        map.put(13, "")
        map.put(14, "")
        // Any key outside 0..14 also yields an empty string rather than null.
        val suffix = if (map[key] == null) "" else map[key]!!
        return suffix
    }

    /**
     * 获取对应的单位文字标签
     *
     * @param unit Unit type (1 kg, 2 lb, 3 st)
     * @param ctx Context
     * @return Localized unit string
     */
    @JvmStatic
    fun getUnitLabelById(unit: Int, ctx: Context): String {
        // Unlike getWeightUnitLabel, an unknown code here falls back to the kilogram label; for
        // example, 0 or 4 gives kg.
        return when (unit) {
            1 -> {
                ctx.getString(R.string.system_weight_kg)
            }

            2 -> {
                ctx.getString(R.string.system_weight_lb)
            }

            3 -> {
                ctx.getString(R.string.system_weight_st)
            }

            else -> {
                ctx.getString(R.string.system_weight_kg)
            }
        }
    }

    /**
     * Normalize unit string to standard format
     *
     * @param unit Unit string from field
     * @param ctx Context
     * @return Normalized unit string (根據當前系統設置動態返回單位)
     */
    @JvmStatic
    fun normalizeUnit(unit: String, ctx: Context): String {
        return when {
            // Only the three weight labels are rewritten: a label for any unit is replaced by the
            // current setting's label, so stored code 1 with the lb label as input returns the kg
            // label. Any other string, such as "%", passes through unchanged.
            unit == ctx.getString(R.string.system_weight_kg) || unit == ctx.getString(R.string.system_weight_lb) || unit == ctx.getString(R.string.system_weight_st) -> {
                // 根據當前系統設置返回對應的單位
                when {
                    WeightUnitUtils.isKilogram() -> {
                        ctx.getString(R.string.system_weight_kg)
                    }

                    WeightUnitUtils.isPound() -> {
                        ctx.getString(R.string.system_weight_lb)
                    }

                    else -> {
                        ctx.getString(R.string.system_weight_st)
                    }
                }
            }

            else -> unit
        }
    }

    /**
     * 格式化 英石 磅
     */
    @JvmStatic
    fun formatStonePounds(kg: Float): String {
        Logger.debug("he", "传过来的值:" + kg.toString())
        val totalWeightInStoneDecimal:Float = kg

        // The input is multiplied by 14 and rounded to whole pounds, then split into stones and
        // leftover pounds. For example, 10.5 gives 147, which splits into 10 and 7 and is returned
        // as "10st7lb".
        val totalPounds = Math.round(totalWeightInStoneDecimal * 14)
        val stones = totalPounds / 14
        val pounds = totalPounds % 14
        return "${stones}st${pounds}lb"
    }

    /**
     * 按当前单位格式化 kg 值用于显示
     */
    @JvmStatic
    fun formatWeightForDisplay(kg: Float,context: Context): String {
        // 根據系統單位設置來格式化顯示
        return if (WeightUnitUtils.isKilogram()) {
            "$kg${WeightUnitUtils.getWeightUnitLabel(context)}"
        } else if (WeightUnitUtils.isPound()) {
            // The pound branch converts with kgToLb and appends the label. The kilogram branch
            // above prints the raw Float text, and the stone branch below returns kgToSt's text
            // with no label appended.
            val pounds = NumberUtils.kgToLb(kg)
            val value="$pounds${WeightUnitUtils.getWeightUnitLabel(context)}"
            value
        }else {
            // 轉換為 st lb 格式
            NumberUtils.kgToSt(kg)
        }
    }

    /**
     * Expects the value in kilograms. The label argument picks the branch, and precision only
     * matters for kilograms, where 2 selects format2 and any other number selects format. An
     * unrecognized label formats the value without conversion.
     */
    @JvmStatic
    fun formatWeightValue(
        value: Float,
        unit: String,
        precision: Int,
        ctx: Context
    ): String {
        return when (unit) {
            ctx.getString(R.string.system_weight_kg) -> {
                if (precision == 2) {
                    NumberUtils.format2(value)
                } else {
                    NumberUtils.format(value)
                }
            }

            ctx.getString(R.string.system_weight_lb) -> {
                val pounds = NumberUtils.kgToLb(value)
                NumberUtils.format(pounds)
            }

            ctx.getString(R.string.system_weight_st) -> {
                NumberUtils.kgToSt(value)
            }

            else -> {
                NumberUtils.format(value)
            }
        }
    }

    /**
     * Uses the same branching as formatWeightValue but appends the unit text, except for stone,
     * whose kgToSt text is returned as is.
     */
    @JvmStatic
    fun formatWeightWithUnit(
        value: Float,
        unit: String,
        precision: Int,
        ctx: Context
    ): String {
        return when (unit) {
            ctx.getString(R.string.system_weight_kg) -> {
                if (precision == 2) {
                    NumberUtils.format2(value) + unit
                } else {
                    NumberUtils.format(value) + unit
                }
            }

            ctx.getString(R.string.system_weight_lb) -> {
                val pounds = NumberUtils.kgToLb(value)
                NumberUtils.format(pounds) + unit
            }

            ctx.getString(R.string.system_weight_st) -> {
                NumberUtils.kgToSt(value)
            }

            else -> {
                NumberUtils.format(value) + unit
            }
        }
    }

    /**
     * 根据当前设置的单位，转换体重数值
     *
     * @param value kg 单位的体重值
     * @return 按当前单位转换后的数值
     */
    @JvmStatic
    fun convertWeight(value: Float): Float {
        // Kilograms and any unrecognized setting both take the last branch, which rounds to 2
        // places without conversion.
        return when {
            WeightUnitUtils.isPound() -> NumberUtils.kgToLb(value)
            WeightUnitUtils.isStone() -> NumberUtils.kgToStones(value)
            else -> NumberUtils.roundTo(value,2)
        }
    }

    /**
     * 根据当前设置的单位，格式化体重数值
     */
    @JvmStatic
    fun formatWeight(value: Float): String {
        // The pound branch formats the value as given with no kgToLb call, while the stone branch
        // passes it to kgToSt; any setting other than 1 or 2 ends up there.
        return when {
                WeightUnitUtils.isPound() -> NumberUtils.format(value)
                WeightUnitUtils.isKilogram() -> NumberUtils.format2(value)
                else -> NumberUtils.kgToSt(value)
            }
    }



}
