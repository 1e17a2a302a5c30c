package com.welmerex.upload.log;

import com.welmerex.gaea.client.util.FileLog;

/**
 * 上传日志，写入照片上传日志文件
 */
public class UploadLog {
    public static void log(String text) {
        FileLog.writeUploadLog(text);
    }
}
