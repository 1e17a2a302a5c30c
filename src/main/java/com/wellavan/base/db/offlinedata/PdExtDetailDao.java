/*
 * Maps rows of the table PdExtDetail, which holds three TEXT columns id, label and value, to
 * PdExtDetailEntity for greenDAO. The table has no primary key, and the DAO's key type is Void. As
 * a result, readKey, getKey and updateKeyAfterInsert all return null and hasKey reports false, so
 * rows cannot be addressed by key. The id column is an ordinary nullable column with no
 * uniqueness. Reading and binding still follow one column order shared by Properties, readEntity
 * and bindValues.
 */
package com.wellavan.base.db.offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PdExtDetail".
 */
public class PdExtDetailDao extends AbstractDao<PdExtDetailEntity, Void> {

    public static final String TABLENAME = "PdExtDetail";

    /**
     * Properties of entity PdExtDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag means id is not a key. Queries can filter on it, but rows with the same
         * id are not merged.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "id");
        public final static Property Label = new Property(1, String.class, "label", false, "label");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    }


    public PdExtDetailDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries PRIMARY KEY or NOT NULL, so duplicate rows and all-null rows are both
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"PdExtDetail\" (" +
                "\"id\" TEXT," + // 0: id
                "\"label\" TEXT," + // 1: label
                "\"value\" TEXT);"); // 2: value
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PdExtDetail\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null without reading the cursor, because there is no key column to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public PdExtDetailEntity readEntity(Cursor cursor, int startPos) {
        // Reads the three columns relative to startPos and keeps SQL NULL as null.
        PdExtDetailEntity entity = new PdExtDetailEntity( //
                cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0), // id
                cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1), // label
                cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2) // value
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PdExtDetailEntity entity, int startPos) {
        // Refills an existing entity through its setters, in column order.
        entity.setId(cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0));
        entity.setLabel(cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1));
        entity.setValue(cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(PdExtDetailEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(PdExtDetailEntity entity) {
        // Returns null for every entity, so no value identifies a row.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(PdExtDetailEntity entity) {

        // Reports false for every entity, including ones whose id is set, because id is not a key.
        return false;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PdExtDetailEntity entity) {
        // Clears earlier bindings because null fields are skipped below. Otherwise a reused
        // statement would carry the last entity's label or value into this row.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PdExtDetailEntity entity) {
        // Binds the same three indexes as the SQLiteStatement overload, for greenDAO's Database
        // statements.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

}
