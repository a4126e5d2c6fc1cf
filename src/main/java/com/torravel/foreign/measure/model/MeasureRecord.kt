/*
 * Holds one measurement, with the person's details copied in at measuring time, and moves it
 * between screens as a Parcelable. A record is filled either by setMeasureData from a scale
 * reading or by fillFromUser for a typed-in value. Both first copy the user's profile through
 * fillUser, then stamp the time and the time-zone offset string. queryResistance reads the stored
 * table for an earlier reading, and measureData builds a table row through MeasureMapper on each
 * access. The parcel layout is a fixed sequence: writeToParcel and CREATOR.createFromParcel must
 * keep the same fields in the same order with the same types.
 */
package com.torravel.foreign.measure.model

import android.os.Parcel
import android.os.Parcelable
import com.dravanex.scale.model.BleScaleData
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.mapper.MeasureMapper
import com.torravel.foreign.measure.repository.MeasureRepository
import com.torravel.foreign.measure.sync.MeasuredDataRepository
import com.torravel.foreign.user.cache.User
import java.util.Calendar
import java.util.Date

/**
 * One measurement as the app passes it around (screens, charts, upload). The table row behind it
 * is [MeasureData]; [MeasureMapper] converts between the two. Also known as MeasuredDataModel.
 * The first six properties are the ones callers destructure: (id, serverId, scaleName,
 * internalModel, userId, weight).
 */
data class MeasureRecord(
        var id: Long = 0L,
        var serverId: Long = 0L,
        var scaleName: String? = null,
        var internalModel: String? = null,
        var userId: Long = 0L,
        var weight: Float = 0f,
        var bodyFat: Float = 0f,
        var subFat: Float = 0f,
        var visFat: Int = 0,
        var water: Float = 0f,
        var bmr: Float = 0f,
        var bodyAge: Int = 0,
        var muscle: Float = 0f,
        var bmi: Float = 0f,
        var bone: Float = 0f,
        var protein: Float = 0f,
        var ffm: Float = 0f,
        var skeletalMuscle: Float = 0f,
        var bodyShapeType: Int = 0,
        var score: Float = 0f,
        var gender: Int = 0,
        var birthday: Date? = null,
        var height: Int = 0,
        var userType: Int = 0,
        var waistline: Int = 0,
        var hip: Int = 0,
        var mac: String? = null,
        var resistance: Int = 0,
        var resistance500: Int = 0,
        var resistanceTrueValue: Int = 0,
        var resistance500TrueValue: Int = 0,
        var heartRate: Int = 0,
        var heartIndex: Float = 0f,
        var dataType: Int = 0,
        var scaleType: Int = 0,
        var timeStamp: Long = 0L,
        var timeZone: String? = null,
        var localCreatedAt: Date? = null,
        var weightUnit: Int = 0,
        var source: String? = null,
        var deviceId: Long = 0L
) : Parcelable, Comparable<MeasureRecord> {

    /** Set while a list screen marks this record as chosen; not stored. */
    var selected: Boolean = false
    /** -1 when the scale reported a large body-fat change; not stored. */
    var bodyfatChange: Int = 0
    /**
     * These three, like selected and bodyfatChange, are declared in the class body, so the
     * data-class equals, hashCode, toString and copy ignore them; only the parcel carries them
     * across.
     */
    var ownerType: Int = 0
    var targetWeight: Float = 0f
    var userWeight: Float = 0f

    /** The local table id (same as [id]). */
    var localId: Long
        get() = id
        set(value) {
            // Writing localId changes id, which is a constructor property and so does take part in
            // equality and copy.
            id = value
        }

    /** Measurement time in milliseconds (same as [timeStamp]). */
    val measureTime: Long
        get() = timeStamp

    /** Measurement time as a date. */
    val date: Date
        get() = Date(timeStamp)

    /** The table row for this record. */
    val measureData: MeasureData
        get() = MeasureMapper().toData(this)

    /**
     * True only when gender is exactly 1; any other value, including the default 0, counts as not
     * male.
     */
    val isMale: Boolean
        get() = gender == 1

    /** Age in whole years on the day of the measurement; 0 without a birthday. */
    val age: Int
        get() {
            val birth = birthday ?: return 0
            val b = Calendar.getInstance().apply { time = birth }
            // Age is taken on the record's own day when a timestamp is set; a record with
            // timeStamp 0 or less is aged as of now.
            val m = Calendar.getInstance().apply { time = if (timeStamp > 0) date else Date() }
            var years = m.get(Calendar.YEAR) - b.get(Calendar.YEAR)
            // A year counts only once the birthday's day of the year is reached: born on day 200
            // and measured 30 calendar years later on day 100 gives 30 - 1 = 29.
            if (m.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--
            return if (years < 0) 0 else years
        }

    /** A measurement with a plausible body fat (5-75 %) and a resistance reading. */
    fun isValidMeasure(): Boolean = bodyFat > 5f && bodyFat < 75f && resistance > 0

    /**
     * The resistance (R50, or R500 with [isR500]) of the user's latest stored measurement with a
     * resistance in the [minutes] before [measureTime]; -1 when there is none, and the caller then
     * keeps the [resistance] it read.
     */
    fun queryResistance(measureTime: Date, minutes: Int, resistance: Int, userId: Long, isR500: Boolean): Int {
        // Start of the look-back window; the Long constant keeps the product from overflowing Int,
        // so minutes = 5 reaches 300,000 ms before the measurement.
        val from = measureTime.time - minutes * 60_000L
        // Rows are sorted newest first and limited to one, so unique() yields the latest matching
        // row, or null when none lies in the window, which returns -1.
        val stored = MeasuredDataRepository.measuredDataDao.queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(userId),
                        MeasuredDataDao.Properties.TimeStamp.between(from, measureTime.time),
                        MeasuredDataDao.Properties.Resistance.gt(0))
                .orderDesc(MeasuredDataDao.Properties.TimeStamp)
                .limit(1)
                .unique() ?: return -1
        // The stored row's resistance500 may be null, and then -1 is returned just as when no row
        // is found.
        return if (isR500) stored.resistance500 ?: -1 else stored.resistance
    }

    /** True when the scale measured more than the weight. */
    fun hasBodyData(): Boolean = bodyFat > 0f || resistance > 0

    /** Fills in the person and the entered values for a record typed in by hand. */
    fun fillFromUser(user: User, weight: Float, bodyFat: Float, dataType: Int) {
        // The user's id, gender, birthday, height and body sizes come first; timeStamp and
        // localCreatedAt below are then set from one instant, now.
        fillUser(user)
        this.weight = weight
        this.bodyFat = bodyFat
        this.dataType = dataType
        val now = Date()
        this.timeStamp = now.time
        this.localCreatedAt = now
        // Keeps the offset string DateUtils gives at entry time, so the record carries the zone it
        // was entered in.
        this.timeZone = DateUtils.getTimeZoneOffsetString()
    }

    /** Copies a reading computed by the scale SDK for [user]. */
    fun setMeasureData(data: BleScaleData, user: User) {
        // The profile is copied before the reading, so age and isMale reflect the user at
        // measuring time.
        fillUser(user)
        weight = data.weight.toFloat()
        bodyFat = data.bodyfat.toFloat()
        subFat = data.subfat.toFloat()
        visFat = data.visfat.toInt()
        water = data.water.toFloat()
        bmr = data.bmr.toFloat()
        bodyAge = data.bodyAge.toInt()
        muscle = data.muscle.toFloat()
        bmi = data.bmi.toFloat()
        bone = data.bone.toFloat()
        protein = data.protein.toFloat()
        // The SDK's lbm and sinew values are stored as ffm and skeletalMuscle.
        ffm = data.lbm.toFloat()
        skeletalMuscle = data.sinew.toFloat()
        bodyShapeType = data.bodyShape.toInt()
        resistance = data.resistance50
        resistance500 = data.resistance500
        resistanceTrueValue = data.trueResistance50
        resistance500TrueValue = data.trueResistance500
        heartRate = data.heartRate
        heartIndex = data.heartIndex.toFloat()
        // A reading without an address keeps the mac the record already had, so the lookup below
        // can still find the scale.
        if (data.mac != null) mac = data.mac
        // The scale's name and model are those of the bound device with this address.
        mac?.let { MeasureRepository().getMeasuredByMac(it) }?.let { scaleName = it.scaleName; internalModel = it.internalModel }
        // Falls back to now when the reading has no time; localCreatedAt is always now, so the two
        // can differ for a reading taken earlier.
        val time = data.measureTime ?: Date()
        timeStamp = time.time
        localCreatedAt = Date()
        timeZone = DateUtils.getTimeZoneOffsetString()
    }

    /**
     * Shared by both fill paths; the user's athleteType becomes userType.
     */
    private fun fillUser(user: User) {
        userId = user.id
        gender = user.gender
        birthday = user.birthday
        height = user.height
        userType = user.athleteType
        waistline = user.waistline
        hip = user.hip
        weightUnit = user.weightUnit
    }

    /** Newer records sort after older ones. */
    override fun compareTo(other: MeasureRecord): Int = timeStamp.compareTo(other.timeStamp)

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The field order and types here are the wire format; a new field needs the matching read at
     * the same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(serverId)
        dest.writeString(scaleName)
        dest.writeString(internalModel)
        dest.writeLong(userId)
        dest.writeFloat(weight)
        dest.writeFloat(bodyFat)
        dest.writeFloat(subFat)
        dest.writeInt(visFat)
        dest.writeFloat(water)
        dest.writeFloat(bmr)
        dest.writeInt(bodyAge)
        dest.writeFloat(muscle)
        dest.writeFloat(bmi)
        dest.writeFloat(bone)
        dest.writeFloat(protein)
        dest.writeFloat(ffm)
        dest.writeFloat(skeletalMuscle)
        dest.writeInt(bodyShapeType)
        dest.writeFloat(score)
        dest.writeInt(gender)
        // A null date is written as Long.MIN_VALUE, which readDate turns back into null; any other
        // value becomes a Date.
        dest.writeLong(birthday?.time ?: Long.MIN_VALUE)
        dest.writeInt(height)
        dest.writeInt(userType)
        dest.writeInt(waistline)
        dest.writeInt(hip)
        dest.writeString(mac)
        dest.writeInt(resistance)
        dest.writeInt(resistance500)
        dest.writeInt(resistanceTrueValue)
        dest.writeInt(resistance500TrueValue)
        dest.writeInt(heartRate)
        dest.writeFloat(heartIndex)
        dest.writeInt(dataType)
        dest.writeInt(scaleType)
        dest.writeLong(timeStamp)
        dest.writeString(timeZone)
        dest.writeLong(localCreatedAt?.time ?: Long.MIN_VALUE)
        dest.writeInt(weightUnit)
        dest.writeString(source)
        dest.writeLong(deviceId)
        // The body-only properties follow the constructor ones and are read back after the record
        // has been built.
        dest.writeInt(if (selected) 1 else 0)
        dest.writeInt(bodyfatChange)
        dest.writeInt(ownerType)
        dest.writeFloat(targetWeight)
        dest.writeFloat(userWeight)
    }

    companion object {
        /**
         * Reads one long; Long.MIN_VALUE marks a date that was null.
         */
        private fun readDate(p: Parcel): Date? {
            val t = p.readLong()
            return if (t == Long.MIN_VALUE) null else Date(t)
        }

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MeasureRecord> = object : Parcelable.Creator<MeasureRecord> {
            override fun createFromParcel(p: Parcel): MeasureRecord {
                // Kotlin evaluates named arguments in the order they are written, so these reads
                // run top to bottom in the order writeToParcel wrote them.
                val r = MeasureRecord(
                        id = p.readLong(),
                        serverId = p.readLong(),
                        scaleName = p.readString(),
                        internalModel = p.readString(),
                        userId = p.readLong(),
                        weight = p.readFloat(),
                        bodyFat = p.readFloat(),
                        subFat = p.readFloat(),
                        visFat = p.readInt(),
                        water = p.readFloat(),
                        bmr = p.readFloat(),
                        bodyAge = p.readInt(),
                        muscle = p.readFloat(),
                        bmi = p.readFloat(),
                        bone = p.readFloat(),
                        protein = p.readFloat(),
                        ffm = p.readFloat(),
                        skeletalMuscle = p.readFloat(),
                        bodyShapeType = p.readInt(),
                        score = p.readFloat(),
                        gender = p.readInt(),
                        birthday = readDate(p),
                        height = p.readInt(),
                        userType = p.readInt(),
                        waistline = p.readInt(),
                        hip = p.readInt(),
                        mac = p.readString(),
                        resistance = p.readInt(),
                        resistance500 = p.readInt(),
                        resistanceTrueValue = p.readInt(),
                        resistance500TrueValue = p.readInt(),
                        heartRate = p.readInt(),
                        heartIndex = p.readFloat(),
                        dataType = p.readInt(),
                        scaleType = p.readInt(),
                        timeStamp = p.readLong(),
                        timeZone = p.readString(),
                        localCreatedAt = readDate(p),
                        weightUnit = p.readInt(),
                        source = p.readString(),
                        deviceId = p.readLong()
                )
                // Any stored value other than 1 reads as not selected.
                r.selected = p.readInt() == 1
                r.bodyfatChange = p.readInt()
                r.ownerType = p.readInt()
                r.targetWeight = p.readFloat()
                r.userWeight = p.readFloat()
                return r
            }

            // Empty slots for Parcel's array reading.
            override fun newArray(size: Int): Array<MeasureRecord?> = arrayOfNulls(size)
        }
    }
}
