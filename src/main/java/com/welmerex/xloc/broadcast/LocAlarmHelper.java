package com.welmerex.xloc.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.db.LocationStore;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.request.UpdateLocationStatusRequest;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 位置上报的闹钟与工作时间判断
 * 
 * 闹钟发送广播 包名+com.welmerex.xloc.location，由 LocTaskReceiver 接收后启动 LocalService。
 */
public class LocAlarmHelper {
	
	/** 在工作时间内 */
	public static final int STATE_WORKING = 0;
	/** 非工作日(周过滤、节假日)或任务未开始 */
	public static final int STATE_OFF_DAY = -1;
	/** 工作日但不在工作时间段内 */
	public static final int STATE_OFF_TIME = -2;
	
	/**
	 * 闹钟的广播
	 */
	private static PendingIntent alarmIntent(Context context) {
		// 广播由 LocTaskReceiver 接收(清单中的 action 为 包名+com.welmerex.xloc.location)
		Intent intent = new Intent(context.getApplicationInfo().packageName + "com.welmerex.xloc.location");
		intent.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * 设置重复闹钟
	 * 
	 * @param delayMillis 首次执行的延时(毫秒)
	 * @param intervalMs 周期(毫秒)
	 */
	public static void setRepeatingAlarm(long delayMillis, int intervalMs, Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
				intervalMs, alarmIntent(context));
		XlocLogger.writeLog("闹钟:延时" + delayMillis + ",周期" + intervalMs);
	}
	
	/**
	 * 取消原闹钟，从现在起按周期重新设置
	 */
	public static void setNewAlarmTask(int intervalMs, Context context) {
		cancelAlarmTask(context);
		setRepeatingAlarm(intervalMs, intervalMs, context);
	}
	
	public static void cancelAlarmTask(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(alarmIntent(context));
		}
	}
	
	/**
	 * 距离下一个时间段开始的毫秒数
	 * 
	 * @param timeFilter HHmmHHmm，取前4位为开始时间，例如 08001730 为 08:00
	 */
	public static long getDelayMillis(String timeFilter) {
		Calendar now = Calendar.getInstance();
		Calendar start = (Calendar) now.clone();
		int hhmm = parseHHmm(timeFilter, 0);
		start.set(Calendar.HOUR_OF_DAY, hhmm / 100);
		start.set(Calendar.MINUTE, hhmm % 100);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		if (!start.after(now)) {
			start.add(Calendar.DAY_OF_MONTH, 1);
		}
		return start.getTimeInMillis() - now.getTimeInMillis();
	}
	
	/**
	 * 位置任务的工作时间状态
	 * 
	 * @param weekFilter 7位，周一到周日，1为工作日
	 * @param timeFilter HHmmHHmm
	 * @param startDate 任务开始日期 yyyy-MM-dd
	 * @param workDayList 调休上班日
	 * @param holidayList 节假日
	 * @return 0 工作时间内，-1 非工作日，-2 工作日的工作时间外
	 */
	public static int getWorkTimeState(String weekFilter, String timeFilter, String startDate,
			ArrayList<String> workDayList, ArrayList<String> holidayList) {
		Date now = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		if (!TextUtils.isEmpty(startDate) && today.compareTo(startDate) < 0) {
			return STATE_OFF_DAY;
		}
		if (!isWorkDay(weekFilter, workDayList, holidayList, now)) {
			return STATE_OFF_DAY;
		}
		int start = parseHHmm(timeFilter, 0);
		int end = timeFilter != null && timeFilter.length() >= 8 ? parseHHmm(timeFilter.substring(4), 2400) : 2400;
		return inTime(nowHHmm(now), start, end) ? STATE_WORKING : STATE_OFF_TIME;
	}
	
	/**
	 * 考勤工作时间状态：上班时间段内、午休时间段外为工作时间
	 * 
	 * @param workDays 7位，周一到周日，1为工作日
	 * @param startTime 上班时间 HHmm
	 * @param endTime 下班时间 HHmm
	 * @param offStartTime 休息开始 HHmm，可为空
	 * @param offEndTime 休息结束 HHmm，可为空
	 * @return 0 工作时间内，-1 非工作日，-2 工作日的工作时间外
	 */
	public static int getWorkTimeState(String workDays, String startTime, String endTime,
			String offStartTime, String offEndTime) {
		Date now = new Date();
		if (!isWorkDay(workDays, null, null, now)) {
			return STATE_OFF_DAY;
		}
		int hhmm = nowHHmm(now);
		if (!inTime(hhmm, parseHHmm(startTime, 0), parseHHmm(endTime, 2400))) {
			return STATE_OFF_TIME;
		}
		if (!TextUtils.isEmpty(offStartTime) && !TextUtils.isEmpty(offEndTime)
				&& inTime(hhmm, parseHHmm(offStartTime, 0), parseHHmm(offEndTime, 0))) {
			return STATE_OFF_TIME;
		}
		return STATE_WORKING;
	}
	
	static boolean isWorkDay(String weekFilter, ArrayList<String> workDayList,
			ArrayList<String> holidayList, Date date) {
		String ymd = new SimpleDateFormat("yyyyMMdd").format(date);
		if (containsDay(holidayList, ymd)) {
			return false;
		}
		if (containsDay(workDayList, ymd)) {
			return true;
		}
		if (weekFilter == null || weekFilter.length() < 7) {
			return true;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar: 周日为1，换算为周一为0
		int index = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		return weekFilter.charAt(index) == '1';
	}
	
	/**
	 * 日期列表中是否有当天，列表项可为 yyyy-MM-dd、yyyyMMdd 或 MMdd
	 */
	private static boolean containsDay(ArrayList<String> days, String ymd) {
		if (days == null) {
			return false;
		}
		for (String day : days) {
			String d = day == null ? "" : day.replace("-", "").trim();
			if (d.length() >= 4 && ymd.endsWith(d)) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean inTime(int hhmm, int start, int end) {
		return hhmm >= start && hhmm < end;
	}
	
	private static int nowHHmm(Date date) {
		return Integer.parseInt(new SimpleDateFormat("HHmm").format(date));
	}
	
	private static int parseHHmm(String text, int def) {
		if (text == null) {
			return def;
		}
		String t = text.replace(":", "");
		if (t.length() < 4) {
			return def;
		}
		try {
			return Integer.parseInt(t.substring(0, 4));
		} catch (NumberFormatException e) {
			return def;
		}
	}
	
	/**
	 * 当天是否第一次检测，是则记下当天
	 */
	public static boolean checkDayChanged(Context context) {
		return checkChanged(context, ConfigManager.sendE005DateKey, "yyyyMMdd");
	}
	
	/**
	 * 位置状态检测：上次检测(ConfigManager.checkLocStatusKey，yyyyMMdd)不在本月时需要再检测
	 */
	public static boolean checkMonthChanged(Context context) {
		String last = readText(context, ConfigManager.checkLocStatusKey);
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		return last == null || !last.startsWith(month);
	}
	
	private static boolean checkChanged(Context context, String key, String pattern) {
		String current = new SimpleDateFormat(pattern).format(new Date());
		String last = readText(context, key);
		if (current.equals(last)) {
			return false;
		}
		ConfigManager.saveString(context, current, key);
		return true;
	}
	
	private static String readText(Context context, String key) {
		long value = ConfigManager.readLong(context, key);
		return value == 0 ? null : String.valueOf(value);
	}
	
	/**
	 * 定位失败时只保存基站信息
	 */
	public static void saveCellInfo(Context context, int taskId) {
		LocationRecord lr = new LocationRecord();
		lr.taskId = String.valueOf(taskId);
		lr.longitude = "";
		lr.latitude = "";
		lr.accuracy = "";
		lr.valid = "0";
		lr.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		lr.startupTime = String.valueOf(FileUtil.getUptime());
		LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lr.gpsOpen = locMgr != null && locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
		lr.netOpen = "1";
		lr.locType = "9";
		CellInfo cInfo = CellLocator.getInstance().getCellInfo(context);
		if (cInfo == null) {
			lr.cellId = "";
			lr.bssid = "";
		} else {
			lr.cellId = String.valueOf(cInfo.cellId);
			lr.radioType = cInfo.radioType;
			lr.bssid = cInfo.countryCode + "$" + cInfo.networkCode + "$" + cInfo.areaCode + "$"
					+ cInfo.signalStrength + "$" + cInfo.accuracy + "$";
		}
		if (!LocationStore.getInstance(context).insertRecord(lr, "CellID")) {
			XlocLogger.writeLog("定位:基站信息保存失败");
		}
	}
	
	/**
	 * 上报轨迹上传开关，应答(what=2，ResultCodeResponse)发给 handler
	 * 
	 * @param enabled true 开启位置上报
	 */
	public static void uploadLocationSetting(boolean enabled, Handler handler) {
		Context context = ExmobiApp.getInstance().getApplicationContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", enabled ? "1" : "0");
		UpdateLocationStatusRequest request = new UpdateLocationStatusRequest(
				LoginConfig.getInstance().getToken(context), params);
		new RequestThread(handler, request).start();
	}
}
