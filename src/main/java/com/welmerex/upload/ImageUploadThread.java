/*
 * Starts the first upload of an UpLoadService run: it shows the progress notification, then calls
 * uploadFile off the main thread. Any exception is logged with tag 1 and stops the service.
 */
package com.welmerex.upload;

import com.welmerex.gaea.client.util.FileLog;

class ImageUploadThread extends Thread {
    final UpLoadService service;

    ImageUploadThread(UpLoadService upLoadService) {
        service = upLoadService;
    }

    @Override
    public void run() {
        try {
            service.showNotification();
            service.uploadFile();
        } catch (Exception e) {
            FileLog.writeUploadLog("上传数据异常1=" + e.getMessage());
            service.stopSelf();
        }

    }
}
