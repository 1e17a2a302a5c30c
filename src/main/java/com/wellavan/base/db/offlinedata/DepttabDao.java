/*
 * Persists Department objects in the table depttab through greenDAO. Its six columns map to
 * deptId, deptCode, deptName, parentId, sortOrder and selfFlag. Five columns are TEXT; sequ is
 * REAL and travels as a nullable Double, so the read and bind code checks for null instead of
 * turning a missing value into a number. As in the sibling DAOs, the Properties ordinals, cursor
 * offsets and bind indexes follow one column order that must be kept in step, and deptId is the
 * TEXT primary key that the entity carries itself.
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
 * DAO for table "depttab".
 */
public class DepttabDao extends AbstractDao<Department, String> {

    public static final String TABLENAME = "depttab";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ParentId = new Property(3, String.class, "parent_id", false, "parent_id");
        /**
         * Sequ is the only non-String property. Its Double type must stay matched with the REAL
         * column, the getDouble calls and the bindDouble calls.
         */
        public final static Property Sequ = new Property(4, Double.class, "sequ", false, "sequ");
        public final static Property IsSelf = new Property(5, String.class, "is_self", false, "is_self");
    }


    /**
     * Passes the configuration and session to greenDAO, which uses the configuration's table and
     * column data when it builds statements.
     */
    public DepttabDao(DaoConfig config, OfflineDataSession session) {
        super(config, session);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order and types here must match Properties. id is NOT NULL, so a Department
        // without a deptId cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"depttab\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"code\" TEXT," + // 1: code
                "\"name\" TEXT," + // 2: name
                "\"parent_id\" TEXT," + // 3: parentId
                "\"sequ\" REAL," + // 4: sequ
                "\"is_self\" TEXT);"); // 5: isSelf
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"depttab\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the deptId column at the given offset, or returns null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Department readEntity(Cursor cursor, int startPos) {
        // The constructor arguments follow the column order. sequ is read with getDouble only
        // after an isNull check, so an empty sort order stays null instead of being read as a
        // number.
        Department entity = new Department( //
                cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0), // deptId
                cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1), // deptCode
                cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2), // deptName
                cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3), // parentId
                cursor.isNull(startPos + 4) ? null : cursor.getDouble(startPos + 4), // sortOrder
                cursor.isNull(startPos + 5) ? null : cursor.getString(startPos + 5) // selfFlag
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Department entity, int startPos) {
        // Refreshes an existing Department in place, using the same offsets as the constructor
        // path above.
        entity.setDeptId(cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0));
        entity.setDeptCode(cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1));
        entity.setDeptName(cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2));
        entity.setParentId(cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3));
        entity.setSortOrder(cursor.isNull(startPos + 4) ? null : cursor.getDouble(startPos + 4));
        entity.setSelfFlag(cursor.isNull(startPos + 5) ? null : cursor.getString(startPos + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Department entity, long rowId) {
        // Returns the TEXT deptId already on the entity; the numeric rowId is not used as the key.
        return entity.getDeptId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Department entity) {
        // Accepts null and returns null; hasKey below needs a non-null Department.
        if (entity != null) {
            return entity.getDeptId();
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
    public boolean hasKey(Department entity) {
        if (entity.getDeptId() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Department entity) {
        // Reset first because null fields are not bound below, so any index left unbound must read
        // as NULL rather than as the last entity's value.
        stmt.clearBindings();

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(1, deptId);
        }

        String deptCode = entity.getDeptCode();
        if (deptCode != null) {
            stmt.bindString(2, deptCode);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(3, deptName);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }

        // The Double is unboxed only after the null check, which avoids a NullPointerException.
        // For example, a department with no sort order stores NULL in sequ and comes back as null.
        Double sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindDouble(5, sortOrder);
        }

        String selfFlag = entity.getSelfFlag();
        if (selfFlag != null) {
            stmt.bindString(6, selfFlag);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Department entity) {
        // Uses the same index-by-index binding as the SQLiteStatement overload, for greenDAO's
        // Database statements; the two overloads must be edited together.
        stmt.clearBindings();

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(1, deptId);
        }

        String deptCode = entity.getDeptCode();
        if (deptCode != null) {
            stmt.bindString(2, deptCode);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(3, deptName);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }

        Double sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindDouble(5, sortOrder);
        }

        String selfFlag = entity.getSelfFlag();
        if (selfFlag != null) {
            stmt.bindString(6, selfFlag);
        }
    }

}
