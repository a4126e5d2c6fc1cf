/*
 * Stores body-measurement rows in the greenDAO MEASURED_DATA table and exchanges them with the
 * server through lazily run Observables. The read helpers query rows by user, server id or time
 * window. Pull and push both read the per-user sync times from AppConfig before sending.
 * ServerResultHandler then handles each response: it saves the new sync times, inserts rows whose
 * server id is not yet stored and deletes rows the server lists for removal. Rows with server id 0
 * have no server copy. uploadMeasuredData saves records locally, then starts
 * SynMeasuredDataService for the user.
 */
package com.torravel.foreign.measure.sync

import android.content.Context
import com.google.gson.GsonBuilder
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.dao.DbManager
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.api.FitbitClient
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.json.JsonParser2
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.foreign.domain.measure.MeasureData
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao
import com.torravel.foreign.domain.measure.dao.MeasuredDataListResult
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.DateUtils
import com.torravel.foreign.measure.unknown.UnknownResult
import com.torravel.foreign.measure.mapper.MeasureMapper
import com.torravel.foreign.measure.model.MeasureRecord
import com.torravel.foreign.service.service.SynMeasuredDataService
import com.torravel.health.model.ApiResponse
import rx.Observable
import rx.Subscriber
import rx.functions.Action1
import java.util.Calendar
import java.util.Date

object MeasuredDataRepository: BaseUseCase() {

	val converter = MeasureMapper()
	/**
	 * The URLs are concatenated once, when the object is initialised, so they keep the apiBaseUrl
	 * value of that moment.
	 */
	val listUrl = ApiConfig.apiBaseUrl + "measurements/list.json"
	val synchronizeUrl = ApiConfig.apiBaseUrl + "measurements/synchronize.json"
	val deleteHistoriesUrl = ApiConfig.apiBaseUrl + "measurements/delete_histories.json"
	val invalidDataUrl = ApiConfig.apiBaseUrl + "measurements/get_invalid_data.json"
	val assignInvalidDataUrl = ApiConfig.apiBaseUrl + "measurements/assign_invalid_data.json"
	val deleteInvalidDataUrl = ApiConfig.apiBaseUrl + "measurements/delete_invalid_data.json"

	private val api by lazy {
		FitbitClient.getInstance()
	}
	val measuredDataDao by lazy {
		DbManager.daoSession.measuredDataDao
	}
	/**
	 * This query and the count query below select rows with server id 0. Each is built once on
	 * first use and reused by loadAllRecords and countOfflineData.
	 */
	private val offlineDataQuery by lazy {
		measuredDataDao.queryBuilder()
				.where(MeasuredDataDao.Properties.ServerId.eq(0))
				.build()
	}

	private val offlineDataCountQuery by lazy {
		measuredDataDao.queryBuilder()
				.where(MeasuredDataDao.Properties.ServerId.eq(0))
				.buildCount()
	}

	/**
	 * Returns the newest row for the user whose body fat lies between 5 and 75 and whose three
	 * resistance readings are all positive. Ordering by timestamp descending with limit(1) lets
	 * unique() see at most one row.
	 */
	fun findLatestCompleteByUser(userId: Long): MeasureData? {
		return measuredDataDao.queryBuilder()
				.where(
						MeasuredDataDao.Properties.UserId.eq(userId),
						MeasuredDataDao.Properties.BodyFat.between(5, 75),
						MeasuredDataDao.Properties.Resistance.gt(0),
						MeasuredDataDao.Properties.BodyFat.between(5, 75),
						MeasuredDataDao.Properties.ResistanceTrueValue.gt(0),
						MeasuredDataDao.Properties.BodyFat.between(5, 75),
						MeasuredDataDao.Properties.Resistance500TrueValue.gt(0))
				.orderDesc(MeasuredDataDao.Properties.TimeStamp)
				.limit(1)
				.unique()
	}

	/**
	 * Returns null when no row carries this server id.
	 */
	fun findByServerId(serverId: Long): MeasureData? {
		return measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.ServerId.eq(serverId))
				.limit(1).unique()
	}

	/**
	 * Rows are ordered newest first, but limit(1) keeps the result to at most one row. The result
	 * is empty when the user has no rows.
	 */
	fun listByUser(userId: Long): List<MeasureData> {
		return measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId))
				.orderDesc(MeasuredDataDao.Properties.TimeStamp)
				.limit(1)
				.build()
				.list() ?: emptyList()
	}

	fun listByUserDesc(userId: Long): List<MeasureData> {
		return measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId))
				.orderDesc(MeasuredDataDao.Properties.TimeStamp)
				.list() ?: emptyList()
	}

	/**
	 * A looser variant of findLatestCompleteByUser: only body fat and Resistance are checked, so
	 * rows without the true-value readings still qualify.
	 */
	fun findLatestPlausibleByUser(userId: Long): MeasureData? {
		return measuredDataDao.queryBuilder()
				.where(MeasuredDataDao.Properties.UserId.eq(userId),
						MeasuredDataDao.Properties.BodyFat.between(5, 75),
						MeasuredDataDao.Properties.Resistance.gt(0))
				.orderDesc(MeasuredDataDao.Properties.TimeStamp)
				.limit(1)
				.unique()
	}

	/**
	 * Builds raw SQL for plausible rows: body fat strictly between 5 and 75 and resistance above
	 * 0. Rows must fall in the same half of the day as currentTime and lie within the last days
	 * days, newest first. Only weight, height, birthday and timestamp are filled in on each
	 * returned MeasureData.
	 */
	fun listRecentDaily(userId: Long, currentTime: Date, days: Int): List<MeasureData> {
		val hour = 1000L * 60L * 60L
		val dayTime = 24L * hour
		// Midday is tested in the device's own zone (the same offset the rows are filtered with),
		// e.g. 05:00 UTC at +8 is 13:00, so the rule is afternoon.
		val dm = (currentTime.time + DateUtils.getTimeZoneOffsetHours() * hour) % dayTime
		var rule = if (dm > hour * 12L) "afternoon" else "morning"

		val builder = StringBuilder()
		val tzHour = DateUtils.getTimeZoneOffsetHours()
		val todayStart = DateUtils.getTodayStart().time

		builder.append(" select ").append(MeasuredDataDao.Properties.Weight.columnName).append(",")
				.append(MeasuredDataDao.Properties.Height.columnName).append(",")
				.append(MeasuredDataDao.Properties.Birthday.columnName).append(",")
				.append(MeasuredDataDao.Properties.TimeStamp.columnName).append(" from ").append("MEASURED_DATA").append(" where ")
				.append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(userId)

		builder.append(" and ").append(MeasuredDataDao.Properties.BodyFat.columnName).append(" > 5")
				.append(" and ").append(MeasuredDataDao.Properties.BodyFat.columnName).append(" < 75")

		builder.append(" and ").append(MeasuredDataDao.Properties.Resistance.columnName).append(" > 0")

		// Both rules shift the stored millis by tzHour hours and take the remainder of a day, so
		// exactly 12:00 local counts as morning. For example, tzHour 8 and 04:00 UTC give a
		// remainder of exactly 12 hours, which the morning rule keeps.
		if (rule == "morning") {
			builder.append(" and (").append(MeasuredDataDao.Properties.TimeStamp.columnName)
					.append("+(").append(tzHour).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) <= (1000*60*60*12)")
		} else if (rule == "afternoon") {
			builder.append(" and (").append(MeasuredDataDao.Properties.TimeStamp.columnName)
					.append("+(").append(tzHour).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) > (1000*60*60*12)")
		}

		// This is the lower bound. With days 7, a row's shifted timestamp must be greater than
		// todayStart minus 168 hours.
		builder.append(" and (").append(MeasuredDataDao.Properties.TimeStamp.columnName).append("+(").append(tzHour).append(" * 1000 * 60 * 60))")
				.append(" > (").append(todayStart).append(" - ").append(hour).append(" * 24 * ").append(days).append(")")

		builder.append(" order by  ").append(MeasuredDataDao.Properties.TimeStamp.columnName).append(" desc ")
		// Cursor columns are read by position 0 to 3, matching the select order above.
		val c = DbManager.daoSession.database.rawQuery(builder.toString(), null)
		val mdList = mutableListOf<MeasureData>()
		while (c.moveToNext()) {
			val md = MeasureData()
			md.weight = c.getFloat(0)
			md.height = c.getInt(1)
			md.birthday = c.getString(2)
			md.timeStamp = c.getLong(3)
			mdList.add(md)
		}
		c.close()
		return mdList
	}

	/**
	 * A server id stored under key_measure_fragment_vs_id_ plus userId picks a specific row. When
	 * that key is 0, or no row has that id, the method falls back to the oldest row before date.
	 */
	fun findMeasurementForDate(userId: Long, date: Date): MeasureData? {
		val config = AppConfig.getExistingInstance()
		val dataId = config.getLong("key_measure_fragment_vs_id_" + userId, 0, true)
		val md = if (dataId != 0L) {
			measuredDataDao.queryBuilder()
					.where(MeasuredDataDao.Properties.ServerId.eq(dataId))
					.limit(1)
					.unique()
		} else {
			null
		}
		return md ?: findOldestBeforeDate(userId, date)
	}

	/**
	 * Loads every row of the user and compares the list size, rather than running a count query.
	 */
	fun hasMeasurements(userId: Long): Boolean {
		val query = measuredDataDao.queryBuilder()
				.where(MeasuredDataDao.Properties.UserId.eq(userId))
				.build()
		return query.list().size > 0
	}

	/**
	 * The cutoff is 23:59:59 of the day before date. On the first of a month, DAY_OF_MONTH 0 rolls
	 * back to the last day of the previous month, because Calendar is lenient by default.
	 */
	fun findOldestBeforeDate(userId: Long, date: Date): MeasureData? {
		val c = Calendar.getInstance()
		c.time = date
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1)
		c.set(Calendar.HOUR_OF_DAY, 23)
		c.set(Calendar.MINUTE, 59)
		c.set(Calendar.SECOND, 59)
		val dataDate = c.time
		val oldestMD = measuredDataDao.queryBuilder()
				.where(MeasuredDataDao.Properties.UserId.eq(userId),
						MeasuredDataDao.Properties.TimeStamp.le(dataDate.time),
						MeasuredDataDao.Properties.TimeStamp.gt(0),
						MeasuredDataDao.Properties.BodyFat.gt(5),
						MeasuredDataDao.Properties.BodyFat.lt(75))
				.orderAsc(MeasuredDataDao.Properties.TimeStamp)
				.limit(1)
				.build()
				.unique()
		// The found row's server id is persisted under key_oldest_data_id even when a check below
		// then returns null.
		if (oldestMD != null) {
			AppConfig.getExistingInstance().editPersistent().putLong("key_oldest_data_id", oldestMD.serverId).commit()
			if (oldestMD.timeStamp == 0L) {
				return null
			}
			// A row whose birthday works out to 10 years or fewer ago is rejected.
			val date = DateUtils.parseDate(oldestMD.birthday)
			if (DateUtils.getYearsSince(date) <= 10) {
				return null
			}
		}
		return oldestMD
	}

	/**
	 * The range starts at 00:00:01 on the 1st of date's month and ends at 00:00:01 on the 1st of
	 * the next month, both ends exclusive. For a December date, MONTH 12 rolls into January of the
	 * following year.
	 */
	fun listMonthRecords(userId: Long, date: Date): List<MeasureRecord> {
		val c = Calendar.getInstance()

		c.time = date
		val monthNum = c.get(Calendar.MONTH)
		c.set(Calendar.DAY_OF_MONTH, 1)
		c.set(Calendar.HOUR_OF_DAY, 0)
		c.set(Calendar.MINUTE, 0)
		c.set(Calendar.SECOND, 1)
		val beginDate = c.time

		c.set(Calendar.MONTH, monthNum + 1)
		c.set(Calendar.DAY_OF_MONTH, 1)
		val endDate = c.time

		val dataList = measuredDataDao.queryBuilder()
			.where(MeasuredDataDao.Properties.UserId.eq(userId),
				MeasuredDataDao.Properties.TimeStamp.gt(beginDate.time),
				MeasuredDataDao.Properties.TimeStamp.lt(endDate.time))
			.orderAsc(MeasuredDataDao.Properties.TimeStamp)
			.list()
		val mdList = converter.convertList(dataList)
		return mdList
	}

	/**
	 * 拉取数据接口
	 */
	fun pullMeasuredData(userId: Long): Observable<MeasuredDataListResult> {
		// Sync times are read when this method is called, not when the Observable is subscribed.
		val (lastAt, previousAt) = getSyncTimes(userId)
		// ServerResultHandler runs in doOnNext before the subscriber receives the result, so local
		// rows and sync times are updated first.
		val observable: Observable<MeasuredDataListResult> = Observable.create {
			val p = RequestParams()
			p.put("user_id", userId)
			if(previousAt != null) {
				p.put("previous_created_at", previousAt)
			}
			if (lastAt != null) {
				p.put("last_at", lastAt)
			}
			val jsonObject = api.get(listUrl, p)
			val result = JsonParser2.fromJson(jsonObject, MeasuredDataListResult::class.java)

			it?.run {
				onNext(result)
				onCompleted()
			}
		}.doOnNext(ServerResultHandler(userId))

		return applySchedulers(observable)
	}

	/**
	 * A stored 0 means no sync yet. It becomes null, so the request leaves that parameter out.
	 */
	fun getSyncTimes(userId: Long): Pair<Long?, Long?> {
		val sp = AppConfig.getExistingInstance()
		var lastAt: Long? = sp.getLong("key_sp_last_syn_time_" + userId, 0, true)
		var previousAt: Long? = sp.getLong("key_sp_previous_time_" + userId, 0, true)
		if(lastAt == 0L) lastAt = null
		if(previousAt == 0L) previousAt = null
		return Pair(lastAt, previousAt)
	}

	/**
	 * When isFirst is true, previousAt is lowered by one: 1000 is stored as 999. A previousAt of 0
	 * or less is not written, so the earlier stored value stays. apply() writes in the background.
	 */
	fun saveSyncTimes(userId: Long,
						lastAt: Long,
						previousAt: Long,
						isFirst: Boolean) {
		var previousAt = previousAt
		if (isFirst) {
			previousAt -= 1
		}
		val sp = AppConfig.getExistingInstance().editPersistent()
		sp.putLong("key_sp_last_syn_time_" + userId, lastAt)
		if (previousAt > 0) {
			sp.putLong("key_sp_previous_time_" + userId, previousAt)
		}
		sp.apply()
	}

	/**
	 * Acts only on status 20000; any other status leaves sync times and rows unchanged. Previous
	 * and last lists go through normalizeAndInsert, then rows whose server id is in deleteArray
	 * are removed without detaching cached entities.
	 */
	private class ServerResultHandler(private val userId: Long) : Action1<MeasuredDataListResult> {

		override fun call(result: MeasuredDataListResult) {
			if (result.status == 20000) {
				saveSyncTimes(userId, result.lastSynTime, result.previousTime, result.previousFlag == 0)

				for (c in result.previousList ?: emptyList()) {
					MeasuredDataRepository.normalizeAndInsert(c)
				}

				for (c in result.lastList ?: emptyList()) {
					MeasuredDataRepository.normalizeAndInsert(c)
				}

				if (!result.deleteArray.isNullOrEmpty()) {
					measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.ServerId.`in`(result.deleteArray))
							.buildDelete().executeDeleteWithoutDetachingEntities()
				}
			}
		}
	}

	private fun normalizeAndInsert(c: MeasureData) {
		// Timestamps given in seconds are turned into milliseconds
		if (c.timeStamp < 50000000000L) {
			c.timeStamp = c.timeStamp * 1000
		}
		// A bmr below 400 was sent in tens and is scaled by ten
		if (c.bmr < 400) {
			c.bmr = c.bmr * 10f
		}

		// The insert is skipped when a row with the same server id already exists, so repeated
		// pulls do not add duplicates.
		val c2 = MeasuredDataRepository.measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.ServerId.eq(c.serverId)).buildCount().count()
		if (c2 <= 0) {
			MeasuredDataRepository.measuredDataDao.insert(c)
		}
	}

	/**
	 * Records are inserted or replaced in one transaction, and onNext then passes userId on to
	 * start SynMeasuredDataService. A failure is only logged, and the service is not started.
	 */
	fun uploadMeasuredData(context: Context, userId: Long, mdList: List<MeasureRecord>) {
		val observable = Observable.create<Long> {
			val list = mdList.map { converter.toData(it) }
			measuredDataDao.insertOrReplaceInTx(list)
			it.onNext(userId)
			it.onCompleted()
		}

		applySchedulers(observable)
				.subscribe(object : LoadingSubscriber<Long>() {
					override fun onNext(t: Long) {
						SynMeasuredDataService.start(context, t)
					}

					override fun onError(e: Throwable) {
						Logger.logFitbit("uploadMeasuredData:" + e)
					}
				})
	}

	/**
	 * Records are serialized with dates as yyyy-MM-dd and posted together with the sync times. The
	 * MeasureData objects behind the records are kept so they can receive server ids;
	 * ServerResultHandler then applies the returned sync data.
	 */
	fun pushMeasuredData(userId: Long, mdList: List<MeasureRecord>): Observable<MeasuredDataListResult> {
		val dataList = mdList.map { converter.toMap(it) }
		val str = GsonBuilder().setDateFormat("yyyy-MM-dd").create().toJson(dataList)
		val (lastAt,previousAt) = getSyncTimes(userId)
		val mdList2 = mdList.map { it.measureData }
		val observable: Observable<MeasuredDataListResult> = Observable.create {
			val p = RequestParams()
			p.put("measurements", str)
			p.put("user_id", userId)
			if(previousAt != null) {
				p.put("previous_created_at", previousAt)
			}
			if (lastAt != null) {
				p.put("last_at", lastAt)
			}
			val jsonObject = api.post(synchronizeUrl, p)
			val result = JsonParser2.fromJson(jsonObject, MeasuredDataListResult::class.java)

			it?.run {
				onNext(result)
				onCompleted()
			}
		}.doOnNext { t ->
				// A 40302 response leaves the local rows untouched
				if (t.status!=40302) {
					// Server ids are copied by position, so measuredDataList must be in the same
					// order and hold at least as many entries as mdList2.
					var i = 0
					for (md in mdList2) {
						md.serverId = t.measuredDataList!![i].serverId
						i++
					}
					// The first row decides for the whole batch. With no local id, all rows are
					// inserted; otherwise all are updated if the first row got a server id, and
					// none are touched if it did not.
					if ((mdList2[0].id ?: 0L) == 0L) {
						Logger.debug("hdr", "插入数据"
								, mdList2.map {
							"${it.id} ${it.serverId} ${it.muscle}"
						})
						measuredDataDao.insertInTx(mdList2)
					} else if (mdList2[0].serverId !=0L) {
						Logger.debug("hdr", "更新数据的serverId"
								, mdList2.map {
							"${it.id} ${it.serverId} ${it.muscle}"
						})
						measuredDataDao.updateInTx(mdList2)
					} else {
						Logger.debug("hdr", "serverId 等于 0 不更新"
								, mdList2.map {
							"${it.id} ${it.serverId} ${it.muscle}"
						})
					}

				}

		}.doOnNext(ServerResultHandler(userId))

		return applySchedulers(observable)
	}

	/**
	 * The caller's SQL must select 14 columns in this exact order, with column 13 as yyyy-MM-dd
	 * HH:mm:ss text. It must also include the heart rate, heart index and scale type columns,
	 * which are looked up by name.
	 */
	fun queryBySql(sqlBuildStr: String): List<MeasureData> {

		val c = DbManager.daoSession.database.rawQuery(sqlBuildStr, null)
		val mdList = mutableListOf<MeasureData>()
		try {
		while (c.moveToNext()) {
			val md = MeasureData()
			md.weight = c.getFloat(0)
			md.muscle = c.getFloat(1)
			md.bodyFat = c.getFloat(2)
			md.resistance = c.getInt(3)
			md.bodyAge = c.getInt(4)
			md.water = c.getFloat(5)
			md.ffm = c.getFloat(6)
			md.subFat = c.getFloat(7)
			md.visFat = c.getInt(8)
			md.skeletalMuscle = c.getFloat(9)
			md.bmi = c.getFloat(10)
			md.protein = c.getFloat(11)
			md.bmr = c.getFloat(12)
			md.timeStamp = DateUtils.parseDateWithPattern(c.getString(13), "yyyy-MM-dd HH:mm:ss").time
			md.heartRate = c.getInt(c.getColumnIndex(MeasuredDataDao.Properties.HeartRate.columnName))
			md.heartIndex = c.getFloat(c.getColumnIndex(MeasuredDataDao.Properties.HeartIndex.columnName))
			md.scaleType = c.getInt(c.getColumnIndex(MeasuredDataDao.Properties.ScaleType.columnName))
			mdList.add(md)
		}
		} finally {
			// The cursor is closed even when reading or date parsing throws.
			c.close()
		}
		return mdList
	}

	/**
	 * Returns every row with server id 0, converted to records; the !! throws if the mapper
	 * returns null for a row.
	 */
	fun loadAllRecords(): List<MeasureRecord> {
		return offlineDataQuery.list().map {
			converter.convert(it)!!
		}
	}

	/**
	 * Emits the parsed response as it is; no local rows are changed.
	 */
	fun fetchInvalidData(): Observable<UnknownResult> {
		val observable: Observable<UnknownResult> = Observable.create {
			val p = RequestParams()
			val jsonObject = api.get(invalidDataUrl, p)
			val result = JsonParser2.fromJson(jsonObject, UnknownResult::class.java)

			it?.run {
				onNext(result)
				onCompleted()
			}
		}

		return applySchedulers(observable)
	}

	/**
	 * ids is sent unchanged as one string, and the emitted value is the response code.
	 */
	fun assignInvalidData(ids: String, id: Long): Observable<Int> {
		val observable: Observable<Int> = Observable.create {
			val p = RequestParams()
			p.put("ids", ids)
			p.put("assign_user_id", id)
			val jsonObject = api.post(assignInvalidDataUrl, p)
			val apiResult = JsonParser2.fromJson(jsonObject, ApiResponse::class.java)
			it?.run {
				onNext(apiResult.code)
				onCompleted()
			}
		}

		return applySchedulers(observable)
	}

	/**
	 * Sent as a PUT; emits the response code without touching local rows.
	 */
	fun deleteInvalidData(ids: String): Observable<Int> {
		val observable: Observable<Int> = Observable.create {
			val p = RequestParams()
			p.put("ids", ids)
			val jsonObject = api.put(deleteInvalidDataUrl, p)
			val apiResult = JsonParser2.fromJson(jsonObject, ApiResponse::class.java)
			it?.run {
				onNext(apiResult.code)
				onCompleted()
			}
		}

		return applySchedulers(observable)
	}

	/**
	 * Only records that have a server id are sent, joined by commas. After any response code,
	 * every given record is deleted locally by local id, including records that never had a server
	 * id.
	 */
	fun deleteRemoteHistories(mdList: List<MeasureRecord>): Observable<Int> {
		val list1 = mdList.filter { it.serverId != 0L }.map { it.serverId }
		val observable: Observable<Int> = Observable.create<Int> {
			val p = RequestParams()
			p.put("ids", list1.joinToString(","))
			val jsonObject = api.put(deleteHistoriesUrl, p)
			val apiResult = JsonParser2.fromJson(jsonObject, ApiResponse::class.java)
			(it as Subscriber<Int>?)?.run {
				onNext(apiResult.code)
				onCompleted()
			}
		}.doOnNext {
			val localIds = mdList.map { it.localId }
			measuredDataDao.queryBuilder().where(MeasuredDataDao.Properties.Id.`in`(localIds))
					.buildDelete()
					.executeDeleteWithoutDetachingEntities()
		}
		return applySchedulers(observable)
	}

	/**
	 * Counts rows with server id 0, using the count query built once above.
	 */
	fun countOfflineData(): Long {
		return offlineDataCountQuery.count()
	}

	/**
	 * Wraps a single record in a list for the batch upload above.
	 */
	fun uploadMeasuredData(context: Context, md: MeasureRecord) {
		uploadMeasuredData(context, md.userId, listOf(md))
	}
}
