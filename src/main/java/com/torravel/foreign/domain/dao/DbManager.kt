/*
 * Keeps the app's one DAO session: init opens the database through DbOpenHelper, whose onUpgrade
 * migrates older schemas, then stores the session; daoSession is lateinit, so init must run before
 * it or clearAllTables is used.
 */
package com.torravel.foreign.domain.dao

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig

/**
 * 数据库 manager
 *
 * @property DB_NAME 数据库名称
 */
object DbManager {
    const val DB_NAME = "king_new_foreign.db"
    lateinit var daoSession: DaoSession

    class DbOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
            DaoMaster.OpenHelper(context, name, factory) {

        // Versions before 36 are rebuilt from scratch; older 4x schemas get their missing columns added
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Every flag written below is saved together by the single apply at the end.
            val editor: SharedPreferences.Editor = AppConfig.getExistingInstance().editPersistent()
            Logger.error("ysq", "老的版本" + oldVersion + "新的版本" + newVersion)
            Log.e("ysq版本", "旧版本号：" + oldVersion + "新版本号：" + newVersion)
            // Example: from version 35 every table is dropped and recreated, losing stored rows,
            // and key_is_delete_sql is set; from 36 on the data is kept.
            if (oldVersion < 36) {
                DaoMaster.dropAllTables(db, true)
                onCreate(db)
                editor.putBoolean("key_is_delete_sql", true)
            } else {
                if (oldVersion < 44) {
                    // Each column is added only if absent, so a database that already has some of
                    // them, or a repeated upgrade, does not fail on a duplicate column.
                    if (!DbManager.hasColumn(db, "DEVICE_INFO", "BRAND_NAME")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'BRAND_NAME' TEXT;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "RESISTANCE_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE_TRUE_VALUE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "RESISTANCE500_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE500_TRUE_VALUE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "HEART_INDEX")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_INDEX' REAL;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "HEART_RATE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_RATE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "DATA_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'DATA_TYPE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "MEASURED_DATA", "SCALE_TYPE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'SCALE_TYPE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "KING_NEW_DEVICE", "SCALE_TYPE")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'SCALE_TYPE' INTEGER;")
                    }
                    if (!DbManager.hasColumn(db, "DEVICE_INFO", "FORCE_FLAG")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'FORCE_FLAG' INTEGER;")
                    }
                }
                // Set for every old version from 36 up, including 44 and later where no column was
                // added.
                editor.putInt("key_control_version", 44)
            }
            editor.apply()
        }
    }

    @JvmStatic
    fun init(context: Context) {
        val dbOpenHelper = DbOpenHelper(context, DB_NAME, null)
        // Reading writableDatabase opens or creates the file, running onCreate or onUpgrade
        // synchronously here before the session is built.
        val daoMaster = DaoMaster(dbOpenHelper.writableDatabase)
        daoSession = daoMaster.newSession()
    }

    @JvmStatic
    fun clearAllTables() {
        // Deletes the rows of these four DAOs; the tables themselves remain.
        daoSession.getUserDao().deleteAll()
        daoSession.getChartDataDao().deleteAll()
        daoSession.getDeviceInfoDao().deleteAll()
        daoSession.getTorraVelDeviceDao().deleteAll()
    }

    private fun hasColumn(database: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        try {
            // LIMIT 0 returns no rows but still gives the cursor the table's column names, which
            // getColumnIndex searches; -1 means not found.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)
            return cursor != null && cursor.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            Log.e("ysq", "checkColumnExists1..." + e.message)
            return false
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }
}
