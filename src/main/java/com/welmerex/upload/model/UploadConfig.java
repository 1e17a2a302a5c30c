package com.welmerex.upload.model;

import android.content.Context;

/**
 * 上传配置(页面脚本使用的名称)：serverUrl 为上传地址，use3G 为只用移动网络或WIFI上传；
 * 保存在照片上传服务读取的同一配置文件中
 */
public class UploadConfig {
    public String serverUrl = "";
    public boolean use3G = false;

    public static UploadConfig getInstance(Context context) {
        com.welmerex.upload.task.UploadConfig saved = com.welmerex.upload.task.UploadConfig.load(context);
        UploadConfig config = new UploadConfig();
        config.serverUrl = saved.uploadDir;
        config.use3G = saved.enabled;
        return config;
    }

    public void save(Context context) {
        com.welmerex.upload.task.UploadConfig saved = com.welmerex.upload.task.UploadConfig.load(context);
        saved.uploadDir = serverUrl;
        saved.enabled = use3G;
        saved.save(context);
    }
}
