/*
 * Maps ScheduleTX objects to rows of scheduleTable for greenDAO, keyed by the text column
 * tx_time_id. Properties fixes each column's ordinal and name, and createTable and dropTable issue
 * the DDL. The readKey and readEntity methods turn cursor columns back into objects, while the
 * bindValues methods fill insert and update statements. Cursor reads are 0-based from an offset
 * while statement bindings are 1-based, so the column with ordinal n is read at offset + n and
 * bound at index n + 1.
 */
package com.wellavan.base.db.scheduletx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "scheduleTable".
 */
public class ScheduleTXDao extends AbstractDao<ScheduleTX, String> {

    public static final String TABLENAME = "scheduleTable";

    /**
     * Properties of entity ScheduleTX.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; every ordinal must agree with the column order
         * in createTable and with the cursor offsets and bind indexes below.
         */
        public final static Property txTimeId = new Property(0, String.class, "tx_time_id", true, "tx_time_id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
        public final static Property scheduleId = new Property(2, String.class, "schedule_id", false, "schedule_id");
        public final static Property hasDakaTime = new Property(3, String.class, "has_daka_time", false, "has_daka_time");
        public final static Property dakaTime = new Property(4, String.class, "daka_time", false, "daka_time");
        public final static Property isQiandao = new Property(5, String.class, "is_qiandao", false, "is_qiandao");
        public final static Property dateWeek = new Property(6, String.class, "date_week", false, "date_week");
    }


    public ScheduleTXDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"scheduleTable\" (" + //
                "\"tx_time_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: txTimeId
                "\"name\" TEXT," + // 1: name
                "\"schedule_id\" TEXT," + // 2: scheduleId
                "\"has_daka_time\" TEXT," + // 3: hasDakaTime
                "\"daka_time\" TEXT," + // 4: dakaTime
                "\"is_qiandao\" TEXT," + // 5: isQiandao
                "\"date_week\" TEXT);"); // 6: dateWeek
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"scheduleTable\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; offset is nonzero when this entity's columns start later
        // in a wider result row, e.g. offset 3 reads the key from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public String getKey(ScheduleTX entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTxTimeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ScheduleTX entity, long rowId) {
        // Unsupported or missing PK type
        return entity.getTxTimeId();
    }    

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleTX entity, int offset) {
        // Fills an existing object in place, reading columns in ordinal order; a SQL NULL becomes
        // a Java null without calling getString.
        entity.setTxTimeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScheduleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasDakaTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDakaTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsQiandao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateWeek(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public ScheduleTX readEntity(Cursor cursor, int offset) {
        // Builds a fresh object through the seven-argument constructor, so the argument order here
        // must match that constructor's parameter order.
        ScheduleTX entity = new ScheduleTX( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // txTimeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scheduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hasDakaTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dakaTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isQiandao
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // dateWeek
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleTX entity) {
        // Clearing first matters because the statement is reused: a field skipped below for being
        // null must end up NULL, not keep the value bound for the previous entity.
        stmt.clearBindings();
 
        String txTimeId = entity.getTxTimeId();
        if (txTimeId != null) {
            // A null txTimeId stays unbound, so writing such an entity fails on the NOT NULL
            // primary-key column.
            stmt.bindString(1, txTimeId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(3, scheduleId);
        }
 
        String hasDakaTime = entity.getHasDakaTime();
        if (hasDakaTime != null) {
            stmt.bindString(4, hasDakaTime);
        }
 
        String dakaTime = entity.getDakaTime();
        if (dakaTime != null) {
            stmt.bindString(5, dakaTime);
        }
 
        String isQiandao = entity.getIsQiandao();
        if (isQiandao != null) {
            stmt.bindString(6, isQiandao);
        }
 
        String dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindString(7, dateWeek);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleTX entity) {
        // Same binding as the SQLiteStatement overload, done through greenDAO's Database
        // abstraction; both overloads must change together when a column is added or reordered.
        stmt.clearBindings();
 
        String txTimeId = entity.getTxTimeId();
        if (txTimeId != null) {
            stmt.bindString(1, txTimeId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(3, scheduleId);
        }
 
        String hasDakaTime = entity.getHasDakaTime();
        if (hasDakaTime != null) {
            stmt.bindString(4, hasDakaTime);
        }
 
        String dakaTime = entity.getDakaTime();
        if (dakaTime != null) {
            stmt.bindString(5, dakaTime);
        }
 
        String isQiandao = entity.getIsQiandao();
        if (isQiandao != null) {
            stmt.bindString(6, isQiandao);
        }
 
        String dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindString(7, dateWeek);
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ScheduleTX entity) {
        // An entity whose txTimeId is null is treated as having no key.
        return entity.getTxTimeId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls go through for this entity type, locating the row by
        // txTimeId.
        return true;
    }
    
}
