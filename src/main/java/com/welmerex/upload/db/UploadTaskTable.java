package com.welmerex.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.upload.task.UploadTaskInfo;

/**
 * 照片上传任务表(upload.db 的 uploadtask)，按加入顺序取出
 */
public class UploadTaskTable {

    public static final String PHOTO_TABLE = "uploadtask";

    private static DbHelper helper;
    private final String table;

    public UploadTaskTable(Context context, String table) {
        synchronized (UploadTaskTable.class) {
            if (helper == null) {
                helper = new DbHelper(context.getApplicationContext());
            }
        }
        this.table = table;
    }

    /**
     * 加入队列，同一文件路径已在队列中时替换原任务
     */
    public synchronized boolean add(UploadTaskInfo info) {
        if (info == null || info.filePath == null || info.filePath.length() == 0) {
            return false;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(table, "filepath=?", new String[] { info.filePath });
            ContentValues values = new ContentValues();
            values.put("filename", info.fileName);
            values.put("filepath", info.filePath);
            values.put("filesize", info.fileSize);
            values.put("taskaddtime", info.taskAddTime);
            values.put("params", info.params);
            return db.insert(table, null, values) != -1;
        } catch (Exception e) {
            FileLog.writeUploadLog("加入上传队列失败:" + e.getMessage());
            return false;
        }
    }

    /**
     * 队首任务(最早加入)，队列为空时为 null；任务上传完后才 remove
     */
    public synchronized UploadTaskInfo first() {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(table,
                    new String[] { "filename", "filepath", "filesize", "taskaddtime", "params" },
                    null, null, null, null, "_id ASC", "1");
            if (c.moveToFirst()) {
                UploadTaskInfo info = new UploadTaskInfo();
                info.fileName = c.getString(0);
                info.filePath = c.getString(1);
                info.fileSize = c.getLong(2);
                info.taskAddTime = c.getString(3);
                info.params = c.getString(4);
                return info;
            }
        } catch (Exception e) {
            FileLog.writeUploadLog("读取上传队列失败:" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public synchronized void remove(UploadTaskInfo info) {
        if (info == null) {
            return;
        }
        try {
            helper.getWritableDatabase().delete(table, "filepath=?", new String[] { info.filePath });
        } catch (Exception e) {
            FileLog.writeUploadLog("删除上传任务失败:" + e.getMessage());
        }
    }

    public synchronized int count() {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void close() {
        synchronized (UploadTaskTable.class) {
            if (helper != null) {
                helper.close();
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "upload.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String columns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, filepath TEXT,"
                    + " filesize INTEGER, taskaddtime TEXT, params TEXT)";
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PHOTO_TABLE + columns);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
