/*
 * Maps ChartData objects to rows of the ChartData SQLite table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity's fields into an insert or update
 * statement, and readEntity and readKey rebuild objects from a cursor. The column order (_id,
 * USER_ID, TYPE, DATA, UPDATED_AT) is shared by Properties, the CREATE statement, the bind indexes
 * and the cursor offsets. A new column must take the same position in all four.
 */
package com.torravel.foreign.domain.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO of the ChartData table.
 */
public class ChartDataDao extends AbstractDao<ChartData, Long> {

    /**
     * The quoted name in createTable and dropTable matches this value; a rename must change all
     * three.
     */
    public static final String TABLENAME = "ChartData";

    /**
     * Properties of entity ChartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the field's ordinal, Java type, field name, whether it is the
         * primary key, and the column name. Only Id is marked as the key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property UpdatedAt = new Property(4, Long.class, "updatedAt", false, "UPDATED_AT");
    }

    public ChartDataDao(DaoConfig config) {
        super(config);
    }

    public ChartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts "CREATE TABLE IF NOT EXISTS", so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ChartData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: userId
                "\"TYPE\" INTEGER ," + // 2: type
                "\"DATA\" TEXT ," + // 3: data
                "\"UPDATED_AT\" INTEGER);"); // 4: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ChartData\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChartData entity) {
        // The statement is reused from one entity to the next. Without clearing, a null field
        // would keep the value bound for the previous entity instead of being stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // SQLite bind indexes start at 1, so column 0 binds at index 1. A null id stays unbound
        // (NULL), and the AUTOINCREMENT key then picks a new id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }

        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(5, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0
        // even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChartData readEntity(Cursor cursor, int offset) {
        ChartData entity = new ChartData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // updatedAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChartData entity, int offset) {
        // Fills an existing object in place with the same offsets as the constructor form above;
        // every field is overwritten, and NULL columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(ChartData entity, long rowId) {
        // greenDAO passes the new row id after an insert. Storing it on the entity lets later
        // updates and deletes of the same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChartData entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
