package com.wellavan.base.db.offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "emptab".
 * Employees of the offline address book. A line of the "#emp#" section holds the 16 columns in
 * this order, "@=@" between them; is_self is "1" for the user's own subordinates.
*/
public class EmptabDao extends AbstractDao<EmpEntity, String> {

    public static final String TABLENAME = "emptab";

    /**
     * Properties of entity EmpEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Spell = new Property(2, String.class, "spell", false, "spell");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "mobile");
        public final static Property Telephone = new Property(4, String.class, "telephone", false, "telephone");
        public final static Property Email = new Property(5, String.class, "email", false, "email");
        public final static Property DeptId = new Property(6, String.class, "deptId", false, "dept_id");
        public final static Property SuperId = new Property(7, String.class, "superId", false, "super_id");
        public final static Property Position = new Property(8, String.class, "position", false, "position");
        public final static Property Gender = new Property(9, String.class, "gender", false, "gender");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "avatar");
        public final static Property Code = new Property(11, String.class, "code", false, "code");
        public final static Property IsSelf = new Property(12, String.class, "isSelf", false, "is_self");
        public final static Property Remark = new Property(13, String.class, "remark", false, "remark");
        public final static Property Sequ = new Property(14, Double.class, "sequ", false, "sequ");
        public final static Property Active = new Property(15, Boolean.class, "active", false, "active");
    }


    public EmptabDao(DaoConfig config) {
        super(config);
    }
    
    public EmptabDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"emptab\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"spell\" TEXT," + // 2: spell
                "\"mobile\" TEXT," + // 3: mobile
                "\"telephone\" TEXT," + // 4: telephone
                "\"email\" TEXT," + // 5: email
                "\"dept_id\" TEXT," + // 6: deptId
                "\"super_id\" TEXT," + // 7: superId
                "\"position\" TEXT," + // 8: position
                "\"gender\" TEXT," + // 9: gender
                "\"avatar\" TEXT," + // 10: avatar
                "\"code\" TEXT," + // 11: code
                "\"is_self\" TEXT," + // 12: isSelf
                "\"remark\" TEXT," + // 13: remark
                "\"sequ\" REAL," + // 14: sequ
                "\"active\" INTEGER);"); // 15: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"emptab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmpEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(3, spell);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(7, deptId);
        }
 
        String superId = entity.getSuperId();
        if (superId != null) {
            stmt.bindString(8, superId);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(9, position);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(12, code);
        }
 
        String isSelf = entity.getIsSelf();
        if (isSelf != null) {
            stmt.bindString(13, isSelf);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        Double sequ = entity.getSequ();
        if (sequ != null) {
            stmt.bindDouble(15, sequ);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(16, active ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmpEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(3, spell);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(5, telephone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(7, deptId);
        }
 
        String superId = entity.getSuperId();
        if (superId != null) {
            stmt.bindString(8, superId);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(9, position);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(12, code);
        }
 
        String isSelf = entity.getIsSelf();
        if (isSelf != null) {
            stmt.bindString(13, isSelf);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
 
        Double sequ = entity.getSequ();
        if (sequ != null) {
            stmt.bindDouble(15, sequ);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(16, active ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EmpEntity readEntity(Cursor cursor, int offset) {
        EmpEntity entity = new EmpEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spell
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // telephone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deptId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // superId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // position
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // avatar
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isSelf
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sequ
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // active
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmpEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpell(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTelephone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeptId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSuperId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPosition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSelf(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSequ(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setActive(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(EmpEntity entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(EmpEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmpEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
