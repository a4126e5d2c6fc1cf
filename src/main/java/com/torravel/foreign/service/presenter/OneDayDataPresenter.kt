/*
 * Builds a raw SQLite query over the MEASURED_DATA table for one bound user and maps the result
 * rows to MeasureRecord objects. The three public query methods only choose which filter flags
 * getOneDayOneDataList receives. That method appends the column list, value filters, an optional
 * morning or afternoon filter and an optional per-day grouping, then sorts by timestamp. The
 * time-limit and day-part arguments are compared with localized string resources read through the
 * view's context, so the view must be attached before any query runs. Week and month queries
 * collapse to one row per local day.
 */
package com.torravel.foreign.service.presenter

import com.torravel.foreign.base.BasePresenter
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.measure.mapper.MeasureMapper
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.yolanda.foreign.R

class OneDayDataPresenter(view: OneDayDataView) : BasePresenter<OneDayDataView>(view) {

    /**
     * Converts the rows returned by queryBySql into MeasureRecord objects at the end of
     * getOneDayOneDataList.
     */
    private val dataRepository = MeasureMapper()

    /**
     * 检查用户的数据是不是合法的
     */
    fun checkDataValid(userId: Long): Boolean {
        return MeasuredDataRepository.hasMeasurements(userId)
    }

    /**
     * 按照条件查询测量数据
     */
    fun queryDataForLimit(bindUserId: Long, timeLimit: String, dayPartLimit: String) : List<MeasureRecord>{
        // Passes hasWeightRange = true and allowNoImpedance = true with params = false, so no
        // value filter is added and only the user, day-part and grouping conditions apply.
        return getOneDayOneDataList(bindUserId,timeLimit,dayPartLimit,true,false,true)
    }

    /**
     * 查询完整可靠数据
     */
    fun queryFilteredData(bindUserId: Long, timeLimit: String, dayPartLimit: String) : List<MeasureRecord>{
        // Keeps the body fat range and the Resistance > 0 condition, and adds the heart rate and
        // heart index ranges.
        return getOneDayOneDataList(bindUserId,timeLimit,dayPartLimit,params = true)
    }

    /**
     * Keeps the body fat range but drops the Resistance > 0 condition, and adds no heart filters.
     */
    fun queryUnfilteredData(bindUserId: Long, timeLimit: String, dayPartLimit: String) : List<MeasureRecord>{
        return getOneDayOneDataList(bindUserId, timeLimit, dayPartLimit, allowNoImpedance = true)
    }

    /**
     * 查询测量数据
     * @param hasWeightRange 体重是否有范围
     * @param params 测量结果是否有效
     */
    fun getOneDayOneDataList(bindUserId: Long, timeLimit: String, dayPartLimit: String, hasWeightRange: Boolean = false, params: Boolean = false, allowNoImpedance: Boolean = false) : List<MeasureRecord>{

        // Hours added to the millisecond timestamps below so that day boundaries fall at local
        // midnight rather than at UTC midnight.
        val timeZoneOffset = DateUtils.getTimeZoneOffsetHours()

        val sql = StringBuilder()
        sql.append(" select ")
        sql.append(MeasuredDataDao.Properties.Weight.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Muscle.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.BodyFat.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Resistance.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.BodyAge.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Water.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Ffm.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.SubFat.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.VisFat.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.SkeletalMuscle.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Bmi.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Protein.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.Bmr.columnName).append(",")
        // Timestamps are stored in milliseconds, so dividing by 1000 gives the Unix seconds that
        // SQLite's unixepoch modifier expects, and localtime then shifts them to device time.
        sql.append(" datetime(").append(MeasuredDataDao.Properties.TimeStamp.columnName).append(" /1000 ,'unixepoch','localtime')").append(",")
        sql.append(MeasuredDataDao.Properties.HeartRate.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.HeartIndex.columnName).append(",")
        sql.append(MeasuredDataDao.Properties.ScaleType.columnName)

        if (timeLimit == view.ctx.resources.getString(R.string.ChartViewController_week) || timeLimit == view.ctx.resources.getString(R.string.ChartViewController_month)) {
            // With SQLite, a bare max() in a grouped query makes the other selected columns come
            // from the row holding the largest timestamp, so each day yields its latest
            // measurement.
            sql.append(",").append(" max (").append(MeasuredDataDao.Properties.TimeStamp.columnName).append(")")
        }
        sql.append(" from ").append("MEASURED_DATA").append(" where ").append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(bindUserId)
        // When this flag is false, only rows with BodyFat strictly between 5 and 75 are kept.
        if (!hasWeightRange) {
            sql.append(" and ").append(MeasuredDataDao.Properties.BodyFat.columnName).append(" > 5")
            sql.append(" and ").append(MeasuredDataDao.Properties.BodyFat.columnName).append(" < 75")
        }

        if(!allowNoImpedance) {
            sql.append(" and ").append(MeasuredDataDao.Properties.Resistance.columnName).append(" > 0")
        }
        // Heart rate must lie strictly between 0 and 200, and heart index strictly between 0 and
        // 6.0.
        if (params) {
            sql.append(" and ").append(MeasuredDataDao.Properties.HeartRate.columnName).append(" > 0")
                    .append(" and ").append(MeasuredDataDao.Properties.HeartRate.columnName).append(" < 200")
                    .append(" and ").append(MeasuredDataDao.Properties.HeartIndex.columnName).append(" > 0")
                    .append(" and ").append(MeasuredDataDao.Properties.HeartIndex.columnName).append(" < 6.0")
        }

        // Local time of day is (timestamp + offset hours in ms) mod one day. For example, offset 8
        // and a timestamp of 3,600,000 give 32,400,000 ms, which is nine hours in, so the row
        // counts as morning because it is at most twelve hours. A dayPartLimit matching neither
        // string adds no filter.
        if (dayPartLimit == view.ctx.resources.getString(R.string.ChartViewController_am)) {
            sql.append(" and (").append(MeasuredDataDao.Properties.TimeStamp.columnName).append("+(")
                    .append(timeZoneOffset).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) <= (1000*60*60*12)")
        } else if (dayPartLimit == view.ctx.resources.getString(R.string.ChartViewController_pm)) {
            sql.append(" and (").append(MeasuredDataDao.Properties.TimeStamp.columnName).append("+(").append(timeZoneOffset)
                    .append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) > (1000*60*60*12)")
        }

        if (timeLimit == view.ctx.resources.getString(R.string.ChartViewController_week) || timeLimit == view.ctx.resources.getString(R.string.ChartViewController_month)) {
            // Integer division by the milliseconds in a day gives a local day number, so every
            // measurement on the same local date falls into one group.
            sql.append(" group by ").append(" (").append(MeasuredDataDao.Properties.TimeStamp.columnName).append("+(").append(timeZoneOffset)
                    .append(" * 1000 * 60 * 60))").append(" / (1000*60*60*24)")
        }

        // Ascending order puts the oldest row first, whether or not the rows were grouped.
        sql.append(" order by  ").append(MeasuredDataDao.Properties.TimeStamp.columnName).append(" asc ")

        return dataRepository.toModelList(MeasuredDataRepository.queryBySql(sql.toString()))

    }

}
