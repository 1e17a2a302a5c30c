package com.welmerex.xloc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.welmerex.xloc.location.XlocLogger;

/**
 * 电池状态接收器，记下服务启动时的电量(百分比)
 */
class BatteryStateReceiver extends BroadcastReceiver {
	final LocalService service;

	BatteryStateReceiver(LocalService localService) {
		service = localService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// 只记录第一次收到的电量
		if (service.state == -1 && level >= 0 && scale > 0) {
			service.state = level * 100 / scale;
			XlocLogger.writeLog("电量:" + service.state);
		}
	}
}
