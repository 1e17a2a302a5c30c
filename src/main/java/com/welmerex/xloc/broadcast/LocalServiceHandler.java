package com.welmerex.xloc.broadcast;

import android.os.Handler;
import android.os.Message;

import com.welmerex.xloc.db.LocationStore;
import com.welmerex.xloc.location.XlocLogger;
import com.welmerex.xloc.upload.UploadThread;
import com.welmerex.xloc.upload.request.TaskInfoResponse;

/**
 * 处理位置上传结果：成功时删除已上传的记录并处理任务状态，然后关闭服务；失败时记录保留到下次上传
 */
class LocalServiceHandler extends Handler {
	final LocalService service;

	LocalServiceHandler(LocalService localService) {
		service = localService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TaskInfoResponse response = (TaskInfoResponse) msg.obj;
		if (msg.what == UploadThread.UPLOAD_OK && response != null) {
			XlocLogger.writeLog("上传:成功" + (service.pendingRecords == null ? 0 : service.pendingRecords.size()) + "条,任务状态" + response.status);
			LocationStore.getInstance(service).deleteRecords(service.pendingRecords);
			if (!service.handleUploadResult(response.status, response)) {
				LocAlarmHelper.cancelAlarmTask(service);
			}
		} else {
			XlocLogger.writeLog("上传:失败," + (response == null ? "" : response.message));
		}
		service.stoppedByUser = true;
		service.stopSelf();
	}
}
