/*
 * Maps CMFilterItem to one SQLite table with four columns: a text primary key id, a not-null
 * isExpanded stored as 0 or 1, and nullable name and parentNames. greenDAO's AbstractDao calls
 * bindValues to write an entity, readEntity and readKey to build one from a cursor row, and getKey
 * and hasKey to find its key. The column order in Properties, in createTable, in the bind indices
 * and in the cursor offsets must all agree.
 */
package com.wellavan.base.db.cmfilteritem;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "com_wellavan_lightapp_kehu_model_CMFilterItem".
 */
public class CMFilterItemDao extends AbstractDao<CMFilterItem, String> {

    public static final String TABLENAME = "com_wellavan_lightapp_kehu_model_CMFilterItem";

    /**
     * Properties of entity CMFilterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java property name, primary-key flag and column name;
         * the ordinal must match the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property IsExpanded = new Property(1, boolean.class, "isExpanded", false, "isExpanded");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ParentNames = new Property(3, String.class, "parentNames", false, "parentNames");
    }

    public CMFilterItemDao(DaoConfig config, CMFilterItemDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table alone; with false,
        // SQLite reports an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"com_wellavan_lightapp_kehu_model_CMFilterItem\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"isExpanded\" INTEGER NOT NULL ," + // 1: isExpanded
                "\"name\" TEXT," + // 2: name
                "\"parentNames\" TEXT);"); // 3: parentNames
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"com_wellavan_lightapp_kehu_model_CMFilterItem\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CMFilterItem entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite treats as
        // NULL, instead of keeping a value bound for a previous entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The column is INTEGER NOT NULL, so the boolean is written as 1 or 0; readEntity maps any
        // non-zero value back to true.
        stmt.bindLong(2, entity.isExpanded() ? 1L : 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String parentNames = entity.getParentNames();
        if (parentNames != null) {
            stmt.bindString(4, parentNames);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CMFilterItem entity) {
        // Same binding as the SQLiteStatement overload but for greenDAO's Database wrapper, so the
        // two must change together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.isExpanded() ? 1L : 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String parentNames = entity.getParentNames();
        if (parentNames != null) {
            stmt.bindString(4, parentNames);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the id is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CMFilterItem readEntity(Cursor cursor, int offset) {
        CMFilterItem entity = new CMFilterItem( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // isExpanded
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // parentNames
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CMFilterItem entity, int offset) {
        // Overwrites only the four stored fields of an existing entity; parent, children and flags
        // keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpandedState(cursor.getShort(offset + 1) != 0);
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentNames(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(CMFilterItem entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId from the insert is not used.
        return entity.getId();
    }

    @Override
    public String getKey(CMFilterItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CMFilterItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
