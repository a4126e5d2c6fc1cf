/*
 * Builds a body-measurement report, either comparing two stored records or showing one record
 * alone, and hands it to the view. `loadComparison` looks up records by server id, converts each
 * to a model and wraps it in a `ChartGroup` with its scale. It then builds a header `MeasureItem`
 * and a list of `MeasureItemData` rows. The format and trend helpers turn raw values into the text
 * and sign strings for those rows and the header. Every row and label is produced on the calling
 * thread, and the result is pushed through `view.showReport`.
 */
package com.torravel.foreign.measure.view.delete

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.utils.number.NumberUtils
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.measure.converter.toModel
import com.torravel.foreign.measure.model.MeasureItem
import com.torravel.foreign.measure.model.MeasureItemData
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.service.chart.ReportItemData
import com.yolanda.foreign.R
import kotlin.math.abs

class MeasureReportPresenter(view: MeasureReportView) : BasePresenter<MeasureReportView>(view) {
    /**
     * Looks up the scale for a record by scale name and internal model; a failed lookup falls back
     * to `defaultScale()`, so `ChartGroup` always gets a scale.
     */
    private val colorHelper = ScaleInfoProvider()


    /**
     * lastRecordId of -1 means there is no earlier record. If either lookup returns null, the
     * single-record branch runs instead, and that branch requires recordId to resolve.
     */
    fun loadComparison(recordId: Long, lastRecordId: Long) {
        val record = MeasuredDataRepository.findByServerId(recordId)
        val lastRecord = if (lastRecordId != -1L) {
            MeasuredDataRepository.findByServerId(lastRecordId)
        } else null

        if (record != null && lastRecord != null) {
            val model = record.toModel()
            val lastModel = lastRecord.toModel()
            //计算比对数据
            val scale = colorHelper.findScale(model.scaleName, model.internalModel) ?: colorHelper.defaultScale()
            val lastScale = colorHelper.findScale(lastModel.scaleName, lastModel.internalModel) ?: colorHelper.defaultScale()
            val group = ChartGroup(model, scale, view.ctx)
            val lastGroup = ChartGroup(lastModel, lastScale, view.ctx)

            var reportData: ChartGroup
            var vsReportData: ChartGroup;
            // The newer record becomes `reportData` and the older one `vsReportData`, so every
            // difference below reads as newer versus older. With equal dates `after` is false, and
            // the record loaded by `lastRecordId` is treated as the newer one.
            if (group.settings.date.after(lastGroup.settings.date)) {
                reportData = group
                vsReportData = lastGroup
            } else {
                reportData = lastGroup
                vsReportData = group
            }
            val ri = reportData.items
            val vsri = vsReportData.items

            // `days` counts calendar days from the older date to the newer one. The trend, diff
            // and unit fields compare the two records' raw weight and body fat, not the chart
            // items.
            val item = MeasureItem(
                    title = view.ctx.getString(R.string.time),
                    days = DateUtils.daysBetweenCalendarDays(vsReportData.settings.date, reportData.settings.date).toString(),
                    daysLabel = view.ctx.getString(R.string.day),
                    weightTrendLabel = weightTrendLabel(reportData.settings, vsReportData.settings),
                    weightDiff = weightDiffText(reportData.settings, vsReportData.settings),
                    weightUnit = weightUnit(reportData.settings, vsReportData.settings),
                    bodyFatTrendLabel = bodyFatTrendLabel(reportData.settings, vsReportData.settings),
                    bodyFatDiff = bodyFatDiffText(reportData.settings, vsReportData.settings),
                    bodyFatUnit = bodyFatUnit(reportData.settings, vsReportData.settings),
                    start = vsReportData.settings.date,
                    end = reportData.settings.date
            )

            //对应元素生成一条数据
            val list = ArrayList<MeasureItemData>()
            // Holds the type-0 pair so it can be appended after all other rows. Each later type-0
            // match overwrites it, so only the last pair found is shown.
            var pri: ReportItemData? = null
            var pvsri: ReportItemData? = null
            // Loops over the shorter item list and searches the longer one by name. `findLast`
            // means that if a name appears twice, the later entry is used. Equal sizes take the
            // else branch.
            if (ri.size > vsri.size) {
                for (i in 0..(vsri.size - 1)) {
                    //找同一记录项
                    val vi = vsri[i]
                    val pc = ri.findLast { it.name == vi.name }
                    // Items with no name match, or where either side is invalid, are dropped
                    // silently rather than shown with a blank side.
                    if (pc != null && pc.valid && vi.valid)
                        if (pc.type == 0) { //类型 0 的记录项最后单独添加
                            pri = pc
                            pvsri = vi
                        } else {
                            // `value1` and `bgColor` come from the newer record and `value2` and
                            // `diffBgColor` from the older one. `diffColor` receives the "+", "-"
                            // or "--" string from `trendSign`.
                            list.add(MeasureItemData(
                                    name = pc.name,
                                    value1 = pc.levelName,
                                    value2 = vi.levelName,
                                    diffColor = trendSign(pc, vi),
                                    diff = formatDifference(pc, vi),
                                    unit = formatUnit(pc),
                                    diffBgColor = vi.pointerColor,
                                    bgColor = pc.pointerColor
                            ))
                        }
                }

            } else {
                for (i in 0..(ri.size - 1)) {
                    //找比对记录项
                    val ci = ri[i]
                    val vi = vsri.findLast { ci.name == it.name }
                    if (vi != null && ci.valid && vi.valid) {
                        if (ci.type == 0) { //类型 0 的记录项最后单独添加
                            pri = ci
                            pvsri = vi
                        } else {
                            list.add(MeasureItemData(
                                    name = ci.name,
                                    value1 = ci.levelName,
                                    value2 = vi.levelName,
                                    diffColor = trendSign(ci, vi),
                                    diff = formatDifference(ci, vi),
                                    unit = formatUnit(ci),
                                    diffBgColor = vi.pointerColor,
                                    bgColor = ci.pointerColor
                            ))
                        }
                    }
                }

            }

            // Only set together with `pri`, so `pvsri!!` cannot throw here. This row passes no
            // diff, trend or unit.
            pri?.let {
                list.add(MeasureItemData(
                        name = it.name,
                        value1 = it.levelName,
                        value2 = pvsri!!.levelName,
                        diffBgColor = pvsri.pointerColor,
                        bgColor = it.pointerColor
                ))
            }

            /*显示报表*/
            view.showReport(item, list)
        } else {
            // 没有比对数据时， 直接显示当前测量数据
            // With no comparison available, record must exist, or this throws.
            val qc = record!!.toModel()
            //计算比对数据
            val s = colorHelper.findScale(qc.scaleName, qc.internalModel) ?: colorHelper.defaultScale()

            // Builds a single report with no comparison partner.
            val c = ChartGroup(qc, s, view.ctx)

            val cri = c.items
            // The header is left blank apart from its dates, which are both the record's own date.
            val item = MeasureItem(
                    title = "",
                    days = "",
                    daysLabel = "",
                    weightTrendLabel = "",
                    weightDiff = "",
                    weightUnit = "",
                    bodyFatTrendLabel = "",
                    bodyFatDiff = "",
                    bodyFatUnit = "",
                    start = c.settings.date,
                    end = c.settings.date
            )

            //对应元素生成一条数据
            val list = ArrayList<MeasureItemData>()
            var pri: ReportItemData? = null
            // In single mode the diff column carries the item's own formatted value, and `value2`
            // stays empty. As above, only the last valid type-0 item is kept and appended at the
            // end.
            for (ci in cri) {
                if (ci.valid) {
                    if (ci.type == 0) {
                        pri = ci
                    } else {
                        list.add(MeasureItemData(
                                name = ci.name,
                                value1 = ci.levelName,
                                value2 = "",
                                diffColor = "",
                                diff = formatValue(ci),
                                unit = formatUnit(ci),
                                diffBgColor = ci.pointerColor,
                                bgColor = ci.pointerColor
                        ))
                    }

                }
            }

              pri?.let {
                list.add(MeasureItemData(
                        name = it.name,
                        value1 = it.levelName,
                        value2 = "",
                        diffBgColor = it.pointerColor,
                        bgColor = it.pointerColor
                ))
            }

            /*显示报表*/
            view.showReport(item, list)
        }
    }

    /**
     * Formats one item's value as unsigned text. Type 2 in kg gets `format2`. Types 6 and 13 are
     * truncated to integers, so 5.8 gives "5". Otherwise the unit string decides. The lb branch
     * treats the stored value as kg and converts it. The st branch formats the pound value first
     * and passes that rounded text to `lbToStLb`.
     */
    fun formatValue(reportItemData: ReportItemData): String {
        return if (reportItemData.type == 2 && reportItemData.unit == view.ctx.getString(R.string.system_weight_kg)) {
            NumberUtils.format2(abs(reportItemData.value))
        } else if (reportItemData.type == 13 || reportItemData.type == 6) {
            abs((reportItemData.value)).toInt().toString()
        } else {
            when (reportItemData.unit) {
                view.ctx.getString(R.string.system_weight_lb) -> {
                    val lb = abs(NumberUtils.kgToLb(reportItemData.value))
                    NumberUtils.format(lb)
                }
                view.ctx.getString(R.string.system_weight_st) -> {
                    val lb = abs(NumberUtils.kgToLb(reportItemData.value))
                    val truncate = NumberUtils.format(lb)
                    NumberUtils.lbToStLb(truncate.toFloat())
                }

                else -> {
                    NumberUtils.format(abs(reportItemData.value))
                }
            }

        }
    }

    /**
     * Follows the same branches as `formatValue`, applied to the absolute difference. The branch
     * is chosen from the first item's type and unit only. For lb and st, each value is converted
     * to pounds before subtracting. For example, type 2 kg values 70.0 and 68.5 give
     * `format2(1.5)`.
     */
    fun formatDifference(reportItemData: ReportItemData, vsReportItemData: ReportItemData): String {
        return if (reportItemData.type == 2 && reportItemData.unit == view.ctx.getString(R.string.system_weight_kg)) {
            NumberUtils.format2(abs(reportItemData.value - vsReportItemData.value))
        } else if (reportItemData.type == 13 || reportItemData.type == 6) {
            abs((reportItemData.value - vsReportItemData.value)).toInt().toString()
        } else {
            when (reportItemData.unit) {
                view.ctx.getString(R.string.system_weight_lb) -> {
                    val lb = abs(NumberUtils.kgToLb(reportItemData.value) - NumberUtils.kgToLb(vsReportItemData.value))
                    NumberUtils.format(lb)
                }
                view.ctx.getString(R.string.system_weight_st) -> {
                    val lb = abs(NumberUtils.kgToLb(reportItemData.value) - NumberUtils.kgToLb(vsReportItemData.value))
                    val truncate = NumberUtils.format(lb)
                    NumberUtils.lbToStLb(truncate.toFloat())
                }

                else -> {
                    NumberUtils.format(abs(reportItemData.value - vsReportItemData.value))
                }
            }

        }
    }

    /**
     * Matches the literal "st" rather than the `system_weight_st` resource string compared
     * elsewhere. Stone gets no separate unit label, and every other unit is returned unchanged.
     */
    fun formatUnit(reportItemData: ReportItemData): String {
        when (reportItemData.unit) {
            "st" -> return ""
            else -> return reportItemData.unit

        }
    }

    /**
     * Compares floats exactly. With the newer item passed first, "+" means the value rose, "-"
     * means it fell, and "--" means it is unchanged.
     */
    fun trendSign(reportItemData: ReportItemData, vsReportItemData: ReportItemData): String {

        return if (reportItemData.value > vsReportItemData.value) {
            "+"
        } else if (reportItemData.value < vsReportItemData.value) {
            "-"
        } else {
            "--"
        }
    }

    /**
     * Equal weights produce the neutral weight label instead of an increase or decrease label.
     */
    fun weightTrendLabel(md: MeasureRecord, vsMd: MeasureRecord): String {

        return if (md.weight > vsMd.weight) {
            view.ctx.getString(R.string.increaseWeight)
        } else if (md.weight < vsMd.weight) {
            view.ctx.getString(R.string.reduceWeight)
        } else {
            view.ctx.getString(R.string.weight)
        }

    }


    /**
     * The display unit comes from the global `WeightUnitUtils` setting, not from either record.
     * Returns "--" when the weights are equal or none of the three units is active. The stone path
     * converts the pound difference as `formatDifference` does.
     */
    fun weightDiffText(md: MeasureRecord, vsMd: MeasureRecord):String {
        return if (md.weight != vsMd.weight && WeightUnitUtils.isPound()) {
            val lb = Math.abs(NumberUtils.kgToLb(md.weight) - NumberUtils.kgToLb(vsMd.weight))
            NumberUtils.format(lb)
        } else if (md.weight != vsMd.weight && WeightUnitUtils.isKilogram()) {
            val kg = Math.abs(md.weight - vsMd.weight)
            NumberUtils.format2(kg)
        } else if (md.weight != vsMd.weight && WeightUnitUtils.isStone()) {
            val lb = Math.abs(NumberUtils.kgToLb(md.weight) - NumberUtils.kgToLb(vsMd.weight))
            val truncate = NumberUtils.format(lb)
            NumberUtils.lbToStLb(truncate.toFloat())
        } else "--"
    }

    /**
     * Returns a single space, not an empty string, when weights are equal or the unit is stone,
     * matching the blank used by `bodyFatUnit`.
     */
    fun weightUnit(md: MeasureRecord, vsMd: MeasureRecord): String {
        return if (md.weight != vsMd.weight && !WeightUnitUtils.isStone()) {

            WeightUnitUtils.getWeightUnitLabel(view.ctx)
        } else " "
    }

    fun bodyFatTrendLabel(md: MeasureRecord, vsMd: MeasureRecord): String {
        return if (md.bodyFat > vsMd.bodyFat) {
            view.ctx.getString(R.string.increaseBodyFat)
        } else if (md.bodyFat < vsMd.bodyFat) {
            view.ctx.getString(R.string.reduceBodyFat)
        } else {
            view.ctx.getString(R.string.bodyfat)
        }
    }

    /**
     * Shows "--" for identical body fat, otherwise the unsigned formatted difference; the trend
     * label carries the direction.
     */
    fun bodyFatDiffText(md: MeasureRecord, vsMd: MeasureRecord): String {
        return if (md.bodyFat != vsMd.bodyFat)
            NumberUtils.format((abs(md.bodyFat - vsMd.bodyFat))).toString()
        else "--"
    }

    /**
     * "%" only when a difference is shown, otherwise a single space.
     */
    fun bodyFatUnit(md: MeasureRecord, vsMd: MeasureRecord): String {
        return if (md.bodyFat != vsMd.bodyFat) {
            "%"
        } else " "
    }

}
