/*
 * Uploads queued files one at a time with resumable offsets. onCreate checks the network and the
 * upload config, takes the first record from UploadQueue into currentRecord and starts an
 * H5UploadThread. uploadFile asks serverUrl for a start offset and then sends the file from that
 * offset. On success, moveToNextRecord removes the record, polls the next one and starts an
 * H5UploadWorker. Errors call stopSelf without removing the record, and an empty queue sends
 * message 0 to the handler.
 */
package com.welmerex.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.db.UploadQueue;
import com.welmerex.upload.submit.NetworkUtil;
import com.welmerex.upload.task.UploadConfig;
import com.welmerex.upload.task.UploadTaskInfo;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.http.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UpLoadH5FileService extends Service {

	/**
	 * Taken from UploadConfig.uploadDir and used for both the offset request and the upload.
	 */
	private String serverUrl = "";

	//请求参数
	private HashMap<String, String> params = null;

	//上传消息handler
	private Handler handler = null;

	// 当前进行上传动作的数据
	private UploadTaskInfo currentRecord = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		//创建上传消息Handler
		handler = new H5UploadHandler(this);

		AppConfig.getProjectName(this);

		UploadConfig uCfg = UploadConfig.load(this);
		serverUrl = uCfg.uploadDir;
		boolean enabled = uCfg.enabled;

		// No network stops the service. When the config's enabled flag is set, the network must
		// also be mobile or wifi. An empty server address stops it as well.
		if (!NetworkUtil.isNetworkConnected(this)) {
			FileLog.writeUploadH5Log("网络未开启，关闭上传服务");
			stopSelf();
		} else if (enabled && !NetworkUtil.isMobileOrWifi(this)) {
			FileLog.writeUploadH5Log("所使用网络不是3g或者wifi网络，关闭上传服务");
			stopSelf();
		} else {
			FileLog.writeUploadH5Log("上传服务器地址:" + serverUrl);
			if (serverUrl.length() == 0) {
				stopSelf();
			} else {
				// uploadFile reads currentRecord, so it is set here before any upload starts.
				currentRecord = UploadQueue.getInstance(this).poll();
				if (currentRecord != null) {
					new H5UploadThread(this).start();
				} else {
					FileLog.writeUploadH5Log("没有数据需要上传,关闭上传服务");
					stopSelf();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		FileLog.writeUploadH5Log("service destroy");
		// Besides releasing the queue, this cancels the notification under the same id that
		// showNotification posts with.
		UploadQueue.getInstance(this).release();
		currentRecord = null;
		if (params != null) {
			params.clear();
			params = null;
		}
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(R.drawable.exmobi);
		super.onDestroy();
	}

	/**
	 * Hashes "name_size", for example "a.jpg_2048" for a 2048-byte a.jpg. Files with the same name
	 * and size get the same hash whatever their content.
	 */
	public static String computeHash(String filename, long filesize) {
		return StringUtils.hashString(String
				.format("%s_%d", filename, filesize));
	}

	final void uploadCurrentFile() throws Exception {
		uploadFile();
	}

	final void uploadFile() throws Exception {
		//判断数据对应的文件是否存在
		File file = new File(currentRecord.filePath);
		// A missing file is dropped and the next record is tried by recursion on the same thread,
		// so each missing file in a row adds a stack frame. An exception in the recursive call
		// stops the service.
		if (!file.exists()) {
			FileLog.writeUploadH5Log("上传的文件" + currentRecord.fileName + "不存在，删除数据库记录，开始下一条");
			UploadQueue.getInstance(this).remove(currentRecord);
			currentRecord = UploadQueue.getInstance().poll();
			if (currentRecord != null) {
				FileLog.writeUploadH5Log("开始上传数据" + currentRecord.toString());
				try {
					uploadFile();
				} catch (Exception e) {
					FileLog.writeUploadH5Log("上传数据异常=" + e.getMessage());
					stopSelf();
				}
			} else {
				handler.sendEmptyMessage(0);
				FileLog.writeUploadH5Log("没有数据需要上传,关闭上传服务");
			}
			return;
		}

		FileInputStream fis = new FileInputStream(currentRecord.filePath);
		long filesize = fis.available();
		String hashCode = computeHash(currentRecord.fileName, filesize);

		params = NetworkUtil.buildParams(currentRecord.params);
		params.put("fileName", currentRecord.fileName);
		params.put("fileSize", String.valueOf(filesize));
		params.put("hashCode", hashCode);

		long begainPos = 0;
		// 获取文件开始上传位置
		try {
			FileLog.writeUploadH5Log("filename=" + currentRecord.fileName
					+ "  filesize=" + filesize + " hashCode=" + hashCode);

			String strRespGetBegainPos = HttpUtils.postFormWithCookie(
					serverUrl, null, params);

			FileLog.writeUploadH5Log("获取文件开始上传位置响应="
					+ strRespGetBegainPos);

			// The expected reply is "status:value". "1:4096" resumes at byte 4096. Any other
			// status with value 102 or 103 means the file is already complete, and the next record
			// starts. Every other reply, and a value that cannot be parsed as a number, closes the
			// stream and stops the service.
			String[] parseResult = strRespGetBegainPos.split(":");

			if (parseResult.length != 2) {
				FileLog.writeUploadH5Log("服务端返回信息有误:" + strRespGetBegainPos);
				fis.close();
				stopSelf();
				return;
			}

			if (!"1".equals(parseResult[0])) {
				if (parseResult[1].equals("102")
						|| parseResult[1].equals("103")) {
					FileLog.writeUploadH5Log(currentRecord.fileName + "文件已经传输完毕");
					fis.close();
					moveToNextRecord();
					return;
				}
				fis.close();
				stopSelf();
				return;
			}
			begainPos = Long.parseLong(parseResult[1]);
			
		} catch (Exception e) {
			FileLog.writeUploadH5Log("获取上传开始位置异常=" + e.getMessage());
			fis.close();
			stopSelf();
			return;
		}

		// The offset must lie in [0, filesize). For a 2048-byte file, "1:2048" stops the service,
		// and an empty file can never pass this check.
		if (0 <= begainPos && begainPos < filesize) {
		} else {
			FileLog.writeUploadH5Log("服务端返回开始位置错误:" + begainPos);
			fis.close();
			stopSelf();
			return;
		}

		FileLog.writeUploadH5Log(String.format("开始上传了，起始位置：%s", begainPos));
		String strResp = "";
		try {
			// If this throws, strResp stays "" and the code below treats it as the other-error
			// case.
			strResp = HttpUtils.uploadFileFromOffset(serverUrl, params,
					"uploadfile", currentRecord.filePath, begainPos);
			FileLog.writeUploadH5Log("文件上传响应：" + strResp);
		} catch (Exception e) {
			FileLog.writeUploadH5Log("上传发生异常Exception:" + e.getMessage());

			StringWriter stringBuffer = new StringWriter();
			PrintWriter pw = new PrintWriter(stringBuffer);
			e.printStackTrace(pw);
			pw.flush();
			FileLog.writeUploadH5Log("Exception:" + stringBuffer.toString());

		} finally {
			fis.close();
		}
		// Only the exact reply "0" counts as success. A reply starting with "2" is logged as a
		// server error, and both failure branches stop the service.
		if ("0".equals(strResp)) {
			// succ
			FileLog.writeUploadH5Log(currentRecord.fileName + "文件传输完毕");
			moveToNextRecord();
		} else if (strResp.startsWith("2")) {
			// svr err
			FileLog.writeUploadH5Log("svr error! :" + strResp);
			stopSelf();
		} else {
			// other err
			FileLog.writeUploadH5Log("other  error! :" + strResp);
			stopSelf();
		}
	}

	/**
	 * Each following record gets a new H5UploadWorker, unlike the missing-file path in uploadFile,
	 * which recurses on the current thread.
	 */
	private void moveToNextRecord() {
		UploadQueue.getInstance().remove(currentRecord);
		currentRecord = UploadQueue.getInstance().poll();
		if (currentRecord != null) {
			new H5UploadWorker(this).start();
		} else {
			handler.sendEmptyMessage(0);
			FileLog.writeUploadH5Log("没有数据需要上传,关闭上传服务");
		}
	}

	/**
	 * 通知栏图标显示
	 */
	@SuppressWarnings({ "deprecation" })
	final void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence tickerText = getString(R.string.file_upload);
		Notification notification = new Notification(R.drawable.xpush_logo,
				tickerText, System.currentTimeMillis());

		Context mcontext = getApplicationContext();
		CharSequence contentTitle = mcontext
				.getString(R.string.file_upload);
		CharSequence contentText = mcontext
				.getString(R.string.file_uploading);

		Intent nIntent = new Intent();
		nIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				nIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Notification.Builder.build needs API 16, so older versions call setLatestEventInfo
		// through reflection, and any failure there is only printed.
		if (Build.VERSION.SDK_INT < 16) {
			Class<?> notificationClz = notification.getClass();
			Method setLatestEventInfo;
			try {
				setLatestEventInfo = notificationClz.getDeclaredMethod(
						"setLatestEventInfo", Context.class,
						CharSequence.class, CharSequence.class,
						PendingIntent.class);
				setLatestEventInfo.invoke(notification, mcontext, contentText,
						contentTitle, contentIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Notification.Builder builder = new Notification.Builder(mcontext)
					.setAutoCancel(true)
					.setContentTitle(contentText)
					.setContentText(contentTitle)
					.setContentIntent(contentIntent)
					.setSmallIcon(R.drawable.xpush_logo)
					.setWhen(System.currentTimeMillis());
			notification = builder.build();
		}
		// Uses the same id that onDestroy cancels.
		nm.notify(R.drawable.exmobi, notification);
	}

}
