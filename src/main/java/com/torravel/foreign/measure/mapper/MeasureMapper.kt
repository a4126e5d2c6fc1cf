/*
 * Translates body-measurement values between the MeasureData type, the MeasureRecord model and a
 * snake_case key-value map. convert is the main data-to-model path: it copies the fields, rounds
 * water to one decimal, parses the birthday and overwrites optional model fields only when the
 * source holds a usable value. convertList and toModelListSkipNulls both loop over convert, while
 * toModelList fills records by hand from a smaller set of fields. toData copies a record back into
 * MeasureData, and toMap flattens a record into a map, turning the millisecond timestamp into
 * seconds.
 */
package com.torravel.foreign.measure.mapper

import com.torravel.foreign.base.converter.Converter
import com.torravel.foreign.domain.format.WeightConverter
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.model.MeasureRecord

class MeasureMapper : Converter<MeasureRecord, MeasureData>() {

    /**
     * Copies only the body-composition numbers, timestamp, heart values and dataType. Ids, user,
     * scale, birthday and time zone stay at MeasureRecord defaults, and water is not rounded here,
     * unlike in convert.
     */
    fun toModelList(list: List<MeasureData>): List<MeasureRecord> {
        val measures = mutableListOf<MeasureRecord>()
        for (data in list) {
            val item = MeasureRecord()
            val w = data.weight
            item.weight = w.toFloat()
            val f = data.bodyFat
            item.bodyFat = f.toFloat()
            val sf = data.subFat
            item.subFat = sf.toFloat()
            val v = data.visFat
            item.visFat = v.toInt()
            item.water = data.water.toFloat()
            item.bmr = data.bmr.toFloat()
            item.bodyAge = data.bodyAge.toInt()
            item.muscle = data.muscle.toFloat()
            item.bmi = data.bmi.toFloat()
            item.bone = data.bone.toFloat()
            item.protein = data.protein.toFloat()
            item.ffm = data.ffm.toFloat()
            item.skeletalMuscle = data.skeletalMuscle.toFloat()
            item.timeStamp = data.timeStamp
            item.heartRate = data.heartRate
            item.heartIndex = data.heartIndex.toFloat()
            // A null dataType is stored as 0, so every record from this method carries a concrete
            // type.
            item.dataType = data.dataType ?: 0
            measures.add(item)
        }
        return measures
    }

    /**
     * Behaves like convertList. Because the list elements are non-null, convert never returns null
     * for them, so every element yields a record.
     */
    fun toModelListSkipNulls(dataList: List<MeasureData>): List<MeasureRecord> {
        val list = mutableListOf<MeasureRecord>()
        for (data in dataList) {
            val model = convert(data)
            model?.let { list.add(it) }
        }
        return list
    }

    /**
     * Returns null only for null input. For any other input it returns a record.
     */
    override fun convert(data: MeasureData?): MeasureRecord? {
        if (data == null) {
            return null
        }
        return MeasureRecord().apply {
            // id is copied only when present, so a missing id leaves the record's default id in
            // place.
            data.id?.let { this.id = it }
            // A null or zero serverId keeps the record's existing serverId rather than overwriting
            // it.
            if (data.serverId != null && data.serverId !== 0L) {
                this.serverId = data.serverId!!
            }
            this.scaleName = data.scaleName
            this.internalModel = data.internalModel
            this.userId = data.userId
            this.weight = data.weight.toFloat()
            this.bodyFat = data.bodyFat.toFloat()
            this.subFat = data.subFat.toFloat()
            this.visFat = data.visFat.toInt()
            // Water is rounded to one decimal here, while the other percentages are copied as they
            // are.
            this.water = WeightConverter.roundFloatToOneDecimal(data.water!!.toFloat())
            this.bmr = data.bmr.toFloat()
            this.bodyAge = data.bodyAge.toInt()
            this.muscle = data.muscle.toFloat()
            this.bmi = data.bmi.toFloat()
            this.bone = data.bone.toFloat()
            // score, resistance500, heartRate and heartIndex follow the same rule: null or zero
            // leaves the model default in place.
            if (data.score != null && data.score != 0f) {
                this.score = data.score!!.toFloat()
            }
            this.gender = data.gender
            // The birthday arrives as data and is parsed into the model's date form. toData
            // reverses this with DateUtils.formatDate.
            this.birthday = DateUtils.parseDate(data.birthday)
            this.height = data.height
            this.userType = data.userType
            this.waistline = data.waistline
            this.hip = data.hip
            this.mac = data.mac
            this.resistance = data.resistance
            if (data.resistance500 != null && data.resistance500 !== 0) {
                this.resistance500 = data.resistance500!!
            }

            this.protein = data.protein.toFloat()
            this.ffm = data.ffm.toFloat()
            this.skeletalMuscle = data.skeletalMuscle.toFloat()
            this.bodyShapeType = data.bodyShapeType
            this.timeStamp = data.timeStamp
            this.timeZone = data.timeZone
            // A null or empty zone falls back to "+00:00", so the record always holds an offset
            // string that toMap can send.
            if (this.timeZone.isNullOrEmpty()) {
                this.timeZone = "+00:00"
            }

            // The "true value" resistances, dataType and scaleType are copied whenever they are
            // non-null, zero included, unlike the fields above.
            if (data.resistanceTrueValue != null) {
                this.resistanceTrueValue = data.resistanceTrueValue!!
            }

            if (data.resistance500TrueValue != null) {
                this.resistance500TrueValue = data.resistance500TrueValue!!
            }

            if (data.heartRate != null && data.heartRate != 0) {
                this.heartRate = data.heartRate!!
            }
            if (data.heartIndex != null && data.heartIndex != 0f) {
                this.heartIndex = data.heartIndex!!
            }
            if (data.dataType != null) {
                this.dataType = data.dataType!!
            }
            if (data.scaleType != null) {
                this.scaleType = data.scaleType!!
            }
        }
    }

    /**
     * Builds a new list in input order and adds each non-null result of convert.
     */
    override fun convertList(measuredDatas: List<MeasureData>): List<MeasureRecord> {
        val list = mutableListOf<MeasureRecord>()
        for (measuredData in measuredDatas) {
            val model = convert(measuredData)
            if (model != null) list.add(model)
        }
        return list
    }

    /**
     * Copies fields across unconditionally, including zeros, so this does not undo the
     * skip-on-zero rules in convert.
     */
    fun toData(model: MeasureRecord): MeasureData {
        return MeasureData().apply {
            // An id of 0 is not copied, so the new MeasureData keeps its own default id.
            if (model.id != 0L) {
                this.id = model.id
            }

            this.serverId = model.serverId
            this.userId = model.userId
            this.scaleName = model.scaleName
            this.internalModel = model.internalModel
            this.weight = model.weight
            this.bodyFat = model.bodyFat
            this.subFat = model.subFat
            this.visFat = model.visFat
            this.water = model.water
            this.bmr = model.bmr
            this.bodyAge = model.bodyAge
            this.muscle = model.muscle
            this.bmi = model.bmi
            this.bone = model.bone
            this.score = model.score
            this.gender = model.gender
            this.birthday = DateUtils.formatDate(model.birthday)
            this.height = model.height
            this.userType = model.userType
            this.waistline = model.waistline
            this.hip = model.hip
            this.mac = model.mac
            this.resistance = model.resistance
            this.resistance500 = model.resistance500

            this.protein = model.protein
            this.ffm = model.ffm
            this.skeletalMuscle = model.skeletalMuscle
            this.bodyShapeType = model.bodyShapeType
            this.timeStamp = model.timeStamp
            this.timeZone = model.timeZone
            this.resistanceTrueValue = model.resistanceTrueValue
            this.resistance500TrueValue = model.resistance500TrueValue
            this.heartRate = model.heartRate
            this.heartIndex = model.heartIndex
            this.dataType = model.dataType
            this.scaleType = model.scaleType
        }
    }

    /**
     * 将测量记录转换为以接口字段名为键的参数表
     */
    fun toMap(model: MeasureRecord): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("b_user_id", model.userId)
            put("time_stamp", (model.timeStamp) / 1000)// 毫秒转秒
            put("time_zone", model.timeZone)
            put(
                "local_created_at",
                DateUtils.formatDateWithPattern(model.localCreatedAt ?: model.date, "yyyy-MM-dd HH:mm:ss")
            )
            put("scale_type", model.scaleType)

            put("mac", model.mac)
            put("gender", model.gender)

            // The birthday is sent as a date only, without a time part.
            put("birthday", DateUtils.formatDateWithPattern(model.birthday, "yyyy-MM-dd"))
            put("height", model.height)
            put("category_type", 0)
            put("person_type", model.userType)
            put("waistline", model.waistline)
            put("hip", model.hip)
            put("weight", model.weight)
            put("weight_unit", model.weightUnit)
            put("bodyfat", model.bodyFat)
            put("subfat", model.subFat)
            put("visfat", model.visFat)
            put("water", model.water)
            put("bmr", model.bmr)
            put("bodyage", model.bodyAge)
            put("muscle", model.muscle)
            put("bone", model.bone)
            put("bmi", model.bmi)
            put("resistance", model.resistance)
            put("scale_name", model.scaleName)
            put("internal_model", model.internalModel)
            // Several map keys differ from the model names: skeletalMuscle is sent as "sinew", ffm
            // as "fat_free_weight" and resistance500 as "sec_resistance".
            put("sinew", model.skeletalMuscle)
            put("protein", model.protein)
            put("body_shape", model.bodyShapeType)
            put("fat_free_weight", model.ffm)
            put("sec_resistance", model.resistance500)
            // The "true value" resistances and heart values are put into the map even when they
            // are zero or null.
            put("actual_resistance", model.resistanceTrueValue)
            put("actual_sec_resistance", model.resistance500TrueValue)
            put("heart_rate", model.heartRate)
            put("cardiac_index", model.heartIndex)
        }
    }
}
