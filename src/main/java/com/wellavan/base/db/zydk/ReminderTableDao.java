package com.wellavan.base.db.zydk;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "Reminder".
 * Reminders of free clock-in (自由打卡): the time (HH:mm), the days of the week it repeats on
 * (weekPattern, seven characters from Monday to Sunday, "1" for on) and whether it is on.
*/
public class ReminderTableDao extends AbstractDao<Reminder, Long> {

    public static final String TABLENAME = "Reminder";

    /**
     * Properties of entity Reminder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "time");
        public final static Property WeekPattern = new Property(2, String.class, "weekPattern", false, "weekPattern");
        public final static Property Open = new Property(3, Boolean.class, "open", false, "open");
        public final static Property Enabled = new Property(4, Boolean.class, "enabled", false, "enabled");
        public final static Property Sound = new Property(5, Boolean.class, "sound", false, "sound");
        public final static Property Vibrate = new Property(6, Boolean.class, "vibrate", false, "vibrate");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "createTime");
    }


    public ReminderTableDao(DaoConfig config) {
        super(config);
    }
    
    public ReminderTableDao(DaoConfig config, ReminderDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Reminder\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"time\" TEXT," + // 1: time
                "\"weekPattern\" TEXT," + // 2: weekPattern
                "\"open\" INTEGER," + // 3: open
                "\"enabled\" INTEGER," + // 4: enabled
                "\"sound\" INTEGER," + // 5: sound
                "\"vibrate\" INTEGER," + // 6: vibrate
                "\"createTime\" INTEGER);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Reminder\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Reminder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String weekPattern = entity.getWeekPattern();
        if (weekPattern != null) {
            stmt.bindString(3, weekPattern);
        }
 
        Boolean open = entity.getOpen();
        if (open != null) {
            stmt.bindLong(4, open ? 1L: 0L);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
 
        Boolean sound = entity.getSound();
        if (sound != null) {
            stmt.bindLong(6, sound ? 1L: 0L);
        }
 
        Boolean vibrate = entity.getVibrate();
        if (vibrate != null) {
            stmt.bindLong(7, vibrate ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Reminder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String weekPattern = entity.getWeekPattern();
        if (weekPattern != null) {
            stmt.bindString(3, weekPattern);
        }
 
        Boolean open = entity.getOpen();
        if (open != null) {
            stmt.bindLong(4, open ? 1L: 0L);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(5, enabled ? 1L: 0L);
        }
 
        Boolean sound = entity.getSound();
        if (sound != null) {
            stmt.bindLong(6, sound ? 1L: 0L);
        }
 
        Boolean vibrate = entity.getVibrate();
        if (vibrate != null) {
            stmt.bindLong(7, vibrate ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        Reminder entity = new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // weekPattern
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // open
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enabled
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // sound
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // vibrate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeekPattern(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOpen(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSound(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVibrate(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Reminder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Reminder entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Reminder entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
