/*
 * Maps rows of the SQLite table cmdisttab to SixStringBean objects through greenDAO, which calls
 * these callbacks during queries, inserts, updates and key lookups. Its six TEXT columns line up
 * with getValue1 through getValue6. The column order is fixed in three places at once: the
 * Properties ordinals, the cursor offsets in readEntity, and the bind indexes in bindValues. Any
 * column that is added, removed or reordered has to change in all three. The id column is a TEXT
 * primary key, so each entity carries its own key instead of relying on SQLite's rowid.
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
 * DAO for table "cmdisttab".
 */
public class CmdisttabDao extends AbstractDao<SixStringBean, String> {

    public static final String TABLENAME = "cmdisttab";

    /**
     * Properties of entity SixStringBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key. Each ordinal is also the cursor
         * offset from startPos and one less than the bind index, so Code at ordinal 4 is read from
         * startPos + 4 and bound at index 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property ParentId = new Property(2, String.class, "parent_id", false, "parent_id");
        public final static Property DepartmentId = new Property(3, String.class, "department_id", false, "department_id");
        public final static Property Code = new Property(4, String.class, "code", false, "code");
        public final static Property DistrictLevel = new Property(5, String.class, "district_level", false, "district_level");
    }


    public CmdisttabDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists throws instead of
        // doing nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals. Because id is NOT NULL,
        // inserting a bean whose getValue1 is null fails the constraint, while the other five
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"cmdisttab\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"parent_id\" TEXT," + // 2: parentId
                "\"department_id\" TEXT," + // 3: departmentId
                "\"code\" TEXT," + // 4: code
                "\"district_level\" TEXT);"); // 5: districtLevel
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cmdisttab\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SixStringBean readEntity(Cursor cursor, int startPos) {
        // startPos is where this entity's six columns begin in the cursor, so the same code serves
        // a plain query at 0 and a row with other columns in front. isNull is tested before each
        // getString so that SQL NULL stays null.
        SixStringBean entity = new SixStringBean( //
                cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0), // id
                cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1), // name
                cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2), // parentId
                cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3), // departmentId
                cursor.isNull(startPos + 4) ? null : cursor.getString(startPos + 4), // code
                cursor.isNull(startPos + 5) ? null : cursor.getString(startPos + 5) // districtLevel
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SixStringBean entity, int startPos) {
        // Refills an existing bean through its setters, in the same column order as the
        // constructor call above.
        entity.setValue1(cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0));
        entity.setValue2(cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1));
        entity.setValue3(cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2));
        entity.setValue4(cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3));
        entity.setValue5(cursor.isNull(startPos + 4) ? null : cursor.getString(startPos + 4));
        entity.setValue6(cursor.isNull(startPos + 5) ? null : cursor.getString(startPos + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(SixStringBean entity, long rowId) {
        // The key is the TEXT id already set on the bean, so the rowId that SQLite assigned is
        // ignored.
        return entity.getValue1();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(SixStringBean entity) {
        // Accepts a null entity and returns null, whereas hasKey below reads from its argument and
        // so needs a non-null entity.
        if (entity != null) {
            return entity.getValue1();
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
    public boolean hasKey(SixStringBean entity) {
        if (entity.getValue1() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SixStringBean entity) {
        // Each field below is bound only when non-null, and the statement may be reused. Clearing
        // first makes every skipped parameter NULL, not a leftover value. For example, saving a
        // bean with code null right after one with code "A" would otherwise store "A".
        stmt.clearBindings();

        String id = entity.getValue1();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getValue2();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentId = entity.getValue3();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String departmentId = entity.getValue4();
        if (departmentId != null) {
            stmt.bindString(4, departmentId);
        }

        String code = entity.getValue5();
        if (code != null) {
            stmt.bindString(5, code);
        }

        String districtLevel = entity.getValue6();
        if (districtLevel != null) {
            stmt.bindString(6, districtLevel);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SixStringBean entity) {
        // Performs the same binding as the SQLiteStatement overload but through greenDAO's
        // Database wrapper, so the two overloads must be edited together.
        stmt.clearBindings();

        String id = entity.getValue1();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getValue2();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String parentId = entity.getValue3();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }

        String departmentId = entity.getValue4();
        if (departmentId != null) {
            stmt.bindString(4, departmentId);
        }

        String code = entity.getValue5();
        if (code != null) {
            stmt.bindString(5, code);
        }

        String districtLevel = entity.getValue6();
        if (districtLevel != null) {
            stmt.bindString(6, districtLevel);
        }
    }

}
