/*
 * Maps TorraVelDevice objects to rows of a SQLite table through greenDAO's AbstractDao, keyed by a
 * Long row id. Several orderings must agree: the Properties ordinals, the column order in
 * createTable, the 1-based bind indexes in bindValues and the cursor offsets in both readEntity
 * methods. For example, uploadStatus is ordinal 10, the eleventh column, bound at index 11 and
 * read from offset + 10. Null entity fields are stored as SQL NULL and come back as null. Dates
 * are stored as epoch milliseconds.
 */
package com.torravel.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.foreign.domain.dao.DaoSession;
import com.torravel.foreign.domain.measure.TorraVelDevice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class TorraVelDeviceDao extends AbstractDao<TorraVelDevice, Long> {

    /**
     * createTable and dropTable repeat this table name literally in their SQL strings, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "KING_NEW_DEVICE";

    /**
     * Properties of entity TorraVelDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The store builds its mac and uploadStatus query filters from these constants.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property macProperty = new Property(1, String.class, "mac", false, "MAC");
        public final static Property useIdProperty = new Property(2, Long.class, "useId", false, "USE_ID");
        public final static Property bindTimeProperty = new Property(3, Date.class, "bindTime", false, "BIND_TIME");
        public final static Property scaleTypeProperty = new Property(4, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property sofeWareVersionProperty = new Property(5, Integer.class, "sofeWareVersion", false, "SOFE_WARE_VERSION");
        public final static Property deviceTypeProperty = new Property(6, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property scaleNameProperty = new Property(7, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property internalModelProperty = new Property(8, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property aliasProperty = new Property(9, String.class, "alias", false, "ALIAS");
        public final static Property uploadStatusProperty = new Property(10, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
    }


    public TorraVelDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id stops SQLite from reusing ids of deleted rows. BIND_TIME is INTEGER
        // because dates are stored as millisecond timestamps.
        db.execSQL("CREATE TABLE " + constraint + "\"KING_NEW_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USE_ID\" INTEGER," + // 2: useId
                "\"BIND_TIME\" INTEGER," + // 3: bindTime
                "\"SCALE_TYPE\" INTEGER," + // 4: scaleType
                "\"SOFE_WARE_VERSION\" INTEGER," + // 5: sofeWareVersion
                "\"DEVICE_TYPE\" INTEGER," + // 6: deviceType
                "\"SCALE_NAME\" TEXT," + // 7: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 8: internalModel
                "\"ALIAS\" TEXT," + // 9: alias
                "\"UPLOAD_STATUS\" INTEGER);"); // 10: uploadStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KING_NEW_DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TorraVelDevice entity) {
        // The compiled statement is reused across entities, so bindings must be cleared first. A
        // null field is skipped below, and without this it would keep the previous entity's value
        // instead of becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        Long useId = entity.getUseId();
        if (useId != null) {
            stmt.bindLong(3, useId);
        }

        Date bindTime = entity.getBindTime();
        if (bindTime != null) {
            // The date is stored as milliseconds since the epoch, and readEntity rebuilds the Date
            // from the same number. For example, 1000 comes back as new Date(1000).
            stmt.bindLong(4, bindTime.getTime());
        }

        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            // Boxed Integer fields are widened to long for binding and read back with getInt.
            stmt.bindLong(5, scaleType);
        }

        Integer softwareVersion = entity.getSofeWareVersion();
        if (softwareVersion != null) {
            stmt.bindLong(6, softwareVersion);
        }

        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindLong(7, deviceType);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(8, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(9, internalModel);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(10, alias);
        }

        Integer uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindLong(11, uploadStatus);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. The key is the first of those
        // columns and is null when the row id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TorraVelDevice readEntity(Cursor cursor, int offset) {
        // Argument order must match the TorraVelDevice constructor. Null columns become null
        // fields.
        TorraVelDevice entity = new TorraVelDevice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // useId
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // bindTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // scaleType
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sofeWareVersion
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // deviceType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // scaleName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // internalModel
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // alias
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // uploadStatus
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TorraVelDevice entity, int offset) {
        // Refreshes an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBindTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setScaleType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSofeWareVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDeviceType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setScaleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInternalModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlias(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TorraVelDevice entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity, so an inserted device can later
        // be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TorraVelDevice entity) {
        // A null entity gives a null key rather than an exception. An entity whose id is unset
        // also gives null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write rows for this entity, which the
        // store uses for its uploadStatus changes.
        return true;
    }
}
