/*
 * SQLite helper for the location database xdoc.db at schema version 1, holding the locationinfotab
 * table. onCreate builds the full table with all 17 columns. The two add-columns methods extend an
 * existing table that lacks the newer fields, and any SQL error is swallowed. onUpgrade drops the
 * tables and recreates them, so stored rows are lost on a version change.
 */
package com.welmerex.xloc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {
    /**
     * Package-private, so only classes in this package can create the helper.
     */
    LocationDbHelper(Context context) {
        super(context, "xdoc.db", null, 1);
    }

    /**
     * 给定位信息表增加网络是否开启、GPS是否开启和定位类型的字段
     * 
     * @param db
     *            数据库
     */
    public void addNetGpsColumns(SQLiteDatabase db) {
        if (db != null) {
            try {
                // The three ALTERs share one try block, so if the first fails (for example, the
                // column already exists), the remaining ones are skipped.
                db.execSQL("alter TABLE locationinfotab add netopen TEXT");
                db.execSQL("alter TABLE locationinfotab add gpsopen TEXT");
                db.execSQL("alter TABLE locationinfotab add ltype TEXT");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 给定位信息表增加电量和启动时间的字段
     * 
     * @param db
     *            数据库
     */
    public void addBatteryStartupColumns(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.execSQL("alter TABLE locationinfotab add battery TEXT");
                db.execSQL("alter TABLE locationinfotab add startuptime TEXT");
            } catch (Exception e) {
                
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indices 0 to 16 that LocationStore.readRecord reads by
        // position.
        db.execSQL("CREATE TABLE  IF NOT EXISTS locationinfotab" + " (applicationid TEXT " + ",type TEXT "
                + ",reporttype INTEGER " + ",reportid TEXT " + ",cellid TEXT "
                + ",radiotype TEXT " + ",bssid TEXT "
                + ",longitude TEXT " + ",latitude TEXT " + ",address TEXT "
                + ",updatetime TEXT " + ",accuracy TEXT " + ",netopen TEXT "
                + ",gpsopen TEXT " + ",ltype TEXT " + ",battery TEXT " 
                + ",startuptime TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Also drops cellidinfotab, which onCreate does not create again.
        db.execSQL("DROP TABLE IF EXISTS locationinfotab");
        db.execSQL("DROP TABLE IF EXISTS cellidinfotab");
        onCreate(db);
    }
}
