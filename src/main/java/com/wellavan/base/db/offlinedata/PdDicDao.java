/*
 * Stores PdDicEntity records in the table PdDic through greenDAO. The four columns are id,
 * prop_type, prop_name and a REAL sequ held as a nullable Double. The Properties ordinals, cursor
 * offsets and bind indexes all follow that column order. id is the TEXT primary key and comes from
 * the entity itself.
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
 * DAO for table "PdDic".
 */
public class PdDicDao extends AbstractDao<PdDicEntity, String> {

    public static final String TABLENAME = "PdDic";

    /**
     * Properties of entity PdDicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id, at ordinal 0 and flagged as the primary key, is the only key column. Sequ at ordinal
         * 3 is read at startPos + 3 and bound at index 4.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property PropType = new Property(1, String.class, "prop_type", false, "prop_type");
        public final static Property PropName = new Property(2, String.class, "prop_name", false, "prop_name");
        public final static Property Sequ = new Property(3, Double.class, "sequ", false, "sequ");
    }


    public PdDicDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only id is NOT NULL, so an entity with a null id fails on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PdDic\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"prop_type\" TEXT," + // 1: propType
                "\"prop_name\" TEXT," + // 2: propName
                "\"sequ\" REAL);"); // 3: sequ
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PdDic\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the id column at the given offset, or null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PdDicEntity readEntity(Cursor cursor, int startPos) {
        // Columns are read relative to startPos. sequ is checked with isNull before getDouble so
        // that a missing value remains null.
        PdDicEntity entity = new PdDicEntity( //
                cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0), // id
                cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1), // propType
                cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2), // propName
                cursor.isNull(startPos + 3) ? null : cursor.getDouble(startPos + 3) // sequ
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PdDicEntity entity, int startPos) {
        // Updates an existing entity in place, in the same column order as the constructor above.
        entity.setId(cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0));
        entity.setPropType(cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1));
        entity.setPropName(cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2));
        entity.setSequ(cursor.isNull(startPos + 3) ? null : cursor.getDouble(startPos + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(PdDicEntity entity, long rowId) {
        // The key is the entity's TEXT id, so the rowId from the insert is not used.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(PdDicEntity entity) {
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
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(PdDicEntity entity) {
        // true only for a non-null id. The entity itself must not be null, although getKey accepts
        // null.
        if (entity.getId() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PdDicEntity entity) {
        // Reusing a statement without clearing it would leave the previous entity's values at any
        // index skipped below for being null.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String propType = entity.getPropType();
        if (propType != null) {
            stmt.bindString(2, propType);
        }

        String propName = entity.getPropName();
        if (propName != null) {
            stmt.bindString(3, propName);
        }

        // Null sequ leaves index 4 unbound and therefore NULL. A present value is unboxed and
        // bound as REAL.
        Double sequ = entity.getSequ();
        if (sequ != null) {
            stmt.bindDouble(4, sequ);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PdDicEntity entity) {
        // Has the same bindings as the SQLiteStatement overload and must stay identical to it.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String propType = entity.getPropType();
        if (propType != null) {
            stmt.bindString(2, propType);
        }

        String propName = entity.getPropName();
        if (propName != null) {
            stmt.bindString(3, propName);
        }

        Double sequ = entity.getSequ();
        if (sequ != null) {
            stmt.bindDouble(4, sequ);
        }
    }

}
