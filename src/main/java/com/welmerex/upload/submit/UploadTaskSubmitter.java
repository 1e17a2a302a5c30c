/*
 * Builds upload tasks and puts them on the shared upload queue. enqueueFiles reads the tenant and
 * upload URL from the login settings, makes sure the URL ends in /fhUpload/, and saves that URL to
 * UploadConfig. It then turns the upload parameters into one JSON string and adds one
 * UploadTaskInfo per non-directory file. generateTaskId builds task ids from the current time, the
 * device IMEI and a caller-supplied tag.
 */
package com.welmerex.upload.submit;

import android.content.Context;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.upload.queue.UploadQueue;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传任务提交者
 */

public class UploadTaskSubmitter {
    /**
     * 生成上传任务编号<br>
     * 规则：yyyyMMddHHmmssSSS + "_" + IMEI后8位 + 传入的后缀
     * 
     * @return String
     */
    public static String generateTaskId(String strTag) {
        // The id is 17 timestamp digits, an underscore, the last 8 characters of the IMEI, then
        // strTag unchanged. An IMEI shorter than 8 characters makes substring throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer taskIdBuffer = new StringBuffer(sdf.format(Calendar.getInstance().getTime()));
        taskIdBuffer.append("_");
        taskIdBuffer.append(GlobalSettings.getInstance().getImei()
                .substring(GlobalSettings.getInstance().getImei().length() - 8));
        taskIdBuffer.append(strTag);

        return taskIdBuffer.toString();
    }

    /**
     * files and lsRelatedInfo are paired by index: element i of lsRelatedInfo becomes the stored
     * file name for element i of files.
     */
    public static void enqueueFiles(Context context, List<File> files,
            List<String> lsRelatedInfo, String sDestDir) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        UploadParams params = new UploadParams();
        String tenantId = LoginConfig.getInstance().getPersonTenantId(context);
        params.serverUrl = LoginConfig.getInstance().getUploadUrl(context);
        
        // 上传路径没有以/fhUpload/结尾时自动补上
        if(!params.serverUrl.endsWith("/fhUpload/")){
        	// A URL ending in /up becomes /up/fhUpload/. A URL that already ends in /fhUpload
        	// without the trailing slash also gets the suffix appended.
        	params.serverUrl = params.serverUrl + "/fhUpload/"; 
        }
        
        params.tenantId = tenantId;
        params.uploadDir = sDestDir;
        params.uploadHandler = "";
        
        // Only uploadDir is overwritten; the enabled flag is written back as it was loaded. This
        // save happens even when no file ends up queued.
        UploadConfig config = UploadConfig.load(context);
        config.uploadDir = params.serverUrl;
        config.save(context);
        
        String strParams = "";
        // If JSON building fails, the exception is ignored and every task gets an empty params
        // string. cmId and code are not set in this method.
        try {
            // 把上传文件系统所需参数生成JSON并保存到任务信息中
            JSONObject upParamsObj = new JSONObject();
            upParamsObj.put("uploadDir", params.uploadDir);
            upParamsObj.put("uploadHandler", params.uploadHandler);
            upParamsObj.put("tenantId", params.tenantId);
            upParamsObj.put("cmId", params.cmId);
            upParamsObj.put("code", params.code);
            strParams = upParamsObj.toString();
        } catch (JSONException e) {
        }
        // Nothing is queued unless both lists are non-null, non-empty and of equal size.
        if (files != null && lsRelatedInfo != null
                && files.size() > 0
                && lsRelatedInfo.size() > 0
                && files.size() == lsRelatedInfo.size()) {
            for (int i = 0; files != null && i < files.size(); i++) {
                File f = files.get(i);
                // Directories are skipped, but the index still advances, so the file-to-name
                // pairing stays aligned.
                if (!f.isDirectory()) {
                    UploadTaskInfo uploadTaskInfo = new UploadTaskInfo();
                    uploadTaskInfo.fileName = lsRelatedInfo.get(i);
                    uploadTaskInfo.filePath = f.getAbsolutePath();
                    uploadTaskInfo.fileSize = f.length();
                    uploadTaskInfo.taskAddTime = sdf.format(Calendar.getInstance().getTime());
                    // All tasks from one call share the same parameter JSON.
                    uploadTaskInfo.params = strParams;

                    // 把任务添加到上传队列
                    UploadQueue.getInstance(context).add(uploadTaskInfo);
                }
            }
        }
    }
}
