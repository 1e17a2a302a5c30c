package com.welmerex.xloc.broadcast;

import android.content.Context;
import android.content.Intent;

import com.welmerex.xloc.config.AppLocConfig;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.welmerex.xloc.location.XlocLogger;

/**
 * 行为触发定位
 * 
 * 打开菜单(from+来源)、切到前台(B2F)、切到后台(F2B)和退出(CLOSE)时，在有位置任务且处于
 * 工作时间内时，以立即定位模式唤起位置上报服务，补报一次当前位置。
 */
public class LocationTracker {
	
	/** 后台切到前台 */
	public static final String B2F_TAG = "B2F";
	/** 前台切到后台 */
	public static final String F2B_TAG = "F2B";
	/** 退出应用 */
	public static final String CLOSE_TAG = "CLOSE";
	
	/**
	 * 两次行为定位的最小间隔，1分钟内的重复触发(如连续点菜单)只定位一次
	 */
	static final long MIN_INTERVAL_MS = 60 * 1000;
	
	private final Context context;
	
	public LocationTracker(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
	
	/**
	 * 触发一次定位
	 * 
	 * @param tag 触发来源
	 * @return 是否唤起了位置服务
	 */
	public boolean startTracking(String tag) {
		try {
			ConfigManager.getInstance().init(context);
			LocConfig config = ConfigManager.getConfig();
			if (config == null || config.appConfig == null || config.appConfig.startDate.length() == 0) {
				return false;
			}
			AppLocConfig app = config.appConfig;
			if (LocAlarmHelper.getWorkTimeState(app.weekFilter, app.timeFilter, app.startDate,
					app.workDayList, app.holidayList) < 0) {
				return false;
			}
			long now = System.currentTimeMillis();
			long last = ConfigManager.readLong(context, ConfigManager.fromExeTimeKey);
			if (last > 0 && now >= last && now - last < MIN_INTERVAL_MS) {
				return false;
			}
			ConfigManager.saveLong(context, now, ConfigManager.fromExeTimeKey);
			XlocLogger.writeLog("行为定位:" + tag);
			// 立即定位模式：LocalService 不按周期判断，定位后即上传
			ConfigManager.saveTaskModify(context, ConfigManager.enabledFlag);
			// 由 LocTaskReceiver 接收后启动服务(同闹钟和服务重启所用的广播)
			Intent intent = new Intent(context.getApplicationInfo().packageName + "com.welmerex.xloc.location");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			return true;
		} catch (Exception e) {
			XlocLogger.writeLog("行为定位异常:" + tag + "," + e.getMessage());
			return false;
		}
	}
}
