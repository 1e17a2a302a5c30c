package com.welmerex.xloc.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welmerex.xloc.location.XlocLogger;

/**
 * 守护服务(Android 8.0 以下)：看门狗进程不在时启动它
 */
public class WDService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!WatchdogLauncher.querying && !WatchdogLauncher.isProcessRunning("libwd.so")) {
					XlocLogger.writeLog("守护:启动看门狗");
					WatchdogLauncher.startWatchdog();
				}
			}
		}).start();
		return START_STICKY;
	}
}
