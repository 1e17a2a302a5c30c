package com.wellavan.base.db.offlinedata;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "linkmantab".
 * Contacts of the customers in the offline data. A line of the "#linkman#" section holds the 18
 * columns in this order, "@=@" between them.
*/
public class LinkmantabDao extends AbstractDao<LinkmanEntity, String> {

    public static final String TABLENAME = "linkmantab";

    /**
     * Properties of entity LinkmanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "value1", true, "id");
        public final static Property CmId = new Property(1, String.class, "value2", false, "cm_id");
        public final static Property CmName = new Property(2, String.class, "value3", false, "cm_name");
        public final static Property Sex = new Property(3, String.class, "value4", false, "sex");
        public final static Property Birthday = new Property(4, String.class, "value5", false, "birthday");
        public final static Property Qq = new Property(5, String.class, "value6", false, "qq");
        public final static Property Wechat = new Property(6, String.class, "value7", false, "wechat");
        public final static Property Job = new Property(7, String.class, "value8", false, "job");
        public final static Property Mobile = new Property(8, String.class, "value9", false, "mobile");
        public final static Property Name = new Property(9, String.class, "value10", false, "name");
        public final static Property Telephone = new Property(10, String.class, "value11", false, "telephone");
        public final static Property OfficePhone = new Property(11, String.class, "value12", false, "office_phone");
        public final static Property Fax = new Property(12, String.class, "value13", false, "fax");
        public final static Property Email = new Property(13, String.class, "value14", false, "email");
        public final static Property Remark = new Property(14, String.class, "value15", false, "remark");
        public final static Property SortKey = new Property(15, String.class, "value16", false, "sort_key");
        public final static Property NamePy = new Property(16, String.class, "value17", false, "name_py");
        public final static Property IsMain = new Property(17, String.class, "value18", false, "is_main");
    }


    public LinkmantabDao(DaoConfig config) {
        super(config);
    }
    
    public LinkmantabDao(DaoConfig config, OfflineDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"linkmantab\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: value1
                "\"cm_id\" TEXT," + // 1: value2
                "\"cm_name\" TEXT," + // 2: value3
                "\"sex\" TEXT," + // 3: value4
                "\"birthday\" TEXT," + // 4: value5
                "\"qq\" TEXT," + // 5: value6
                "\"wechat\" TEXT," + // 6: value7
                "\"job\" TEXT," + // 7: value8
                "\"mobile\" TEXT," + // 8: value9
                "\"name\" TEXT," + // 9: value10
                "\"telephone\" TEXT," + // 10: value11
                "\"office_phone\" TEXT," + // 11: value12
                "\"fax\" TEXT," + // 12: value13
                "\"email\" TEXT," + // 13: value14
                "\"remark\" TEXT," + // 14: value15
                "\"sort_key\" TEXT," + // 15: value16
                "\"name_py\" TEXT," + // 16: value17
                "\"is_main\" TEXT);"); // 17: value18
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"linkmantab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LinkmanEntity entity) {
        stmt.clearBindings();
 
        String value1 = entity.getValue1();
        if (value1 != null) {
            stmt.bindString(1, value1);
        }
 
        String value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindString(2, value2);
        }
 
        String value3 = entity.getValue3();
        if (value3 != null) {
            stmt.bindString(3, value3);
        }
 
        String value4 = entity.getValue4();
        if (value4 != null) {
            stmt.bindString(4, value4);
        }
 
        String value5 = entity.getValue5();
        if (value5 != null) {
            stmt.bindString(5, value5);
        }
 
        String value6 = entity.getValue6();
        if (value6 != null) {
            stmt.bindString(6, value6);
        }
 
        String value7 = entity.getValue7();
        if (value7 != null) {
            stmt.bindString(7, value7);
        }
 
        String value8 = entity.getValue8();
        if (value8 != null) {
            stmt.bindString(8, value8);
        }
 
        String value9 = entity.getValue9();
        if (value9 != null) {
            stmt.bindString(9, value9);
        }
 
        String value10 = entity.getValue10();
        if (value10 != null) {
            stmt.bindString(10, value10);
        }
 
        String value11 = entity.getValue11();
        if (value11 != null) {
            stmt.bindString(11, value11);
        }
 
        String value12 = entity.getValue12();
        if (value12 != null) {
            stmt.bindString(12, value12);
        }
 
        String value13 = entity.getValue13();
        if (value13 != null) {
            stmt.bindString(13, value13);
        }
 
        String value14 = entity.getValue14();
        if (value14 != null) {
            stmt.bindString(14, value14);
        }
 
        String value15 = entity.getValue15();
        if (value15 != null) {
            stmt.bindString(15, value15);
        }
 
        String value16 = entity.getValue16();
        if (value16 != null) {
            stmt.bindString(16, value16);
        }
 
        String value17 = entity.getValue17();
        if (value17 != null) {
            stmt.bindString(17, value17);
        }
 
        String value18 = entity.getValue18();
        if (value18 != null) {
            stmt.bindString(18, value18);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LinkmanEntity entity) {
        stmt.clearBindings();
 
        String value1 = entity.getValue1();
        if (value1 != null) {
            stmt.bindString(1, value1);
        }
 
        String value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindString(2, value2);
        }
 
        String value3 = entity.getValue3();
        if (value3 != null) {
            stmt.bindString(3, value3);
        }
 
        String value4 = entity.getValue4();
        if (value4 != null) {
            stmt.bindString(4, value4);
        }
 
        String value5 = entity.getValue5();
        if (value5 != null) {
            stmt.bindString(5, value5);
        }
 
        String value6 = entity.getValue6();
        if (value6 != null) {
            stmt.bindString(6, value6);
        }
 
        String value7 = entity.getValue7();
        if (value7 != null) {
            stmt.bindString(7, value7);
        }
 
        String value8 = entity.getValue8();
        if (value8 != null) {
            stmt.bindString(8, value8);
        }
 
        String value9 = entity.getValue9();
        if (value9 != null) {
            stmt.bindString(9, value9);
        }
 
        String value10 = entity.getValue10();
        if (value10 != null) {
            stmt.bindString(10, value10);
        }
 
        String value11 = entity.getValue11();
        if (value11 != null) {
            stmt.bindString(11, value11);
        }
 
        String value12 = entity.getValue12();
        if (value12 != null) {
            stmt.bindString(12, value12);
        }
 
        String value13 = entity.getValue13();
        if (value13 != null) {
            stmt.bindString(13, value13);
        }
 
        String value14 = entity.getValue14();
        if (value14 != null) {
            stmt.bindString(14, value14);
        }
 
        String value15 = entity.getValue15();
        if (value15 != null) {
            stmt.bindString(15, value15);
        }
 
        String value16 = entity.getValue16();
        if (value16 != null) {
            stmt.bindString(16, value16);
        }
 
        String value17 = entity.getValue17();
        if (value17 != null) {
            stmt.bindString(17, value17);
        }
 
        String value18 = entity.getValue18();
        if (value18 != null) {
            stmt.bindString(18, value18);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LinkmanEntity readEntity(Cursor cursor, int offset) {
        LinkmanEntity entity = new LinkmanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // value1
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value2
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value3
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value4
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value5
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // value6
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // value7
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // value8
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // value9
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // value10
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // value11
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // value12
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // value13
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // value14
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // value15
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // value16
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // value17
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // value18
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LinkmanEntity entity, int offset) {
        entity.setValue1(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue2(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue3(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue4(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue5(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValue6(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setValue7(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValue8(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValue9(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setValue10(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValue11(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValue12(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setValue13(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setValue14(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setValue15(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setValue16(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValue17(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setValue18(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LinkmanEntity entity, long rowId) {
        return entity.getValue1();
    }
    
    @Override
    public String getKey(LinkmanEntity entity) {
        if(entity != null) {
            return entity.getValue1();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LinkmanEntity entity) {
        return entity.getValue1() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
