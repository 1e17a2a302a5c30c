package com.welmerex.upload.store;

import android.content.Context;

import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.model.UploadFileInfo;
import com.welmerex.upload.task.UploadTaskInfo;

/**
 * 照片上传队列(页面脚本使用的名称)，交给 UploadTaskManager
 */
public class UploadQueue {
    private final UploadTaskManager manager;

    private UploadQueue(Context context) {
        manager = UploadTaskManager.getInstance(context);
    }

    public static UploadQueue getInstance(Context context) {
        return new UploadQueue(context);
    }

    public boolean add(UploadFileInfo file) {
        UploadTaskInfo info = new UploadTaskInfo();
        info.fileName = file.name;
        info.filePath = file.path;
        info.fileSize = file.size;
        info.taskAddTime = file.date;
        info.params = file.extra;
        return manager.addTask(info);
    }
}
