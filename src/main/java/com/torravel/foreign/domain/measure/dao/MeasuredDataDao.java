/*
 * Maps MeasureData objects to rows of the MEASURED_DATA SQLite table for greenDAO's AbstractDao,
 * which drives these overrides when it inserts, loads or refreshes measurements. A Property's
 * ordinal n is the cursor column readEntity reads and, as n + 1, the parameter bindValues binds.
 * MeasureData's all-fields constructor must therefore follow the same column order as createTable,
 * the Properties list, bindValues and readEntity. Primitive fields go to NOT NULL columns and are
 * bound and read unconditionally. Boxed fields and strings go to nullable columns, are bound only
 * when non-null and are read back as null from a NULL column.
 */
package com.torravel.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.foreign.domain.dao.DaoSession;
import com.torravel.foreign.domain.measure.MeasureData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO of MEASURED_DATA. Property ordinals follow the entity's field order (0 = Id ... 36 =
 * ScaleType); createTable, bindValues and readEntity use the same order.
 */
public class MeasuredDataDao extends AbstractDao<MeasureData, Long> {

    public static final String TABLENAME = "MEASURED_DATA";

    /**
     * Properties of entity MeasureData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to the local _id primary key, marked by the true flag, while ServerId is an
         * ordinary nullable column, so a lookup by the server's id must filter on ServerId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property ScaleName = new Property(2, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(3, String.class, "internalModel", false, "INTERNAL_MODEL");
        /**
         * Declared long.class with a NOT NULL column, so a row always has a USER_ID, which is 0
         * when the entity's userId was never set.
         */
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        /**
         * float.class properties such as Weight are stored in REAL columns. bindValues widens each
         * float to double and readEntity narrows it back with getFloat. A weight of 72.3f is
         * stored as 72.30000305175781 and read back as 72.3f.
         */
        public final static Property Weight = new Property(5, float.class, "weight", false, "WEIGHT");
        public final static Property BodyFat = new Property(6, float.class, "bodyFat", false, "BODY_FAT");
        public final static Property SubFat = new Property(7, float.class, "subFat", false, "SUB_FAT");
        public final static Property VisFat = new Property(8, int.class, "visFat", false, "VIS_FAT");
        public final static Property Resistance = new Property(9, int.class, "resistance", false, "RESISTANCE");
        /**
         * Water, Score, HeartIndex and the other properties declared with boxed classes are the
         * nullable columns; their values are bound only when non-null.
         */
        public final static Property Water = new Property(10, Float.class, "water", false, "WATER");
        public final static Property Bmr = new Property(11, float.class, "bmr", false, "BMR");
        public final static Property BodyAge = new Property(12, int.class, "bodyAge", false, "BODY_AGE");
        public final static Property Muscle = new Property(13, float.class, "muscle", false, "MUSCLE");
        public final static Property Bmi = new Property(14, float.class, "bmi", false, "BMI");
        public final static Property Bone = new Property(15, float.class, "bone", false, "BONE");
        public final static Property Score = new Property(16, Float.class, "score", false, "SCORE");
        public final static Property Gender = new Property(17, int.class, "gender", false, "GENDER");
        public final static Property UserType = new Property(18, int.class, "userType", false, "USER_TYPE");
        public final static Property Waistline = new Property(19, int.class, "waistline", false, "WAISTLINE");
        public final static Property Hip = new Property(20, int.class, "hip", false, "HIP");
        public final static Property Mac = new Property(21, String.class, "mac", false, "MAC");
        public final static Property Resistance500 = new Property(22, Integer.class, "resistance500", false, "RESISTANCE500");
        public final static Property Height = new Property(23, int.class, "height", false, "HEIGHT");
        public final static Property Birthday = new Property(24, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Protein = new Property(25, float.class, "protein", false, "PROTEIN");
        public final static Property Ffm = new Property(26, float.class, "ffm", false, "FFM");
        public final static Property SkeletalMuscle = new Property(27, float.class, "skeletalMuscle", false, "SKELETAL_MUSCLE");
        public final static Property BodyShapeType = new Property(28, int.class, "bodyShapeType", false, "BODY_SHAPE_TYPE");
        /**
         * TimeStamp is an INTEGER NOT NULL column read with getLong, so the full long value
         * round-trips unchanged.
         */
        public final static Property TimeStamp = new Property(29, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property TimeZone = new Property(30, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property ResistanceTrueValue = new Property(31, Integer.class, "resistanceTrueValue", false, "RESISTANCE_TRUE_VALUE");
        public final static Property Resistance500TrueValue = new Property(32, Integer.class, "resistance500TrueValue", false, "RESISTANCE500_TRUE_VALUE");
        public final static Property HeartIndex = new Property(33, Float.class, "heartIndex", false, "HEART_INDEX");
        public final static Property HeartRate = new Property(34, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property DataType = new Property(35, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property ScaleType = new Property(36, Integer.class, "scaleType", false, "SCALE_TYPE");
    }

    public MeasuredDataDao(DaoConfig config) {
        super(config);
    }

    public MeasuredDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does nothing; with false, a second call raises an
        // SQL error because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column types follow the Java types: long and int map to INTEGER, float and Float to
        // REAL, and String to TEXT, with NOT NULL only for primitives. Because _id is
        // AUTOINCREMENT, an inserted NULL key gets a new row id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURED_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER ," + // 1: serverId
                "\"SCALE_NAME\" TEXT ," + // 2: scaleName
                "\"INTERNAL_MODEL\" TEXT ," + // 3: internalModel
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"WEIGHT\" REAL NOT NULL ," + // 5: weight
                "\"BODY_FAT\" REAL NOT NULL ," + // 6: bodyFat
                "\"SUB_FAT\" REAL NOT NULL ," + // 7: subFat
                "\"VIS_FAT\" INTEGER NOT NULL ," + // 8: visFat
                "\"RESISTANCE\" INTEGER NOT NULL ," + // 9: resistance
                "\"WATER\" REAL ," + // 10: water
                "\"BMR\" REAL NOT NULL ," + // 11: bmr
                "\"BODY_AGE\" INTEGER NOT NULL ," + // 12: bodyAge
                "\"MUSCLE\" REAL NOT NULL ," + // 13: muscle
                "\"BMI\" REAL NOT NULL ," + // 14: bmi
                "\"BONE\" REAL NOT NULL ," + // 15: bone
                "\"SCORE\" REAL ," + // 16: score
                "\"GENDER\" INTEGER NOT NULL ," + // 17: gender
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 18: userType
                "\"WAISTLINE\" INTEGER NOT NULL ," + // 19: waistline
                "\"HIP\" INTEGER NOT NULL ," + // 20: hip
                "\"MAC\" TEXT ," + // 21: mac
                "\"RESISTANCE500\" INTEGER ," + // 22: resistance500
                "\"HEIGHT\" INTEGER NOT NULL ," + // 23: height
                "\"BIRTHDAY\" TEXT ," + // 24: birthday
                "\"PROTEIN\" REAL NOT NULL ," + // 25: protein
                "\"FFM\" REAL NOT NULL ," + // 26: ffm
                "\"SKELETAL_MUSCLE\" REAL NOT NULL ," + // 27: skeletalMuscle
                "\"BODY_SHAPE_TYPE\" INTEGER NOT NULL ," + // 28: bodyShapeType
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 29: timeStamp
                "\"TIME_ZONE\" TEXT ," + // 30: timeZone
                "\"RESISTANCE_TRUE_VALUE\" INTEGER ," + // 31: resistanceTrueValue
                "\"RESISTANCE500_TRUE_VALUE\" INTEGER ," + // 32: resistance500TrueValue
                "\"HEART_INDEX\" REAL ," + // 33: heartIndex
                "\"HEART_RATE\" INTEGER ," + // 34: heartRate
                "\"DATA_TYPE\" INTEGER ," + // 35: dataType
                "\"SCALE_TYPE\" INTEGER);"); // 36: scaleType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table with all stored measurements; createTable must run again before the DAO
        // can read or write.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURED_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MeasureData entity) {
        // Bindings survive between executions of a reused statement, so this clear makes every
        // nullable field skipped below NULL rather than a leftover value from the previous
        // measurement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, SQLite assigns the row id, and updateKeyAfterInsert
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(3, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(4, internalModel);
        }
        // From here on the bind index is always the ordinal plus one: userId has ordinal 4 and
        // goes to parameter 5.
        stmt.bindLong(5, entity.getUserId());
        // Primitive float, so there is no null check; bindDouble widens it to double for the REAL
        // column.
        stmt.bindDouble(6, entity.getWeight());
        stmt.bindDouble(7, entity.getBodyFat());
        stmt.bindDouble(8, entity.getSubFat());
        stmt.bindLong(9, entity.getVisFat());
        stmt.bindLong(10, entity.getResistance());

        // Unboxing a null Float would throw, so this check both prevents that and leaves WATER
        // NULL.
        Float water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(11, water);
        }
        stmt.bindDouble(12, entity.getBmr());
        stmt.bindLong(13, entity.getBodyAge());
        stmt.bindDouble(14, entity.getMuscle());
        stmt.bindDouble(15, entity.getBmi());
        stmt.bindDouble(16, entity.getBone());

        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(17, score);
        }
        stmt.bindLong(18, entity.getGender());
        stmt.bindLong(19, entity.getUserType());
        stmt.bindLong(20, entity.getWaistline());
        stmt.bindLong(21, entity.getHip());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(22, mac);
        }

        Integer resistance500 = entity.getResistance500();
        if (resistance500 != null) {
            stmt.bindLong(23, resistance500);
        }
        stmt.bindLong(24, entity.getHeight());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(25, birthday);
        }
        stmt.bindDouble(26, entity.getProtein());
        stmt.bindDouble(27, entity.getFfm());
        stmt.bindDouble(28, entity.getSkeletalMuscle());
        stmt.bindLong(29, entity.getBodyShapeType());
        // Bound unchanged, with no unit conversion, so TIME_STAMP holds exactly the entity's long
        // value.
        stmt.bindLong(30, entity.getTimeStamp());

        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(31, timeZone);
        }

        Integer resistanceTrueValue = entity.getResistanceTrueValue();
        if (resistanceTrueValue != null) {
            stmt.bindLong(32, resistanceTrueValue);
        }

        Integer resistance500TrueValue = entity.getResistance500TrueValue();
        if (resistance500TrueValue != null) {
            stmt.bindLong(33, resistance500TrueValue);
        }

        Float heartIndex = entity.getHeartIndex();
        if (heartIndex != null) {
            stmt.bindDouble(34, heartIndex);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(35, heartRate);
        }

        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(36, dataType);
        }

        Integer scaleType = entity.getScaleType();
        if (scaleType != null) {
            // scaleType has ordinal 36 and binds to the last parameter, 37.
            stmt.bindLong(37, scaleType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MeasureData readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal: with offset 0, weight comes from column 5
        // and scaleType from column 36, and a non-zero offset shifts every read by the same
        // amount. The arguments are positional and match MeasureData's all-fields constructor,
        // where adjacent float parameters let a misordered argument compile yet land in the wrong
        // field.
        MeasureData entity = new MeasureData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scaleName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // internalModel
            cursor.getLong(offset + 4), // userId
            cursor.getFloat(offset + 5), // weight
            cursor.getFloat(offset + 6), // bodyFat
            cursor.getFloat(offset + 7), // subFat
            cursor.getInt(offset + 8), // visFat
            cursor.getInt(offset + 9), // resistance
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // water
            cursor.getFloat(offset + 11), // bmr
            cursor.getInt(offset + 12), // bodyAge
            cursor.getFloat(offset + 13), // muscle
            cursor.getFloat(offset + 14), // bmi
            cursor.getFloat(offset + 15), // bone
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // score
            cursor.getInt(offset + 17), // gender
            cursor.getInt(offset + 18), // userType
            cursor.getInt(offset + 19), // waistline
            cursor.getInt(offset + 20), // hip
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mac
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // resistance500
            cursor.getInt(offset + 23), // height
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // birthday
            cursor.getFloat(offset + 25), // protein
            cursor.getFloat(offset + 26), // ffm
            cursor.getFloat(offset + 27), // skeletalMuscle
            cursor.getInt(offset + 28), // bodyShapeType
            cursor.getLong(offset + 29), // timeStamp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // timeZone
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // resistanceTrueValue
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // resistance500TrueValue
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // heartIndex
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // heartRate
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // dataType
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36) // scaleType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeasureData entity, int offset) {
        // Refills an existing object through its setters, using the same column mapping as the
        // constructor form, so a column change must be made in both methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScaleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInternalModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setWeight(cursor.getFloat(offset + 5));
        entity.setBodyFat(cursor.getFloat(offset + 6));
        entity.setSubFat(cursor.getFloat(offset + 7));
        entity.setVisFat(cursor.getInt(offset + 8));
        entity.setResistance(cursor.getInt(offset + 9));
        entity.setWater(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBmr(cursor.getFloat(offset + 11));
        entity.setBodyAge(cursor.getInt(offset + 12));
        entity.setMuscle(cursor.getFloat(offset + 13));
        entity.setBmi(cursor.getFloat(offset + 14));
        entity.setBone(cursor.getFloat(offset + 15));
        entity.setScore(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setGender(cursor.getInt(offset + 17));
        entity.setUserType(cursor.getInt(offset + 18));
        entity.setWaistline(cursor.getInt(offset + 19));
        entity.setHip(cursor.getInt(offset + 20));
        entity.setMac(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setResistance500(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setHeight(cursor.getInt(offset + 23));
        entity.setBirthday(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setProtein(cursor.getFloat(offset + 25));
        entity.setFfm(cursor.getFloat(offset + 26));
        entity.setSkeletalMuscle(cursor.getFloat(offset + 27));
        entity.setBodyShapeType(cursor.getInt(offset + 28));
        entity.setTimeStamp(cursor.getLong(offset + 29));
        entity.setTimeZone(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setResistanceTrueValue(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setResistance500TrueValue(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setHeartIndex(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setHeartRate(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setDataType(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setScaleType(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
    }

    @Override
    protected Long updateKeyAfterInsert(MeasureData entity, long rowId) {
        // Stores the row id SQLite assigned, so a measurement inserted with a null id holds its
        // _id afterwards; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeasureData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that MeasureData can be changed in place, which
        // updateKeyAfterInsert and the in-place readEntity rely on.
        return true;
    }

}
