/*
 * Maps DeviceInfo objects to rows of the DEVICE_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these overrides when it inserts, loads and refreshes entities. The Properties
 * constants, the CREATE TABLE text, bindValues and both readEntity methods all walk the same 25
 * columns in the same order. A column added to one of them must be added at the same position in
 * all of them. Text columns and forceFlag may be NULL; every int column is NOT NULL and is written
 * and read without a null check.
 */
package com.torravel.foreign.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.foreign.domain.dao.DaoSession;
import com.torravel.foreign.domain.measure.DeviceInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 2 DAO of DEVICE_INFO (scale models). Property ordinals follow the entity's field order.
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. readEntity uses it as the cursor
         * index, and bindValues uses it plus one as the bind index. The true flag marks id as the
         * primary key, stored in _id.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property scaleNameProperty = new Property(1, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property internalModelProperty = new Property(2, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property logoProperty = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property logoIcoProperty = new Property(4, String.class, "logoIco", false, "LOGO_ICO");
        public final static Property companyNameProperty = new Property(5, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property brandNameProperty = new Property(6, String.class, "brandName", false, "BRAND_NAME");
        /**
         * Declared with int.class, matching a NOT NULL column in createTable. Every property from
         * here through bodyage except model follows the same pattern.
         */
        public final static Property bleProfileVersionProperty = new Property(7, int.class, "bleProfileVersion", false, "BLE_PROFILE_VERSION");
        public final static Property modelProperty = new Property(8, String.class, "model", false, "MODEL");
        public final static Property methodProperty = new Property(9, int.class, "method", false, "METHOD");
        public final static Property bodyShapeProperty = new Property(10, int.class, "bodyShape", false, "BODY_SHAPE");
        public final static Property fatFreeWeightProperty = new Property(11, int.class, "fatFreeWeight", false, "FAT_FREE_WEIGHT");
        public final static Property weightProperty = new Property(12, int.class, "weight", false, "WEIGHT");
        public final static Property bmiProperty = new Property(13, int.class, "bmi", false, "BMI");
        public final static Property bodyfatProperty = new Property(14, int.class, "bodyfat", false, "BODYFAT");
        public final static Property subfatProperty = new Property(15, int.class, "subfat", false, "SUBFAT");
        public final static Property visfatProperty = new Property(16, int.class, "visfat", false, "VISFAT");
        public final static Property waterProperty = new Property(17, int.class, "water", false, "WATER");
        public final static Property muscleProperty = new Property(18, int.class, "muscle", false, "MUSCLE");
        public final static Property boneProperty = new Property(19, int.class, "bone", false, "BONE");
        public final static Property sinewProperty = new Property(20, int.class, "sinew", false, "SINEW");
        public final static Property proteinProperty = new Property(21, int.class, "protein", false, "PROTEIN");
        public final static Property bmrProperty = new Property(22, int.class, "bmr", false, "BMR");
        public final static Property bodyageProperty = new Property(23, int.class, "bodyage", false, "BODYAGE");
        /**
         * forceFlag is the only Integer.class property, so apart from the key it is the one
         * integer column that may hold NULL.
         */
        public final static Property forceFlagProperty = new Property(24, Integer.class, "forceFlag", false, "FORCE_FLAG");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, a second call raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL id makes SQLite assign a
        // new row id that is not reused from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCALE_NAME\" TEXT ," + // 1: scaleName
                "\"INTERNAL_MODEL\" TEXT ," + // 2: internalModel
                "\"LOGO\" TEXT ," + // 3: logo
                "\"LOGO_ICO\" TEXT ," + // 4: logoIco
                "\"COMPANY_NAME\" TEXT ," + // 5: companyName
                "\"BRAND_NAME\" TEXT ," + // 6: brandName
                "\"BLE_PROFILE_VERSION\" INTEGER NOT NULL ," + // 7: bleProfileVersion
                "\"MODEL\" TEXT ," + // 8: model
                "\"METHOD\" INTEGER NOT NULL ," + // 9: method
                "\"BODY_SHAPE\" INTEGER NOT NULL ," + // 10: bodyShape
                "\"FAT_FREE_WEIGHT\" INTEGER NOT NULL ," + // 11: fatFreeWeight
                "\"WEIGHT\" INTEGER NOT NULL ," + // 12: weight
                "\"BMI\" INTEGER NOT NULL ," + // 13: bmi
                "\"BODYFAT\" INTEGER NOT NULL ," + // 14: bodyfat
                "\"SUBFAT\" INTEGER NOT NULL ," + // 15: subfat
                "\"VISFAT\" INTEGER NOT NULL ," + // 16: visfat
                "\"WATER\" INTEGER NOT NULL ," + // 17: water
                "\"MUSCLE\" INTEGER NOT NULL ," + // 18: muscle
                "\"BONE\" INTEGER NOT NULL ," + // 19: bone
                "\"SINEW\" INTEGER NOT NULL ," + // 20: sinew
                "\"PROTEIN\" INTEGER NOT NULL ," + // 21: protein
                "\"BMR\" INTEGER NOT NULL ," + // 22: bmr
                "\"BODYAGE\" INTEGER NOT NULL ," + // 23: bodyage
                "\"FORCE_FLAG\" INTEGER);"); // 24: forceFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table together with every stored row; with ifExists false, the call throws
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // SQLite keeps a parameter's value until it is rebound or cleared, and the statement can
        // be reused for several entities. Clearing first is what makes each null field skipped
        // below become NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id. A set id is written
        // as-is, and a plain insert with an id already in the table violates the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(2, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(3, internalModel);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }

        String logoIco = entity.getLogoIco();
        if (logoIco != null) {
            stmt.bindString(5, logoIco);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }

        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(7, brandName);
        }
        // SQLite parameters start at 1, while ordinals and cursor columns start at 0:
        // bleProfileVersion has ordinal 7 and binds at 8.
        stmt.bindLong(8, entity.getBleProfileVersion());

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
        // The int-typed values are bound unconditionally, widened to long, matching their NOT NULL
        // INTEGER columns.
        stmt.bindLong(10, entity.getMethod());
        stmt.bindLong(11, entity.getBodyShape());
        stmt.bindLong(12, entity.getFatFreeWeight());
        stmt.bindLong(13, entity.getWeight());
        stmt.bindLong(14, entity.getBmi());
        stmt.bindLong(15, entity.getBodyfat());
        stmt.bindLong(16, entity.getSubfat());
        stmt.bindLong(17, entity.getVisfat());
        stmt.bindLong(18, entity.getWater());
        stmt.bindLong(19, entity.getMuscle());
        stmt.bindLong(20, entity.getBone());
        stmt.bindLong(21, entity.getSinew());
        stmt.bindLong(22, entity.getProtein());
        stmt.bindLong(23, entity.getBmr());
        stmt.bindLong(24, entity.getBodyage());

        // Unboxed only after the null check; a null forceFlag leaves parameter 25 NULL because of
        // the earlier clearBindings.
        Integer forceFlag = entity.getForceFlag();
        if (forceFlag != null) {
            stmt.bindLong(25, forceFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and each value is read at
        // offset plus its ordinal. With offset 0, brandName comes from column 6; with offset 10,
        // from column 16. Values are passed by position, so DeviceInfo's constructor must take
        // them in this column order.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scaleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // internalModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logoIco
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // companyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brandName
            cursor.getInt(offset + 7), // bleProfileVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // model
            cursor.getInt(offset + 9), // method
            cursor.getInt(offset + 10), // bodyShape
            cursor.getInt(offset + 11), // fatFreeWeight
            cursor.getInt(offset + 12), // weight
            cursor.getInt(offset + 13), // bmi
            cursor.getInt(offset + 14), // bodyfat
            cursor.getInt(offset + 15), // subfat
            cursor.getInt(offset + 16), // visfat
            cursor.getInt(offset + 17), // water
            cursor.getInt(offset + 18), // muscle
            cursor.getInt(offset + 19), // bone
            cursor.getInt(offset + 20), // sinew
            cursor.getInt(offset + 21), // protein
            cursor.getInt(offset + 22), // bmr
            cursor.getInt(offset + 23), // bodyage
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // forceFlag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Fills an existing object instead of creating one, using the same column-to-field mapping
        // as the constructor form, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScaleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInternalModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogoIco(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompanyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrandName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBleProfileVersion(cursor.getInt(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMethod(cursor.getInt(offset + 9));
        entity.setBodyShape(cursor.getInt(offset + 10));
        entity.setFatFreeWeight(cursor.getInt(offset + 11));
        entity.setWeight(cursor.getInt(offset + 12));
        entity.setBmi(cursor.getInt(offset + 13));
        entity.setBodyfat(cursor.getInt(offset + 14));
        entity.setSubfat(cursor.getInt(offset + 15));
        entity.setVisfat(cursor.getInt(offset + 16));
        entity.setWater(cursor.getInt(offset + 17));
        entity.setMuscle(cursor.getInt(offset + 18));
        entity.setBone(cursor.getInt(offset + 19));
        entity.setSinew(cursor.getInt(offset + 20));
        entity.setProtein(cursor.getInt(offset + 21));
        entity.setBmr(cursor.getInt(offset + 22));
        entity.setBodyage(cursor.getInt(offset + 23));
        entity.setForceFlag(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
    }

    @Override
    protected Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a DeviceInfo inserted with a null
        // id holds its new key afterwards; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao the entity can be changed in place, which
        // updateKeyAfterInsert and the in-place readEntity rely on.
        return true;
    }

}
