package com.welmerex.xloc.broadcast;

import android.content.Intent;

import com.welmerex.xloc.location.XlocLogger;

/**
 * 常驻服务的心跳：每 aliveTimeout 发一次位置服务启动广播(LocTaskReceiver 判断是否需要定位)，
 * 每 aliveInterval 重新排一次
 */
class AliveSendTask implements Runnable {
	final AliveService service;

	AliveSendTask(AliveService aliveService) {
		service = aliveService;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		if (now - service.lastAliveTime >= service.aliveTimeout) {
			service.lastAliveTime = now;
			try {
				Intent intent = new Intent(service.getApplicationInfo().packageName + "com.welmerex.xloc.location");
				intent.setPackage(service.getPackageName());
				service.sendBroadcast(intent);
			} catch (Exception e) {
				XlocLogger.writeLog("常驻服务广播异常:" + e.getMessage());
			}
		}
		service.scheduleAlive(service.aliveInterval);
	}
}
