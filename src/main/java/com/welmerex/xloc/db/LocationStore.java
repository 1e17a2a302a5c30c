/*
 * Singleton data access for stored location records in locationinfotab. Most public methods first
 * call ensureColumns, which reopens the database if needed and adds missing netopen or battery
 * column groups to older tables. Records are inserted with a batch number, read back newest first
 * by updatetime, and deleted by matching updatetime. All public methods are synchronized on the
 * single instance, and the database handle is shared across them.
 */
package com.welmerex.xloc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.location.XlocLogger;

import java.util.ArrayList;

public class LocationStore {

    /**
     * Built on the first getInstance call with that call's context; later contexts are ignored.
     */
    private static LocationStore instance;
    private LocationDbHelper helper;
    private SQLiteDatabase db;
    private String tableName = "locationinfotab";

    /**
     * Falls back to a readable database if opening for writing fails. If both fail, db stays null
     * and ensureColumns retries later.
     */
    private LocationStore(Context context) {
        helper = new LocationDbHelper(context);
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            try {
                db = helper.getReadableDatabase();
            } catch (Exception e1) {
            }
        }
    }

    public static LocationStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocationStore(context);
        }
        return instance;
    }

    /**
     * Reads columns by position, matching the onCreate order. Returns null only for a null cursor.
     */
    private LocationRecord readRecord(Cursor c) {
        LocationRecord record = null;
        if (c != null) {
            record = new LocationRecord();
            record.applicationId = c.getString(0);
            record.type = c.getString(1);
            record.reportType = c.getInt(2);
            record.reportId = c.getString(3);
            record.cellId = c.getString(4);
            record.radioType = c.getString(5);
            record.bssid = c.getString(6);
            record.longitude = c.getString(7);
            record.latitude = c.getString(8);
            record.address = c.getString(9);
            record.updateTime = c.getString(10);

            // 获取bssid按$分隔后的第三部分，不足三部分时为空
            String[] splitBssid = record.bssid.split("\\$");
            // For example, a$b$c$d gives the tag c, while a$b gives an empty tag. bssid must be
            // non-null for the split above.
            if (splitBssid != null && splitBssid.length > 2) {
                record.bssidTag = splitBssid[2];
            } else {
                record.bssidTag = "";
            }
            try {
                // If accuracy cannot be read, it becomes empty and the failure is logged, while
                // reading continues.
                record.accuracy = c.getString(11);
            } catch (Exception e) {
                record.accuracy = "";
                XlocLogger.writeLog("数据库读取失败，原因是： "
                        + e.getMessage());
            }
            record.netOpen = c.getString(12);
            record.gpsOpen = c.getString(13);
            record.locType = c.getString(14);
            record.battery = c.getString(15);
            // Both a SQL null and the literal text null become -1; startuptime below gets the same
            // treatment.
            if(record.battery == null || "null".equals(record.battery)){
                XlocLogger.writeLog("数据库读取battery为null");
                record.battery = "-1";
            }
            record.startupTime = c.getString(16);
            if(record.startupTime == null || "null".equals(record.startupTime)){
                XlocLogger.writeLog("数据库读取startuptime为null");
                record.startupTime = "-1";
            }
        }
        return record;
    }

    /**
     * 按更新时间倒序读取本地数据库中的全部定位信息
     * 
     * @return ArrayList<LocationRecord>
     */
    public synchronized ArrayList<LocationRecord> queryAll(LocationRecord rec) {
        // Runs first so that columns 12 to 16 exist before readRecord reads them by index.
        ensureColumns();
        ArrayList<LocationRecord> result = null;
        if (db != null) {
            Cursor cursor = db.query(tableName, null, null, null, null, null,
                    "updatetime DESC");
            // Returns null only when there is no database; with no rows it returns an empty list.
            result = new ArrayList<LocationRecord>(1);
            LocationRecord record = null;
            if (cursor != null) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    record = this.readRecord(cursor);
                    if (record != null) {
                        result.add(record);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reopens a database that close() released. It then queries the table only to inspect column
     * names, where -1 means the column is missing.
     */
    public synchronized void ensureColumns(){
        if (db == null) {
            try {
                db = helper.getWritableDatabase();
            } catch (Exception e) {
                // An exception from this readable fallback is not caught and reaches the caller.
                db = helper.getReadableDatabase();
            }
        }
        if (db != null) {
            Cursor cursor = db.query(tableName, null, null, null, null, null,
                    "updatetime DESC");
            if (cursor != null) {
                if(cursor.getColumnIndex("netopen") == -1){
                    XlocLogger.writeLog("数据库添加netopen等字段");
                    helper.addNetGpsColumns(db);
                }
                if(cursor.getColumnIndex("battery") == -1){
                    XlocLogger.writeLog("数据库添加battery等字段");
                    helper.addBatteryStartupColumns(db);
                }
                cursor.close();
            }
        }
    }

    /**
     * 从数据库中删除已上传的定位信息
     * 
     * @param lstRecord
     *            已上传的定位信息
     */
    public synchronized void deleteRecords(ArrayList<LocationRecord> lstRecord) {
        // Each record is expected to match exactly one row by updatetime. A result of 0, or
        // several rows sharing that time (all of which are deleted), is logged, and the loop
        // continues.
        ensureColumns();
        if (db != null && lstRecord != null) {
            LocationRecord record = null;
            String where = null;
            for (int i = 0; i < lstRecord.size(); i++) {
                record = lstRecord.get(i);
                where = "updatetime=?";
                try{
                    if (db.delete(tableName, where, new String[] { String.valueOf(record.updateTime) }) != 1) {
                        XlocLogger.writeLog("第" + i + "数据删除失败："
                                + record.toString());
                    }
                }catch(Exception e){
                	XlocLogger.writeLog("第" + i + "数据删除异常："
                            + record.toString() + "原因："+ e.getMessage());
                }
            }
        }
    }

    /**
     * 将定位和地址信息写入本地SQL lite数据库进行持久化存储
     * 
     * @param record
     *            LocationRecord 定位信息和地址信息
     * @param locProvider
     *            String 定位来源
     * @return boolean true：成功，false：失败
     */
    public synchronized boolean insertRecord(LocationRecord record,
            String locProvider) {
        boolean success = false;
        ContentValues initValues = new ContentValues();
        initValues.put("applicationid", record.applicationId);
        initValues.put("type", record.type);
        initValues.put("reporttype", record.reportType);
        initValues.put("reportid", record.reportId);
        initValues.put("cellid", record.cellId);
        initValues.put("radiotype", record.radioType);
        initValues.put("bssid", record.bssid);
        initValues.put("longitude", record.longitude);
        initValues.put("latitude", record.latitude);
        initValues.put("address", record.address);
        initValues.put("updatetime", record.updateTime);
        initValues.put("accuracy", record.accuracy);
        initValues.put("netopen", record.netOpen);
        initValues.put("gpsopen", record.gpsOpen);
        initValues.put("ltype", record.locType);
        initValues.put("battery", record.battery);
        initValues.put("startuptime", record.startupTime);
        
        // flag is only used in the failure log; a CellID provider, in any letter case, gets the
        // cell id appended after a colon.
        String flag = locProvider;
        if ("CellID".equalsIgnoreCase(flag)) {
            flag = flag + ":" + record.cellId;
        }
        ensureColumns();
        // 写入DB
        if (db != null) {

            // 按已有记录数每240条分为一批
            Cursor cursor = db.query(tableName, null, null, null, null, null,
                    "updatetime DESC");
            int reporttype = 0;
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                // The batch number is the existing row count divided by 240. For example, 0 to 239
                // rows give 0, 240 gives 1, and 500 gives 2. It overrides the reportType put
                // above.
                reporttype = count / 240; 
            }
            initValues.put("reporttype", reporttype);
            // insert returns -1 on failure. When db is null, the method returns false without
            // logging.
            long r = db.insert(tableName, null, initValues);
            if (r != -1) {
                success = true;
            } else {
                success = false;
                XlocLogger.writeLog(flag
                        + "  插入本地数据库失败!!!  ");
            }
        }
        return success;
    }

    /**
     * 关闭数据库
     */
    public synchronized void close() {
        if (db != null) {
            db.close();
            // Clearing the handle lets ensureColumns reopen the database on the next call.
            db = null;
        }
    }

    /**
     * 清空所有数据
     */
    public synchronized void clearAll() {
        // After close(), db is null, so nothing is deleted until another method reopens the
        // database. A closed but non-null handle is reopened first.
        if (db != null) {
            if (!db.isOpen()) {
                db = helper.getWritableDatabase();
            }
            db.delete(tableName, null, null);
        }
    }

    /**
     * 获取数据库中的条数
     */
    public synchronized int count() {
        ensureColumns();
        // Returns 0 when there is no database or the query throws; all rows are fetched only to
        // count them.
        try{
            if (db != null) {
                Cursor c = db.query(tableName, null, null, null, null, null,
                        "updatetime DESC");
                if (c != null) {
                    int count = c.getCount();
                    c.close();
                    return count;
                }
            }
        }catch (Exception e){
            
        }
        return 0;
    }
}
