package com.welmerex.upload.manager;

import android.content.Context;

import com.welmerex.upload.db.UploadTaskTable;
import com.welmerex.upload.task.UploadTaskInfo;

/**
 * 照片上传队列(UpLoadService 逐个上传)
 */
public class UploadTaskManager {

    private static UploadTaskManager instance;
    private final UploadTaskTable table;

    private UploadTaskManager(Context context) {
        table = new UploadTaskTable(context, UploadTaskTable.PHOTO_TABLE);
    }

    public static synchronized UploadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskManager(context);
        }
        return instance;
    }

    /**
     * 已用 getInstance(Context) 创建后使用
     */
    public static synchronized UploadTaskManager getInstance() {
        return instance;
    }

    public boolean addTask(UploadTaskInfo info) {
        return table.add(info);
    }

    public UploadTaskInfo nextTask() {
        return table.first();
    }

    public void removeTask(UploadTaskInfo info) {
        table.remove(info);
    }

    public int taskCount() {
        return table.count();
    }

    public void close() {
        table.close();
    }
}
