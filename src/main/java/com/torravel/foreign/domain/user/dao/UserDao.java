/*
 * Maps User objects to one SQLite table named USER for greenDAO. Properties gives each column an
 * ordinal, type and name, createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement, and readKey plus the two readEntity methods read a cursor row back.
 * The ordinal links all of these: column i in CREATE TABLE, bind index i+1 and cursor position
 * offset+i must name the same field. Adding or reordering a field therefore means changing all of
 * these places together. Every field is a nullable wrapper, and Date fields are stored as
 * millisecond epoch longs.
 */
package com.torravel.foreign.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.foreign.domain.dao.DaoSession;
import com.torravel.foreign.domain.user.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO keyed by Long; the key is the serverId column, which the entity exposes through getId and
 * setId.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted "USER" name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag set to true; it is a Long, so it can be null
         * before an entity is inserted.
         */
        public final static Property serverId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property accountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property gender = new Property(3, Integer.class, "gender", false, "GENDER");
        public final static Property height = new Property(4, Integer.class, "height", false, "HEIGHT");
        public final static Property heightUnit = new Property(5, Integer.class, "heightUnit", false, "HEIGHT_UNIT");
        public final static Property waistline = new Property(6, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property hip = new Property(7, Integer.class, "hip", false, "HIP");
        public final static Property personType = new Property(8, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property categoryType = new Property(9, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property weightUnit = new Property(10, Integer.class, "weightUnit", false, "WEIGHT_UNIT");
        /**
         * Float properties map to REAL columns; reads use getFloat, so stored values come back at
         * float precision.
         */
        public final static Property curGoalWeight = new Property(11, Float.class, "curGoalWeight", false, "CUR_GOAL_WEIGHT");
        public final static Property goalWeight = new Property(12, Float.class, "goalWeight", false, "GOAL_WEIGHT");
        public final static Property goalWeightUnit = new Property(13, Integer.class, "goalWeightUnit", false, "GOAL_WEIGHT_UNIT");
        public final static Property localLanguage = new Property(14, String.class, "localLanguage", false, "LOCAL_LANGUAGE");
        public final static Property avatar = new Property(15, String.class, "avatar", false, "AVATAR");
        public final static Property nickName = new Property(16, String.class, "nickName", false, "NICK_NAME");
        public final static Property weight = new Property(17, Float.class, "weight", false, "WEIGHT");
        /**
         * Date properties map to INTEGER columns that hold milliseconds since the epoch.
         */
        public final static Property measureTime = new Property(18, Date.class, "measureTime", false, "MEASURE_TIME");
        /**
         * USER_TYPE is read and written through the entity's getStatus and setStatus; the
         * repository filters on the values 0, 1 and 2 here.
         */
        public final static Property userType = new Property(19, Integer.class, "userType", false, "USER_TYPE");
        public final static Property birthday = new Property(20, Date.class, "birthday", false, "BIRTHDAY");
        public final static Property goalWeightDate = new Property(21, Date.class, "goalWeightDate", false, "GOAL_WEIGHT_DATE");
        public final static Property facebookAccount = new Property(22, String.class, "facebookAccount", false, "FACEBOOK_ACCOUNT");
        public final static Property twitterAccount = new Property(23, String.class, "twitterAccount", false, "TWITTER_ACCOUNT");
        public final static Property lineAccount = new Property(24, String.class, "lineAccount", false, "LINE_ACCOUNT");
    }

    ;


    /**
     * The config carries the table metadata and statements; the session is passed to AbstractDao
     * so the DAO belongs to it.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SERVER_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so
        // inserting a row with no id lets SQLite generate one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"EMAIL\" TEXT," + // 1: email
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"GENDER\" INTEGER," + // 3: gender
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"HEIGHT_UNIT\" INTEGER," + // 5: heightUnit
                "\"WAISTLINE\" INTEGER," + // 6: waistline
                "\"HIP\" INTEGER," + // 7: hip
                "\"PERSON_TYPE\" INTEGER," + // 8: personType
                "\"CATEGORY_TYPE\" INTEGER," + // 9: categoryType
                "\"WEIGHT_UNIT\" INTEGER," + // 10: weightUnit
                "\"CUR_GOAL_WEIGHT\" REAL," + // 11: curGoalWeight
                "\"GOAL_WEIGHT\" REAL," + // 12: goalWeight
                "\"GOAL_WEIGHT_UNIT\" INTEGER," + // 13: goalWeightUnit
                "\"LOCAL_LANGUAGE\" TEXT," + // 14: localLanguage
                "\"AVATAR\" TEXT," + // 15: avatar
                "\"NICK_NAME\" TEXT," + // 16: nickName
                "\"WEIGHT\" REAL," + // 17: weight
                "\"MEASURE_TIME\" INTEGER," + // 18: measureTime
                "\"USER_TYPE\" INTEGER," + // 19: userType
                "\"BIRTHDAY\" INTEGER," + // 20: birthday
                "\"GOAL_WEIGHT_DATE\" INTEGER," + // 21: goalWeightDate
                "\"FACEBOOK_ACCOUNT\" TEXT," + // 22: facebookAccount
                "\"TWITTER_ACCOUNT\" TEXT," + // 23: twitterAccount
                "\"LINE_ACCOUNT\" TEXT);"); // 24: lineAccount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is missing does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused across entities; clearing first makes each skipped null field
        // bind NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // SQLiteStatement indices are 1-based, so each bind index is the property ordinal plus
        // one: serverId, ordinal 0, binds at 1.
        Long serverId = entity.getId();
        if (serverId != null) {
            stmt.bindLong(1, serverId);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(4, gender);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }

        Integer heightUnit = entity.getHeightUnit();
        if (heightUnit != null) {
            stmt.bindLong(6, heightUnit);
        }

        Integer waistline = entity.getWaistline();
        if (waistline != null) {
            stmt.bindLong(7, waistline);
        }

        Integer hip = entity.getHip();
        if (hip != null) {
            stmt.bindLong(8, hip);
        }

        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(9, personType);
        }

        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(10, categoryType);
        }

        Integer weightUnit = entity.getWeightUnit();
        if (weightUnit != null) {
            stmt.bindLong(11, weightUnit);
        }

        // The Float is widened to double for bindDouble and narrowed again by getFloat when read.
        Float curGoalWeight = entity.getCurrentGoalWeight();
        if (curGoalWeight != null) {
            stmt.bindDouble(12, curGoalWeight);
        }

        Float goalWeight = entity.getWeightGoal();
        if (goalWeight != null) {
            stmt.bindDouble(13, goalWeight);
        }

        Integer goalWeightUnit = entity.getWeightGoalUnit();
        if (goalWeightUnit != null) {
            stmt.bindLong(14, goalWeightUnit);
        }

        String localLanguage = entity.getLocale();
        if (localLanguage != null) {
            stmt.bindString(15, localLanguage);
        }

        String avatar = entity.getAvatarUrl();
        if (avatar != null) {
            stmt.bindString(16, avatar);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(18, weight);
        }

        // A Date is stored as getTime(); a Date one second after the epoch binds 1000.
        Date measureTime = entity.getTimeStamp();
        if (measureTime != null) {
            stmt.bindLong(19, measureTime.getTime());
        }

        // The entity's status value is what fills the USER_TYPE column.
        Integer userType = entity.getStatus();
        if (userType != null) {
            stmt.bindLong(20, userType);
        }

        Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(21, birthday.getTime());
        }

        Date goalWeightDate = entity.getWeightGoalDate();
        if (goalWeightDate != null) {
            stmt.bindLong(22, goalWeightDate.getTime());
        }

        String facebookAccount = entity.getFacebookAccount();
        if (facebookAccount != null) {
            stmt.bindString(23, facebookAccount);
        }

        String twitterAccount = entity.getTwitterAccount();
        if (twitterAccount != null) {
            stmt.bindString(24, twitterAccount);
        }

        String lineAccount = entity.getLineAccount();
        if (lineAccount != null) {
            stmt.bindString(25, lineAccount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor, so
        // a cursor that has other columns first still reads correctly.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the property ordinals exactly. Each isNull check keeps
        // a NULL column as null instead of turning it into a number.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gender
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // heightUnit
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // waistline
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // hip
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // personType
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // categoryType
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // weightUnit
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // curGoalWeight
                cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // goalWeight
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // goalWeightUnit
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localLanguage
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // avatar
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nickName
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // weight
                cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)), // measureTime
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // userType
                cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)), // birthday
                cursor.isNull(offset + 21) ? null : new Date(cursor.getLong(offset + 21)), // goalWeightDate
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // facebookAccount
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // twitterAccount
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // lineAccount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, so an object already in
        // memory matches the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeightUnit(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setWaistline(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHip(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPersonType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCategoryType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWeightUnit(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCurrentGoalWeight(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setWeightGoal(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setWeightGoalUnit(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLocale(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAvatarUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWeight(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        // Rebuilds each Date from the stored millisecond long, the reverse of bindValues.
        entity.setTimeStamp(cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)));
        entity.setStatus(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setBirthday(cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)));
        entity.setWeightGoalDate(cursor.isNull(offset + 21) ? null : new Date(cursor.getLong(offset + 21)));
        entity.setFacebookAccount(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTwitterAccount(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLineAccount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Because SERVER_ID is the rowid alias, the rowId SQLite returns is the key. For example,
        // inserting a user with a null id that gets rowId 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on User entities.
        return true;
    }

}
