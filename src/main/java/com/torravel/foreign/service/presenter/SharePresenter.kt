/*
 * Turns a list of measurement records into comma-separated share text, and also loads, lists and
 * removes records for the share screen. buildShareText drives the text path. It picks a reference
 * record, resolves each record's scale description into deviceMap and dataKeys, derives the header
 * columns from the reference record, and then writes one row per record using the same column set.
 * That path relies on shared mutable state, so collectDeviceInfos must run before buildHeaderLine,
 * and buildHeaderLine before buildDataRows. Column labels come from indexNames, which is filled
 * only in onCreate.
 */
package com.torravel.foreign.service.presenter

import android.text.TextUtils
import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.history.util.ListUtil
import com.torravel.foreign.measure.WeightUnitUtils
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.repository.ScaleInfoProvider
import com.torravel.foreign.measure.model.DeviceInfo
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.mapper.MeasureMapper
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.service.chart.ChartGroup
import com.torravel.foreign.service.chart.ReportItemData
import com.torravel.foreign.util.formatDate
import com.torravel.health.base.ProgressSubscriber
import com.yolanda.foreign.R
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class SharePresenter(view: ShareDataView) : BasePresenter<ShareDataView>(view) {

    /**
     * Maps a record's position in the list being shared to its scale key, which is the
     * concatenation of scaleName and internalModel.
     */
    private var dataKeys = HashMap<Int, String>()
    /**
     * One resolved DeviceInfo per distinct scale key, so each scale is looked up only once per
     * share.
     */
    private var deviceMap = HashMap<String, DeviceInfo>()
    /**
     * Set by buildHeaderLine and read by buildDataRows to decide which keys get a column.
     */
    private var selectedIndexes: List<Int> = ArrayList() //需要显示的选项
    private var indexNames: Map<Int, String> = kotlin.collections.HashMap() //需要显示的选项名称
    /**
     * Reset to 0 on each buildShareText call, and stays 0 if no record has a positive heart value.
     */
    private var selectedIndex = 0   //有效数据起始位置
    private var deviceInfoProvider = MeasureRepository()

    override fun onCreate() {
        super.onCreate()
        // Keys are the report item types that findByIndex matches against ChartGroup items. The
        // header and the rows both iterate this map's keys, so its iteration order is the column
        // order in both.
        indexNames = hashMapOf(
                15 to view.ctx.getString(R.string.heartRate),//心跳
                16 to view.ctx.getString(R.string.calcHeartIndex),//心率指数
                2 to view.ctx.getString(R.string.weight),//体重
                3 to view.ctx.getString(R.string.bmi),//BMI
                4 to view.ctx.getString(R.string.bodyfat),//体脂率
                0 to view.ctx.getString(R.string.bodyShape),//体型
                1 to view.ctx.getString(R.string.fatFreeWeight),//去脂体重
                5 to view.ctx.getString(R.string.subfat),//皮下脂肪
                6 to view.ctx.getString(R.string.visfat),//内脏脂肪
                7 to view.ctx.getString(R.string.water),//水分
                8 to view.ctx.getString(R.string.muscle),//骨骼肌（肌肉量）
                9 to view.ctx.getString(R.string.sinew),//肌肉（肌肉率）
                10 to view.ctx.getString(R.string.bone),//骨量
                11 to view.ctx.getString(R.string.protein),//蛋白质
                12 to view.ctx.getString(R.string.bmr),//基础代谢
                13 to view.ctx.getString(R.string.bodyage) //体年龄
        )
    }

    fun loadDayData(bindUserId: Long): List<MeasureRecord> {
        // Records for the user, newest first, with null entries dropped by the mapper.
        return MeasureMapper().toModelListSkipNulls(
                MeasuredDataRepository.listByUserDesc(bindUserId))
    }

    //获取对应月的测量记录
    fun loadDataByDate(bindUserId: Long, date: Date) : List<MeasureRecord> {
        return MeasuredDataRepository.listMonthRecords(bindUserId,date)
    }

    fun showDataByDate(bindUserId: Long, date: Date){
        val dataList = MeasuredDataRepository.listMonthRecords(bindUserId, date)
        view.showDataList(dataList)
    }

    fun saveMeasureData(list: List<MeasureRecord>) {
        // Only a completed stream notifies the view; errors go only to ProgressSubscriber's own
        // onError.
        MeasuredDataRepository.deleteRemoteHistories(list).subscribe(object : ProgressSubscriber<Int>(view){
            override fun onCompleted() {
                super.onCompleted()
                view.onSaveComplete()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    fun buildShareText(datas: List<MeasureRecord>): String {
        // An empty list shows a toast and yields an empty string.
        val title = if (datas.size != 0) {
            // The reference record for the header is the first one with a positive heart rate or
            // heart index. For heart values 0, 0, 72 it is index 2, and if none is positive it
            // stays 0.
            selectedIndex = 0
            //有效数据起始位置
            for ((index, value) in datas.withIndex()) {
                if (value.heartRate > 0 || value.heartIndex > 0) {
                    selectedIndex = index
                    break
                }
            }
            // Clearing before collectDeviceInfos keeps keys and devices from an earlier share out,
            // since dataKeys is keyed by list position.
            dataKeys.clear()
            deviceMap.clear()
            collectDeviceInfos(datas)
            // Kotlin evaluates the left operand first, so buildHeaderLine sets selectedIndexes
            // before buildDataRows reads it.
            buildHeaderLine(datas) + "\n" + buildDataRows(datas)
        } else {
            ToastUtil.show(view.ctx, view.ctx.getString(R.string.share_no_data_prompt))
            ""
        }
        return  title
    }

    /**
     * 组装标题行文本
     */
    fun buildHeaderLine(datas: List<MeasureRecord>): String {
        //先取datas里第selectedIndex条数据填充值
        selectedIndexes = collectIndexes(datas[selectedIndex])
        // Only labels of keys present in the reference record become columns, in indexNames
        // iteration order, and the trailing comma is trimmed afterwards.
        var column = ""
        for (key in indexNames.keys) {
            if (selectedIndexes.contains(key)) {
                column += indexNames[key] + ","
            }
        }
        if (!TextUtils.isEmpty(column)) {
            column = column.substring(0, column.length - 1)
        }
        return view.ctx.getString(R.string.measure_date) + "," + column
    }

    /**
     * 组装数据行文本
     */
    fun buildDataRows(datas: List<MeasureRecord>): String {
        var columnLine = ""
        // One ChartGroup per record, each built with that record's resolved device info.
        val items = buildShareItems(datas)
        for (item in items) {
            var columnStr = ""
            val measureDate = item.settings.date
            val dateFormat = view.ctx.getString(R.string.date_format_second)
            val dateValue = measureDate.formatDate(dateFormat)

            for (key in indexNames.keys) {
                var hasValue: Boolean
                //该项是否占一列
                var hasColumn: Boolean

                var name: String
                // Null when this record's group has no item of this type; the key still gets an
                // empty cell if it is a selected column.
                val reportItem = item.items.findByIndex(key)
                val unit = WeightUnitUtils.getUnitSuffix(key, view.ctx)
                if (reportItem != null) {
                    // The default text is the raw value truncated to two decimals in kilogram mode
                    // and to one decimal otherwise; valid items below may replace it.
                    if (WeightUnitUtils.isKilogram()) {
                        val weightValue = WeightConverter.truncateToTwoDecimalString(reportItem.value)
                        name = "" + weightValue
                    } else {
                        val weightValue = WeightConverter.truncateToOneDecimalString(reportItem.value)
                        name = "" + weightValue
                    }
                    hasValue = reportItem.valid
                    hasColumn = selectedIndexes.contains(key)
                } else {
                    hasColumn = selectedIndexes.contains(key)
                    name = ""
                    hasValue = false
                }

                if (hasValue) {
                    // Keys 2, 1, 9 and 10 (weight, fat-free weight, sinew and bone per indexNames)
                    // go through formatWeightValue, and the unit suffix is appended only in
                    // kilogram or pound mode.
                    if (key == 2 || key == 1 || key == 9 || key == 10) {

                        name = WeightUnitUtils.formatWeightValue(reportItem!!.value, unit, reportItem.type, view.ctx)
                        if (WeightUnitUtils.isKilogram() || WeightUnitUtils.isPound()) {
                            name = "$name$unit"
                        }
                    } else if (key == 0) {
                        // Body shape shows the name of the item's level instead of a number.
                        name = reportItem!!.levelNames!![reportItem.level]
                    } else {
                        name += unit
                    }
                }

                // A selected column with a missing or invalid value still emits a bare comma, so
                // the row keeps the header's column count, while unselected keys emit nothing. For
                // selected keys 2 and 4 with only weight valid, the cells are "W,," and become
                // "W," after trimming, which is still two cells.
                if (hasValue && hasColumn) {
                    columnStr+=name+","
                } else if (hasColumn) {
                    columnStr+=","
                }
            }
            if (!TextUtils.isEmpty(columnStr)) {
                columnStr = columnStr.substring(0, columnStr.length - 1)
            }
            // Each row starts with the formatted measurement date, matching the header's first
            // column.
            columnLine=columnLine+dateValue+","+columnStr+"\n"
        }
        return columnLine
    }

    fun collectDeviceInfos(datas: List<MeasureRecord>){
        for ((index, value) in datas.withIndex()) {
            // Records from the same scale share one key, so findScale runs once for that key.
            dataKeys.put(index,value.scaleName + value.internalModel)
            if (!deviceMap.containsKey(value.scaleName + value.internalModel)) {
                // Falls back to the default scale description when findScale returns null.
                val dv = deviceInfoProvider.findScale(value.scaleName, value.internalModel) ?: ScaleInfoProvider().defaultScale()
                deviceMap.put(value.scaleName + value.internalModel, dv)
            }
        }
        Logger.debug("getSelectedDataDeviceInfos", "deviceMap:" + deviceMap.size)
    }

    fun buildShareItems(datas: List<MeasureRecord>): List<ChartGroup>{
        val types = ArrayList<ChartGroup>()
        for ((index, value) in datas.withIndex()) {
            // Looks up the device through the index-to-key map filled by collectDeviceInfos, so
            // that method must have run for the same list.
            val dv= deviceMap.get(dataKeys.get(index))
            val group = ChartGroup(value, dv, view.ctx)
            types.add(group)
        }
        return types
    }
    /**
     * 取出指定测量数据有哪些测量项
     */
    fun collectIndexes(md: MeasureRecord): List<Int> {
        // Builds the given record against every resolved device and merges the item types with
        // ListUtil.mergeLists, so the columns depend on all scales in the share, not only on the
        // record's own scale.
        val groups = deviceMap.values.map {
            ChartGroup(md, it, view.ctx)
        }
        var indexes: List<Int> = ArrayList()
        for (group in groups) {
            val types = group.items.map { it.type }
            indexes = ListUtil.mergeLists(types, indexes)
        }
        return indexes
    }

    /**
     * Returns the first item whose type equals the key, or null when none does.
     */
    private fun List<ReportItemData>.findByIndex(index: Int): ReportItemData? {
        return this.firstOrNull { it.type == index }
    }
}
