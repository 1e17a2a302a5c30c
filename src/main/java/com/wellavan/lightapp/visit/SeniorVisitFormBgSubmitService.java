/*
 * Uploads queued visit form records to a server one at a time in the background, then stops
 * itself. onCreate prunes stale cache files and database rows, checks the network, and builds
 * serverUrl from setting.xml before calling uploadNext. uploadNext loads the first queued
 * SVSubmitInfo into mData and starts a FormBgSubmitThread. sendFormData reads mData's JSON file
 * and posts its fields with the login token; on a "1" code it deletes the record and calls
 * uploadNext again, and any other outcome stops the service. serverUrl and mData are shared state,
 * so sendFormData relies on onCreate and uploadNext having set both first.
 */
package com.wellavan.lightapp.visit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.xmlnode.XmlNode;
import com.welmerex.gaea.client.xmlnode.XmlParser;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.submit.NetworkUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueDbManager;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.visit.util.UploadLogger;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SeniorVisitFormBgSubmitService extends Service {

	/**
	 * Base URL without a trailing slash, built as scheme + host + ":" + port; sendFormData appends
	 * endpoint paths that begin with "/".
	 */
	private String serverUrl = "";
	private String userId = "";
	/**
	 * The record being uploaded now; uploadNext sets it, sendFormData and deleteUploadedRecord
	 * read it, and onDestroy clears it.
	 */
	private SVSubmitInfo mData;

	/**
	 * Left empty, so all the work starts from onCreate when the service is created.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 初始化项目名字
		AppConfig.getProjectName(this);
		
		// The day of the year as a string, e.g. February 1 gives "32"; cache rows keyed to any
		// other day are removed.
		SubmitDbManager.getInstance(SeniorVisitFormBgSubmitService.this).deleteCachesNotMatching(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
		// 清理掉数据目录下过期的缓存文件
		clearExpiredCache();
		
		// 获取当前用户，删除非当前用户和非当天的数据库记录
		try {
			// When isServiceChanged reports true, userId keeps its initial value; if the check
			// throws, the stored login id is used instead.
			if(!KeyValueDbManager.getInstance(SeniorVisitFormBgSubmitService.this).isServiceChanged()) {// 当前服务未发生迁移
				userId = AppHelper.getString2(SeniorVisitFormBgSubmitService.this, "login_person_userid", "");
			}
		} catch (Exception e) {
			userId = AppHelper.getString2(SeniorVisitFormBgSubmitService.this, "login_person_userid", "");
		}
		// Runs after userId is settled, so rows for other users or other days are pruned before
		// any upload begins.
		SubmitDbManager.getInstance(SeniorVisitFormBgSubmitService.this).deleteInfosNotMatching(userId, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
		
		// 判断网络是否可用
		boolean hasnet = NetworkUtil.isNetworkAvailable(SeniorVisitFormBgSubmitService.this);
		// Each early exit calls stopSelf and returns before uploadNext, so nothing is uploaded.
		if(!hasnet) {// 无网络不上传
			UploadLogger.log("网络未开启，关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
			return;
		}

		// 获取上传服务器的ip地址与端口号
		XmlNode settingNode =null ;
		String path = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
				+ System.getProperty("file.separator") + AppConfig.projectName + "/data/sys/setting.xml";
				
		settingNode = XmlParser.parseFromResource(path, this);
		if(settingNode == null) {
			UploadLogger.log("设置信息读取文件异常，关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
			return;
		}
		String ipAddress = "", port = "";
		boolean userHttps = false;
		XmlNode temp = settingNode.getChild("newip");
		if(temp != null) {
			ipAddress = temp.getText();
		}
		temp = settingNode.getChild("newport");
		if(temp != null) {
			port = temp.getText();
		}
		temp = settingNode.getChild("usehttps");
		if(temp != null) {
			// Only the exact text "true" selects https; any other value or a missing node means
			// http.
			userHttps = "true".equals(temp.getText());
		}
		// Both host and port are required; a missing newip or newport node leaves its value empty
		// and stops the service.
		if(TextUtils.isEmpty(ipAddress) || TextUtils.isEmpty(port)) {
			UploadLogger.log("设置信息读取失败，关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
			return;
		}
		if(userHttps) {// 使用https通信
			serverUrl = "https://" + ipAddress + ":" + port;
		} else {// 使用http通信
			serverUrl = "http://" + ipAddress + ":" + port;
		}
		UploadLogger.log("上传服务器地址:" + serverUrl);
		
		uploadNext();
	}

	@Override
	public void onDestroy() {
		UploadLogger.log("service destroy");
		// 删除进度通知
		mData = null;
		NotificationManager nManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id R.drawable.exmobi must match the one used in showUploadNotification for this
		// cancel to remove that notification.
		nManger.cancel(R.drawable.exmobi);
		super.onDestroy();
	}
	
	// 上传下一条信息
	private void uploadNext() {
		// Records are handled one at a time in the order queryFirstInfo returns them; each
		// uploaded row is deleted, so the next call returns a different one.
		mData = SubmitDbManager.getInstance(SeniorVisitFormBgSubmitService.this).queryFirstInfo();
		if(mData != null) {// 还有数据需要上传
			// 删除不存在的上传数据
			String sourcePath = mData.getDataPath();
			// A record whose file is gone is dropped, and the method recurses straight to the next
			// row without starting a thread.
			if(!new File(sourcePath).exists()) {// 此时上传文件不存在，删除数据库记录
				UploadLogger.log("上传的文件" + sourcePath + "不存在，删除数据库记录，开始下一条");
				SubmitDbManager.getInstance(SeniorVisitFormBgSubmitService.this).deleteInfosByDataPath(mData.getDataPath());
				
				uploadNext();
				return;
			}
			FormBgSubmitThread mSubmitThread = new FormBgSubmitThread(SeniorVisitFormBgSubmitService.this);

			mSubmitThread.start();
		} else {// 没有数据需要上传了
			UploadLogger.log("没有数据需要上传,主动关闭上传服务");
			
			// The submitdata folder is removed only once the queue is empty.
			deleteFormFolder();
			
			// 主动停止上传服务
			SeniorVisitFormBgSubmitService.this.stopSelf();
		}
	}

	// 上传表单数据
	final void sendFormData() throws Exception {
		// Needs mData to be set by uploadNext; the file content is read as a single flat JSON
		// object.
		String fileStr = FileUtil.readTextFile(mData.getDataPath(), this);
		
		UploadLogger.log("data=" + fileStr);
		
		HashMap<String, String> dataMap = new HashMap<String, String>();
		// Each top-level key becomes one form field, with its value turned into a string by
		// getString; if parsing fails part-way, the fields read so far are still posted.
		try {
			JSONObject obj = new JSONObject(fileStr);
			Iterator<String> iterator = obj.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				String value = obj.getString(key);
				dataMap.put(key, value);
			}
		} catch(Exception e) {
			UploadLogger.log("exception=" + e.getMessage());
			e.printStackTrace();
		}
		
		String token = LoginConfig.getInstance().getToken(this);
		
		try {
			// This local variable shadows the field, so the base URL is read through
			// this.serverUrl.
			String serverUrl = "";
			// A remark of "1" selects the user-defined form endpoint; any other remark, including
			// null, selects the visit endpoint.
			if("1".equals(mData.getRemark())){// 域用户自定义表单
				serverUrl = this.serverUrl + "/app/user_defined/client/v1/saveData.action";
			} else {// 高拜访表单
				serverUrl = this.serverUrl + "/app/customer_visit/client/v1/saveVisit.action";
			}
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/x-www-form-urlencoded");
			headers.put("auth-code", token);

			String result = HttpUtils.postFormWithCookie(serverUrl, headers, dataMap);

			UploadLogger.log("数据上传返回=" + result);
			
			String code = "";
			try {
				JSONObject jsonResp = new JSONObject(result);
				if (jsonResp.has("code")) {
					code = jsonResp.getString("code");
				}
				// Only code "1" counts as success; a refusal keeps the row and its file.
				if("1".equals(code)) {// 返回数据正确，进行下一条上传
					
					// The record is deleted before uploadNext runs, so queryFirstInfo does not
					// return the same record again.
					deleteUploadedRecord();
					
					uploadNext();
				} else {// 返回数据错误，关闭上传服务
					UploadLogger.log("数据上传返回数据code错误:" + code + ",主动关闭上传服务");
					SeniorVisitFormBgSubmitService.this.stopSelf();
				}
			} catch(Exception e) {
				UploadLogger.log("数据上传返回数据解析异常,主动关闭上传服务");
				SeniorVisitFormBgSubmitService.this.stopSelf();
			}
		} catch (SocketTimeoutException e) {
			UploadLogger.log("数据上传通信超时,主动关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
		} catch (UnknownHostException e) {
			UploadLogger.log("数据上传通信域名错误,主动关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
		} catch (IOException e) {
			UploadLogger.log("数据上传通信IO错误,主动关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
		} catch(Exception e) {
			UploadLogger.log("数据上传通信异常,主动关闭上传服务");
			SeniorVisitFormBgSubmitService.this.stopSelf();
		}
	}
	
	// 删除已上传的数据库记录与数据文件
	private void deleteUploadedRecord() {
		String sourcePath = mData.getDataPath();
		UploadLogger.log(sourcePath + "已上传成功，删除数据库记录，开始下一条");
		File dataFile = new File(sourcePath);
		if(dataFile.exists()) {
			// The file is removed first and the row afterwards; a file that no longer exists is
			// skipped.
			dataFile.delete();
		}
		
		SubmitDbManager.getInstance(SeniorVisitFormBgSubmitService.this).deleteInfosByDataPath(sourcePath);
	}
		
	// 删除表单文件
	private void deleteFormFolder() {
		String filePath = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
				+ System.getProperty("file.separator") + AppConfig.projectName + "/data/customform/submitdata/";
		
		UploadLogger.log("删除表单文件夹" + filePath);
		
		FileUtil.deleteRecursive(new File(filePath));
	}
	
	// 清理过期的数据缓存文件
	private void clearExpiredCache() {
		String path = ExmobiApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
				+ System.getProperty("file.separator") + AppConfig.projectName + "/data/customform/submitcache/";
		File newPath = new File(path);
		// Files last modified before this cutoff are deleted; newer ones are kept.
		long timeOneMinuAgo = StringUtils.getCacheCutoffTime();

		if (newPath.exists()) {
			File[] files = newPath.listFiles();
			// listFiles can return null, which ends the loop at once; only direct entries of the
			// folder are examined.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].lastModified() < timeOneMinuAgo) {
					files[i].delete();
				}
			}
		}
	}

	// 显示状态栏通知
	final void showUploadNotification() {
		// 获取NotificationManager对象
		NotificationManager nManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置通知提示文字
		String ticker = getString(R.string.form_upload);

		// 设置通知时间
		long when = System.currentTimeMillis();
		Notification n = new Notification(R.drawable.xpush_logo, ticker, when);

		Context context = getApplicationContext();
		String contentText = getString(R.string.form_upload);
		String contentTitle = getString(R.string.form_uploading);
		// The launch intent for this package opens the app when the notification is tapped; an
		// empty Intent is the fallback if none exists.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent == null) {
			intent = new Intent();
		}
		// 点击通知进入应用
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 设置PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Below API 16, setLatestEventInfo is called through reflection; a failure only prints a
		// stack trace, and the notification is still posted without that text.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			@SuppressWarnings("rawtypes")
			Class clazz = n.getClass();
			try {
				clazz.getDeclaredMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class,
						PendingIntent.class).invoke(n, context, contentTitle, contentText, contentIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// From API 16 on, the Builder result replaces the notification constructed above.
			n = new Notification.Builder(context).setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText)
					.setContentIntent(contentIntent).setSmallIcon(R.drawable.xpush_logo).setWhen(System.currentTimeMillis()).build();
		}
		// Posting under the same id replaces an existing upload notification instead of adding a
		// second one.
		nManger.notify(R.drawable.exmobi, n);
	}
}
