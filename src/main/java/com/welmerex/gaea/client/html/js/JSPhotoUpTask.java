/*
 * Queues local files for upload and stores upload settings, taking the current Activity from
 * AppContext on every call. Each queued file becomes an UploadFileInfo holding its name, absolute
 * path, size, the time it was queued, and the caller's summary, and is added to the shared
 * UploadQueue. UpLoadService is then started with a RUN intent. The 3G flag and server URL are
 * written to the UploadConfig instance and saved right away, and the url getter reads that same
 * instance.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.gaea.client.base.AppContext;
import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.model.UploadConfig;
import com.welmerex.upload.model.UploadFileInfo;
import com.welmerex.upload.store.UploadQueue;
import com.welmerex.upload.util.UploadLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JSPhotoUpTask extends JSCtrlValue {

	private static final long serialVersionUID = 112319434315L;

	@Override
	public String getClassName() {
		return "PhotoUpTask";
	}

	/**
	 * No state is kept. Every method works only through the shared queue and config.
	 */
	public void jsConstructor() {

	}

	public void jsFunction_addOneData(String path, String summary) {

		Activity activity = AppContext.getActivity();

		String path_real = path;

		File file = new File(path_real);

		UploadLog.log("addOneData：path=" + path);

		// A missing path or a directory is skipped silently, and then the service is not started
		// either.
		if (file.exists() && !file.isDirectory()) {

			UploadFileInfo info = new UploadFileInfo();

			// The timestamp records when the file was queued, not its modification time, to
			// millisecond precision.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			Calendar calendar = Calendar.getInstance();

			info.name = file.getName();
			info.path = file.getAbsolutePath();
			info.size = file.length();
			info.date = df.format(calendar.getTime());
			info.extra = summary;

			UploadLog.log("addOneData：filename=" + info.name);

			UploadQueue queue = UploadQueue.getInstance(activity);
			queue.add(info);

			Intent intent = new Intent("android.intent.action.RUN");
			intent.setClass(activity, UpLoadService.class);
			activity.startService(intent);
		}
	}

	public void jsFunction_addAllData(String dir, String summary) {

		Activity activity = AppContext.getActivity();

		String dir_real = dir;

		File file = new File(dir_real);

		File[] files = file.listFiles();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

		UploadLog.log("addAllData：dir=" + dir);

		// listFiles returns null when dir does not exist or is not a directory. Nothing is queued
		// in that case, and the service is not started.
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {

			// Only direct children that are not directories are queued. Subfolders are not walked.
			if (!files[i].isDirectory()) {

				UploadFileInfo info = new UploadFileInfo();
				Calendar calendar = Calendar.getInstance();

				info.name = files[i].getName();
				info.path = files[i].getAbsolutePath();
				info.size = files[i].length();
				info.date = df.format(calendar.getTime());
				info.extra = summary;

				UploadLog.log("addAllData：filename=" + info.name);

				UploadQueue queue = UploadQueue.getInstance(activity);
				queue.add(info);
			}
		}

		// Runs once after the loop, so an existing folder with no files still starts the service.
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(activity, UpLoadService.class);
		activity.startService(intent);
	}

	public void jsFunction_isUse3G(boolean isUse) {

		UploadLog.log("设置是否使用3G或wifi网络：" + isUse);

		Activity activity = AppContext.getActivity();

		UploadConfig config = UploadConfig.getInstance(activity);
		// Written to the shared config instance and saved immediately, so jsGet_url and later
		// calls see the same instance.
		config.use3G = isUse;
		config.save(activity);
	}

	public void jsSet_url(String url) {

		UploadLog.log("设置上传服务器地址：" + url);

		Activity activity = AppContext.getActivity();

		UploadConfig config = UploadConfig.getInstance(activity);
		config.serverUrl = url;
		config.save(activity);
	}

	public String jsGet_url() {
		return UploadConfig.getInstance(AppContext.getActivity()).serverUrl;
	}

}
