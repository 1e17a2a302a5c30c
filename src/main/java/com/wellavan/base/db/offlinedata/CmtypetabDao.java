/*
 * Maps rows of the table cmtypetab to FiveStringBean objects for greenDAO, using five TEXT columns
 * in the order id, name, trade_type, parent_id, code. The Properties ordinals, the readEntity
 * offsets and the bindValues indexes all follow that order and must change together. parent_id is
 * the fourth column here, whereas in cmdisttab it is the third, so getValue4 means different data
 * in the two beans. The id column is the TEXT primary key that the entity supplies itself.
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
 * DAO for table "cmtypetab".
 */
public class CmtypetabDao extends AbstractDao<FiveStringBean, String> {

    public static final String TABLENAME = "cmtypetab";

    /**
     * Properties of entity FiveStringBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 3 for ParentId means it is read at startPos + 3 and bound at index 4. Only Id is
         * flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property TradeType = new Property(2, String.class, "trade_type", false, "trade_type");
        public final static Property ParentId = new Property(3, String.class, "parent_id", false, "parent_id");
        public final static Property Code = new Property(4, String.class, "code", false, "code");
    }


    public CmtypetabDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only id is NOT NULL. A FiveStringBean saved with getValue1 null is rejected, while the
        // other four fields may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"cmtypetab\" (" +
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"trade_type\" TEXT," + // 2: tradeType
                "\"parent_id\" TEXT," + // 3: parentId
                "\"code\" TEXT);"); // 4: code
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. In either case every row is
        // discarded.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cmtypetab\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the id column only, as null when it holds SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FiveStringBean readEntity(Cursor cursor, int startPos) {
        // Offsets start at startPos so that the five columns can sit anywhere in a wider cursor
        // row. A NULL column becomes null rather than going through getString.
        FiveStringBean entity = new FiveStringBean( //
                cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0), // id
                cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1), // name
                cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2), // tradeType
                cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3), // parentId
                cursor.isNull(startPos + 4) ? null : cursor.getString(startPos + 4) // code
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FiveStringBean entity, int startPos) {
        // Overwrites all five values of an existing bean, in the same order as the constructor
        // above.
        entity.setValue1(cursor.isNull(startPos + 0) ? null : cursor.getString(startPos + 0));
        entity.setValue2(cursor.isNull(startPos + 1) ? null : cursor.getString(startPos + 1));
        entity.setValue3(cursor.isNull(startPos + 2) ? null : cursor.getString(startPos + 2));
        entity.setValue4(cursor.isNull(startPos + 3) ? null : cursor.getString(startPos + 3));
        entity.setValue5(cursor.isNull(startPos + 4) ? null : cursor.getString(startPos + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(FiveStringBean entity, long rowId) {
        // Returns the bean's own TEXT id, because the key is not generated by SQLite and the rowId
        // has no use here.
        return entity.getValue1();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(FiveStringBean entity) {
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
    public boolean hasKey(FiveStringBean entity) {
        // The key is present exactly when getValue1 is non-null. A null entity is not allowed
        // here, unlike in getKey.
        if (entity.getValue1() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FiveStringBean entity) {
        // Clearing is needed because null fields are skipped below. Without it, a reused statement
        // would keep the previous entity's value at that index instead of storing NULL.
        stmt.clearBindings();

        String id = entity.getValue1();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getValue2();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // getValue3 binds to index 3, which is trade_type. Swapping it with getValue4 would
        // silently store the parent id as the trade type.
        String tradeType = entity.getValue3();
        if (tradeType != null) {
            stmt.bindString(3, tradeType);
        }

        String parentId = entity.getValue4();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }

        String code = entity.getValue5();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FiveStringBean entity) {
        // Mirrors the SQLiteStatement overload index for index, for statements supplied through
        // greenDAO's Database abstraction.
        stmt.clearBindings();

        String id = entity.getValue1();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getValue2();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String tradeType = entity.getValue3();
        if (tradeType != null) {
            stmt.bindString(3, tradeType);
        }

        String parentId = entity.getValue4();
        if (parentId != null) {
            stmt.bindString(4, parentId);
        }

        String code = entity.getValue5();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

}
