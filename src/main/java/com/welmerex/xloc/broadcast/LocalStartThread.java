package com.welmerex.xloc.broadcast;

import android.os.Handler;
import android.os.Looper;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.welmerex.xloc.db.LocationStore;
import com.welmerex.xloc.location.LocationFetcher;
import com.welmerex.xloc.location.XlocLogger;

/**
 * 开始一次定位：在线程中准备本地数据库，再在主线程启动定位(定位结果回调在主线程)
 */
class LocalStartThread extends Thread {
	final LocalService service;

	LocalStartThread(LocalService localService) {
		service = localService;
	}

	@Override
	public void run() {
		try {
			LocationStore.getInstance(service).ensureColumns();
		} catch (Exception e) {
			XlocLogger.writeLog("定位:数据库准备异常:" + e.getMessage());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LocConfig config = ConfigManager.getConfig();
				if (config == null) {
					service.stoppedByUser = true;
					service.stopSelf();
					return;
				}
				XlocLogger.writeLog("定位:开始,类型" + service.configPath);
				service.locator = new LocationFetcher(service, StringUtils.parseIntOrDefault(config.taskId, 0));
				service.locator.setCallback(service.new TaskCancelListener());
				service.locator.startLocating(service.configPath);
			}
		});
	}
}
