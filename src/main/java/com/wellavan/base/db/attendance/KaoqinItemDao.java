/*
 * Maps KaoqinItem to kaoqinTable for greenDAO, with the Properties ordinals fixing each field's
 * column position. bindValues writes an entity into a statement at parameter ordinal + 1. readKey
 * and both readEntity overloads read each column at cursor offset + ordinal. The key is the txTime
 * string rather than a SQLite row id, so lookups and replaces all go through tx_time.
 */
package com.wellavan.base.db.attendance;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "kaoqinTable".
*/
public class KaoqinItemDao extends AbstractDao<KaoqinItem, String> {

    public static final String TABLENAME = "kaoqinTable";

    /**
     * Properties of entity KaoqinItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, type, property name, primary-key flag and column name. Ordinals
         * must match the CREATE TABLE column order and the bind and read indexes below.
         */
        public final static Property TxTime = new Property(0, String.class, "tx_time", true, "tx_time");
        public final static Property Frequence = new Property(1, String.class, "frequence", false, "frequence");
        public final static Property DateWeek = new Property(2, String.class, "date_week", false, "date_week");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property ScheduleId = new Property(4, String.class, "schedule_id", false, "schedule_id");
        public final static Property TxTimeData = new Property(5, String.class, "tx_time_data", false, "tx_time_data");
        public final static Property IsQiandao = new Property(6, String.class, "is_qiandao", false, "is_qiandao");
    }


    public KaoqinItemDao(DaoConfig config, AttendanceDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing on an existing table instead of raising
        // an error; the open helper's onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each txTime holds one row and an item without one cannot be stored; every other column
        // accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"kaoqinTable\" (" + //
                "\"tx_time\" TEXT PRIMARY KEY NOT NULL ," + // 0: txTime
                "\"frequence\" TEXT," + // 1: frequence
                "\"date_week\" TEXT," + // 2: dateWeek
                "\"name\" TEXT," + // 3: name
                "\"schedule_id\" TEXT," + // 4: scheduleId
                "\"tx_time_data\" TEXT," + // 5: txTimeData
                "\"is_qiandao\" TEXT);"); // 6: isQiandao
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"kaoqinTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KaoqinItem entity) {
        // Bindings are cleared first so that a null field, which is then simply not bound, stays
        // SQL NULL instead of keeping an earlier value.
        stmt.clearBindings();
 
        String txTime = entity.getTxTime();
        if (txTime != null) {
            // Parameter 1 corresponds to ordinal 0, and each later field is bound at its ordinal
            // plus one; for example, isQiandao, at ordinal 6, is bound at 7.
            stmt.bindString(1, txTime);
        }
 
        String frequence = entity.getFrequence();
        if (frequence != null) {
            stmt.bindString(2, frequence);
        }
 
        String dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindString(3, dateWeek);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(5, scheduleId);
        }
 
        String txTimeData = entity.getTxTimeData();
        if (txTimeData != null) {
            stmt.bindString(6, txTimeData);
        }
 
        String isQiandao = entity.getIsQiandao();
        if (isQiandao != null) {
            stmt.bindString(7, isQiandao);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload but on a raw SQLiteStatement, so the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KaoqinItem entity) {
        stmt.clearBindings();
 
        String txTime = entity.getTxTime();
        if (txTime != null) {
            stmt.bindString(1, txTime);
        }
 
        String frequence = entity.getFrequence();
        if (frequence != null) {
            stmt.bindString(2, frequence);
        }
 
        String dateWeek = entity.getDateWeek();
        if (dateWeek != null) {
            stmt.bindString(3, dateWeek);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindString(5, scheduleId);
        }
 
        String txTimeData = entity.getTxTimeData();
        if (txTimeData != null) {
            stmt.bindString(6, txTimeData);
        }
 
        String isQiandao = entity.getIsQiandao();
        if (isQiandao != null) {
            stmt.bindString(7, isQiandao);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at the offset itself, and a NULL
        // column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override    
    public KaoqinItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. Each field is read at offset +
        // ordinal, so dateWeek is read at offset + 2, and NULL becomes null.
        KaoqinItem entity = new KaoqinItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // txTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // frequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateWeek
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scheduleId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // txTimeData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // isQiandao
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KaoqinItem entity, int offset) {
        // Fills an existing object in place using the same column layout as the constructor path,
        // overwriting every field, including with null.
        entity.setTxTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFrequence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateWeek(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScheduleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTxTimeData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsQiandao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KaoqinItem entity, long rowId) {
        // The row id SQLite assigns is ignored because the key is the txTime already on the
        // entity, so inserting never changes it.
        return entity.getTxTime();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KaoqinItem entity) {
        if(entity != null) {
            return entity.getTxTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KaoqinItem entity) {
        // An item whose txTime is null counts as having no key.
        return entity.getTxTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh entities in place through the three-argument
        // readEntity.
        return true;
    }
    
}
