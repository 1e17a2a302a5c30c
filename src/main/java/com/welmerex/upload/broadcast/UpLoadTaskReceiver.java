/*
 * Starts or stops the app's background upload services in response to three system broadcasts.
 * Screen unlock (ACTION_USER_PRESENT) starts the photo, H5 file and form data upload services.
 * External storage mount starts the same three and also asks the location receiver to start its
 * service. Unmount stops the three upload services but leaves the location service alone. Each
 * start or stop is logged to the matching upload log before it is requested.
 */
package com.welmerex.upload.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.upload.UpLoadH5FileService;
import com.welmerex.upload.UpLoadService;
import com.welmerex.xloc.broadcast.LocTaskReceiver;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.lightapp.visit.SeniorVisitFormBgSubmitService;
import com.wellavan.lightapp.visit.util.UploadLogger;

/**
 * 接收广播类
 */

public class UpLoadTaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppConfig.getProjectName(context);
            // The action is compared as the receiver of equals, so a broadcast with a null action
            // throws NullPointerException here and ends in the catch block.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // 触屏时启动相关上传服务

                // 启动拍照上传服务
                FileLog.writeUploadLog("触屏，启动拍照上传服务");
                // The explicit class set on the next line picks the service; the RUN action string
                // is only carried along. Starting a service that is already running delivers
                // another start command to it rather than creating a second instance.
                Intent upload = new Intent("android.intent.action.RUN");
                upload.setClass(context, UpLoadService.class);
                context.startService(upload);

                // 开启H5文件上传服务
                FileLog.writeUploadH5Log("触屏，启动H5文件上传服务");
                Intent uploadH5File = new Intent("android.intent.action.RUN");
                uploadH5File.setClass(context, UpLoadH5FileService.class);
                context.startService(uploadH5File);

                // 启动表单数据上传服务
                UploadLogger.writeLog("触屏，启动表单数据上传服务");
                Intent uploadCustomForm = new Intent("android.intent.action.RUN");
                uploadCustomForm.setClass(context, SeniorVisitFormBgSubmitService.class);
                context.startService(uploadCustomForm);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                // SDCARD挂载时启动相关上传服务

                // 启动照片上传服务
                FileLog.writeUploadLog("SDCARD挂载，启动拍照上传服务");
                Intent upload = new Intent("android.intent.action.RUN");
                upload.setClass(context, UpLoadService.class);
                context.startService(upload);

                // 开启H5文件上传服务
                FileLog.writeUploadH5Log("SDCARD挂载，启动H5文件上传服务");
                Intent uploadH5File = new Intent("android.intent.action.RUN");
                uploadH5File.setClass(context, UpLoadH5FileService.class);
                context.startService(uploadH5File);

                // 启动表单数据上传服务
                UploadLogger.writeLog("SDCARD挂载，启动表单数据上传服务");
                Intent uploadCustomForm = new Intent("android.intent.action.RUN");
                uploadCustomForm.setClass(context, SeniorVisitFormBgSubmitService.class);
                context.startService(uploadCustomForm);
              
                // 启动定位服务
                XlocLogger.writeLog("提示:SD卡加载,启动定位服务");
                // Only the mount branch starts location; whether it actually starts is decided
                // inside LocTaskReceiver.
                LocTaskReceiver.startLocalServiceIfEnabled(context);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                // Unmount stops only the three upload services; the location service started on
                // mount is not stopped here.
                FileLog.writeUploadLog("SDCARD卸载，关闭拍照上传服务");
                Intent upload = new Intent("android.intent.action.RUN");
                upload.setClass(context, UpLoadService.class);
                // stopService matches on the service component, so an intent built like the start
                // intent reaches the same running service.
                context.stopService(upload);

                // 关闭H5文件上传服务
                FileLog.writeUploadH5Log("SDCARD卸载，关闭H5文件上传服务");
                Intent uploadH5File = new Intent("android.intent.action.RUN");
                uploadH5File.setClass(context, UpLoadH5FileService.class);
                context.stopService(uploadH5File);

                // 表单数据上传服务
                UploadLogger.writeLog("SDCARD挂载，关闭表单数据上传服务");
                Intent uploadCustomForm = new Intent("android.intent.action.RUN");
                uploadCustomForm.setClass(context, SeniorVisitFormBgSubmitService.class);
                context.stopService(uploadCustomForm);
            }
        } catch (Exception e) {
            // Any failure in starting or stopping is logged and swallowed, so the receiver always
            // returns normally.
            FileLog.writeUploadLog("上传服务启动/关闭异常: " + e);
        }
    }

}
