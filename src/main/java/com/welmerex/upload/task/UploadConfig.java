/*
 * Persists the last upload server URL and an enabled flag in a text file named config.xml under
 * the camera directory, stored as url|flag. Every constructor call runs prepareConfigFile, which
 * creates the directory and file if needed and sets the static configFilePath. load depends on
 * that path, so it builds an instance first and then reads the file. save rebuilds the file if
 * needed and overwrites it.
 */
package com.welmerex.upload.task;

import android.content.Context;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;

import java.io.File;

public class UploadConfig {
    /**
     * Static and shared by all instances; each constructor call resets it.
     */
    private static String configFilePath = "";
    
    private String configDir = "";
    
    /**
     * 保存上次调用服务的地址
     */
    public String uploadDir = "";
    
    /**
     * 是否需要上传
     */
    public boolean enabled = false;
    
    public UploadConfig(Context context) {
        prepareConfigFile(context);
    }
    
    /**
     * 加载本地配置文件
     * 
     * @return UploadConfig
     */
    public static UploadConfig load(Context context) {
        UploadConfig config = new UploadConfig(context);
        String content = FileUtil.readTextFile(configFilePath, context);
        // A file without a bar is treated as no config, and the defaults remain.
        if (content != null && content.length() > 0 && content.lastIndexOf("|") != -1) {
            // Everything before the last bar is the URL. For example, base|false gives uploadDir
            // "base" and enabled false.
            config.uploadDir = content.substring(0, content.lastIndexOf("|"));
            // The flag is true if "true" appears anywhere in the content, including inside the URL
            // part.
            config.enabled = content.contains("true");
        }
        return config;
    }
    
    /**
     * 确保配置目录和配置文件存在
     */
    private boolean prepareConfigFile(Context context) {
        boolean success = false;
        if (configDir.length() == 0) {
            configDir = PathConstants.cameraDir + "/";
        }
        File file = new File(configDir);
        if (file.exists()) {
            // A plain file sitting on the directory path is deleted and replaced by a directory.
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        configFilePath = configDir + "config.xml";
        file = new File(configFilePath);
        try {
            if (file.exists()) {
                // A directory occupying the config file path is deleted and replaced by an empty
                // file.
                if (file.isDirectory()) {
                    file.delete();
                    success = file.createNewFile();
                } else {
                    // 已存在，并且不为目录
                    success = true;
                }
            } else {
                success = file.createNewFile();
            }
        } catch (Exception ex) {
        }
        // Returns false when the file could not be created or an exception was swallowed; save
        // then writes nothing.
        return success;
    }
    
    /**
     * 将配置写入本地配置文件，格式为：地址|是否上传
     */
    public void save(Context context) {
        if (prepareConfigFile(context)) {
            String configContent = this.uploadDir + "|" + this.enabled;
            
            boolean r = FileUtil.writeText(configFilePath, configContent);
            FileLog.writeUploadLog("保存配置文件是否成功：" + r);
        }
    }
    
}
