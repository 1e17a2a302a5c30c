/*
 * Runs as an Android service that uploads queued files one at a time to a configured server,
 * resuming each from an offset the server reports. onCreate checks the network and config, takes
 * the first task from UploadTaskManager and starts an ImageUploadThread. uploadFile asks the
 * server for a start position, then posts the file from there. On success, finishUpload removes
 * the task and the local file and starts an UploadThread for the next task. currentItem is the
 * shared state that moves along the queue. When the queue is empty, the handler shows a success
 * toast and stops the service, and old camera folders are pruned.
 */
package com.welmerex.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.manager.UploadTaskManager;
import com.welmerex.upload.submit.NetworkUtil;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.http.HttpUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 上传文件服务类，支持断点续传
 */
public class UpLoadService extends Service {
    /**
     * Posts the all-done message. It is created in onCreate, so its messages run on the main
     * thread while uploads run on worker threads.
     */
    private Handler handler;
    /**
     * Task being uploaded. It is replaced after each removal and read by uploadFile and
     * finishUpload on worker threads.
     */
    private UploadTaskInfo currentItem;
    /**
     * Request parameters for the current task. They are rebuilt in each uploadFile call and sent
     * in both the offset query and the file post.
     */
    private HashMap<String, String> uploadParams;
    /**
     * Upload endpoint taken from UploadConfig.uploadDir; an empty value stops the service in
     * onCreate.
     */
    private String serverUrl = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Created before any check, so it exists before a worker thread can reach
        // handler.sendEmptyMessage.
        handler = new UploadSuccessHandler(this);
        AppConfig.getProjectName(this);
        UploadConfig uploadConfig = UploadConfig.load(this);
        serverUrl = uploadConfig.uploadDir;
        boolean upLoadUseWifi = uploadConfig.enabled;

        // Each early exit calls stopSelf and returns, so no thread is started.
        if (!NetworkUtil.isNetworkConnected(UpLoadService.this)) {
            FileLog.writeUploadLog("网络未开启，关闭上传服务");
            this.stopSelf();
            return;
        }

        // With the config flag set, any connection that NetworkUtil does not class as Wi-Fi or 3G
        // stops the service.
        if (upLoadUseWifi && !NetworkUtil.isWifiOr3g(this)) {
            FileLog.writeUploadLog("所使用网络不是3g或者wifi网络，关闭上传服务");
            this.stopSelf();
            return;
        }

        FileLog.writeUploadLog("上传服务器地址:" + serverUrl);

        if (serverUrl.length() == 0) {
            this.stopSelf();
            return;
        }

        // Only the first task is fetched here; later tasks are chained by uploadFile and
        // finishUpload on worker threads.
        currentItem = UploadTaskManager.getInstance(this).nextTask();
        if (currentItem != null) {
            Thread thread = new ImageUploadThread(this);
            thread.start();
        } else {
            FileLog.writeUploadLog("没有数据需要上传,关闭上传服务1");
            // Nothing is queued, so old camera folders are pruned and the service stops without
            // the success toast.
            cleanStaleFolders();
            this.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        FileLog.writeUploadLog("service destroy");
        UploadTaskManager.getInstance(this).close();
        currentItem = null;
        if (uploadParams != null) {
            uploadParams.clear();
            uploadParams = null;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(R.drawable.exmobi);
        super.onDestroy();
    }

    final void uploadCurrentFile() throws Exception {
        uploadFile();
    }

    /**
     * Uploads currentItem in two requests: a plain post to learn the resume offset, then a file
     * post from that offset. currentItem must be non-null. Server-exchange failures log and call
     * stopSelf. Exceptions from opening the stream or parsing params reach the calling thread,
     * which logs and stops.
     */
    final void uploadFile() throws Exception {
        String path = currentItem.filePath;
        File file = new File(path);

        // A missing file is dropped from the queue without any request, and the next task is
        // tried.
        if (!file.exists()) {
            FileLog.writeUploadLog("上传的文件" + currentItem.fileName + "不存在，删除数据库记录，开始下一条");
            UploadTaskManager.getInstance(this).removeTask(currentItem);
            currentItem = UploadTaskManager.getInstance().nextTask();
            if (currentItem != null) {
                FileLog.writeUploadLog("开始上传数据" + currentItem.toString());
                try {
                    // Recursion adds one stack frame per consecutive missing file. An exception
                    // from the inner call is caught here and stops the service instead of reaching
                    // the thread.
                    uploadFile();
                } catch (Exception e) {
                    FileLog.writeUploadLog("上传数据异常2=" + e.getMessage());
                    this.stopSelf();
                }
            } else {
                // The queue is exhausted, so the handler shows the success toast and stops the
                // service on the main thread.
                handler.sendEmptyMessage(0);
                cleanStaleFolders();
                FileLog.writeUploadLog("没有数据需要上传,关闭上传服务2");
            }
        } else {
            FileInputStream fis = new FileInputStream(path);
            // available() is taken as the file size, which feeds the hashCode, the fileSize
            // parameter and the offset range check below.
            long fileSize = fis.available();
            String fileName = currentItem.fileName;
            // The key hashes the string "name_size"; for example, fileName a.jpg with size 2048
            // hashes "a.jpg_2048", so the same name with another size gives a different input
            // string.
            String fileHashCode = buildHashCode(currentItem.fileName, fileSize);
            long startPos = 0;
            uploadParams = NetworkUtil.parseParams(currentItem.params);
            uploadParams.put("fileName", fileName);
            uploadParams.put("fileSize", String.valueOf(fileSize));
            uploadParams.put("hashCode", fileHashCode);

            FileLog.writeUploadLog("filename=" + fileName + "  filesize="
                    + fileSize + " hashCode=" + fileHashCode);

            try {
                // The first request carries no file and no headers; its reply gives the status and
                // the resume position.
                String response = HttpUtils.post(serverUrl, null, uploadParams);
                FileLog.writeUploadLog("获取文件开始上传位置响应=" + response);
                // 服务端返回 "状态:内容"，状态为1时内容为续传起始位置
                String[] results = response.split(":");
                // Exactly one colon is required. "1:2:3" fails this check, and so does "1:",
                // because split drops the trailing empty string.
                if (results.length != 2) {
                    FileLog.writeUploadLog("服务端返回信息有误:" + response);
                    fis.close();
                    this.stopSelf();
                    return;
                }

                if ("1".equals(results[0])) {
                    // For example, "1:1024" sets startPos to 1024. A non-numeric value throws
                    // NumberFormatException, which is caught below and stops the service.
                    startPos = Long.parseLong(results[1]);
                } else {
                    // A status other than 1 with content 102 or 103, such as "0:102", is treated
                    // as already complete, so the task is finished without sending data. Any other
                    // code stops the service.
                    if (results[1].equals("102") || results[1].equals("103")) {
                        FileLog.writeUploadLog(currentItem.fileName + "文件已经传输完毕");
                        fis.close();
                        finishUpload();
                        return;
                    }
                    fis.close();
                    this.stopSelf();
                    return;
                }
            } catch (Exception e) {
                FileLog.writeUploadLog("获取上传开始位置异常=" + e.getMessage());
                fis.close();
                this.stopSelf();
                return;
            }

            // The offset must lie in [0, fileSize). With size 2048, an offset of 1024 is passed to
            // postFile as the start position, while 2048 or -1 stops the service.
            if (0 <= startPos && startPos < fileSize) {
                FileLog.writeUploadLog(String.format("开始上传了，起始位置：%s", startPos));
                String recvstr = "";
                try {
                    // Sends the app version name as a header with the file post.
                    HashMap<String, String> headerFields = new HashMap<String, String>();
                    headerFields.put("wq-client-version", AppHelper.getVersionName(this));
                    recvstr = HttpUtils.postFile(serverUrl, headerFields,
                            uploadParams, "uploadfile", currentItem.filePath,
                            startPos);
                    FileLog.writeUploadLog("文件上传响应：" + recvstr);
                } catch (Exception e) {
                    FileLog.writeUploadLog("上传发生异常Exception:" + e.getMessage());
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    FileLog.writeUploadLog("Exception:" + sw.toString());
                } finally {
                    // The stream was opened only to read its size; it is closed however the post
                    // ends.
                    fis.close();
                }

                String responseCode = recvstr;
                // A reply of "0" means done. Codes starting with 2, and any other reply, stop the
                // service and leave the task in the queue.
                if ("0".equals(responseCode)) {
                    FileLog.writeUploadLog(currentItem.fileName + "文件传输完毕");
                    finishUpload();
                } else {
                    if (responseCode.startsWith("2")) {
                        FileLog.writeUploadLog("svr error! :"+responseCode);
                        this.stopSelf();
                    } else {
                        FileLog.writeUploadLog("other  error! :" + responseCode);
                        this.stopSelf();
                    }
                }
            } else {
                FileLog.writeUploadLog("服务端返回开始位置错误:" + startPos);
                fis.close();
                this.stopSelf();
                return;
            }
        }
    }

    /**
     * Removes the finished task and deletes its local file, then starts a new UploadThread for the
     * next task. Each file after the first is therefore uploaded on a fresh thread while the old
     * one ends.
     */
    private void finishUpload() {
        UploadTaskManager.getInstance().removeTask(currentItem);
        File file = new File(currentItem.filePath);
        if (file.exists()) {
            if (!file.delete()) {
                FileLog.writeUploadLog("删除本地文件"+currentItem.filePath+" 失败");
            } else {
                File parent = file.getParentFile();
                File[] children = parent.listFiles();
                // The folder counts as empty when it has no entries or only a single subdirectory.
                // The file's grandparent is then deleted: deleting base/task1/img/a.jpg with img
                // left empty removes base/task1.
                if (parent.list().length == 0
                        || (children.length == 1 && children[0].isDirectory())) {
                    FileLog.writeUploadLog("删除文件夹" + parent.getParent());
                    FileUtil.deleteRecursive(parent.getParentFile());
                }
            }
        }
        currentItem = UploadTaskManager.getInstance().nextTask();
        // The next task runs on a new UploadThread without re-showing the notification; null ends
        // the run through the handler.
        if (currentItem != null) {
            Thread uploadThread = new UploadThread(this);
            uploadThread.start();
        } else {
            handler.sendEmptyMessage(0);
            cleanStaleFolders();
            FileLog.writeUploadLog("没有数据需要上传,关闭上传服务3");
        }
    }

    /**
     * Deletes subfolders of the project's data/camera directory, except the one named in its
     * usepath file. Only folders last modified more than 12 hours ago (12*60*60*1000 = 43,200,000
     * ms) are removed: one touched 13 hours ago is deleted, one touched 11 hours ago is kept.
     */
    private void cleanStaleFolders() {
        String path = getApplicationContext().getFilesDir()
                        .getAbsolutePath()
                + System.getProperty("file.separator")
                + AppConfig.projectName
                + "/data/camera/";
        String usedir = FileUtil.readTextFile(path + "usepath", this);
        // A null read is replaced so the equals check below can run.
        if (usedir == null) {
            usedir = "";
        }
        File file = new File(path);
        FileFilter filefilter = new DirectoryFilter(this);
        File[] files = file.listFiles(filefilter);
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // pruned.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                String fileName = f.getName();
                if (!fileName.equals(usedir)) {
                    long currentTime = System.currentTimeMillis();
                    long modifiedTime = f.lastModified();
                    if (!(currentTime - modifiedTime > 12 * 60 * 60 * 1000)) {
                        continue;
                    }

                    FileLog.writeUploadLog("删除多余文件夹" + f.getName() + ",更改时间：" + modifiedTime);
                    FileUtil.deleteRecursive(f);
                }
            }
        }
    }

    /**
     * Posts the upload notification under id R.drawable.exmobi, the same id onDestroy cancels.
     * Below API 16 it fills a legacy Notification by reflection; from API 16 on, it builds one
     * with Notification.Builder.
     */
    final void showNotification() {
        NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        CharSequence tickerText =getString(R.string.img_upload);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.xpush_logo, tickerText, when);

        Context context = getApplicationContext();
        CharSequence contentTitle = getString(R.string.img_uploading);
        CharSequence contentText =getString(R.string.img_upload);
        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Reflection is used because setLatestEventInfo is absent from newer SDKs. A failure is
        // only printed, leaving the notification without event info.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            Class<?> notificationClass = notification.getClass();
            Method method;
            try {
                method = notificationClass.getDeclaredMethod("setLatestEventInfo", android.content.Context.class,
                        java.lang.CharSequence.class, java.lang.CharSequence.class,
                        android.app.PendingIntent.class);
                method.invoke(notification, context, contentTitle, contentText, contentIntent);
            } catch (Exception eb) {
                eb.printStackTrace();
            }
        }else{
            if (android.os.Build.VERSION.SDK_INT >= 16){
                Notification.Builder buider = new Notification.Builder(context);
                notification = buider.setAutoCancel(true).setContentTitle(contentTitle)
                        .setContentText(contentText).setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.xpush_logo)
                        .setWhen(System.currentTimeMillis())
                        .build();
            }
        }

        int APP_NOTIFICATION_ID = R.drawable.exmobi;
        notificationManager.notify(APP_NOTIFICATION_ID, notification);
    }

    /**
     * Hashes fileName and fileSize joined as "name_size", with the size in decimal, so the same
     * pair always yields the same input string.
     */
    public static String buildHashCode(String fileName, long fileSize) {
        return StringUtils.hash(String.format("%s_%d", fileName, fileSize));
    }
}
