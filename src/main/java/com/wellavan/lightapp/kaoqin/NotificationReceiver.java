/*
 * Schedules attendance, schedule-plan, daily-report and punctual-punch reminders through
 * AlarmManager and shows them as notifications when they fire. On boot or screen unlock, onReceive
 * calls scheduleAllAlarms. That method runs loadSettings to fill the four settings fields, then
 * registers RTC_WAKEUP alarms for each enabled reminder kind. Each alarm broadcasts back to this
 * same receiver under a package-prefixed action, and onReceive routes it by that action to a
 * handler. The attendance and schedule handlers first test menu authorization in a local JSON
 * file, then post a notification only when the stored record shows no punch yet; punctual
 * reminders post only while their row exists and is enabled. Tapping a notification opens the
 * target screen directly if a LoginMainActivity is alive, and otherwise goes through the splash
 * screen with a flag extra.
 */
package com.wellavan.lightapp.kaoqin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.base.db.scheduletx.ScheduleTXManager;
import com.wellavan.base.db.zydk.Reminder;
import com.wellavan.base.db.zydk.ReminderDao;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.LoginSplashActivity;
import com.wellavan.base.login.model.DailyReminderSettings;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
	/**
	 * Looked up lazily by each handler before it posts. The show helpers assume it is already set,
	 * so they must only be called after that lookup.
	 */
	private NotificationManager notificationManager = null;
	
	/**
	 * Each reminder kind has its own fixed notification id, so a new notification of one kind
	 * replaces the earlier one of that kind, while notifications of different kinds can be shown
	 * together.
	 */
	private int lastMinCountNotifyId = 1001; //签到前剩余分钟提醒通知id
	private int signOutNotifyId = 1002; //通知下班通知id
	private int dailyNotifyId = 1003; //日报提醒id
	private int zydkNotifyId = 1004; //准点打卡通知id
	/**
	 * Filled by loadSettings and read by hasCheckonAlarms and scheduleCheckonAlarms; it stays null
	 * until loadSettings runs.
	 */
	private DailyReminderSettings kaoqinAlarmConfig;
	/**
	 * All punctual-punch reminder rows, loaded by loadSettings. The alarm for each row carries the
	 * row's create time so the handler can look the row up again when it fires.
	 */
	private List<Reminder> zydkRecords;
	/**
	 * Request codes for the content PendingIntents of the notifications, one per kind, so the
	 * launch intents of different kinds stay separate PendingIntents.
	 */
	private int lastMinCountRequestCode = 2001; //签到前剩余分钟提醒通知的requestcode
	private int signOutRequestCode = 2002; //通知下班通知id的requestcode
	private int dailyRequestCode = 2003; //日报提醒id的requestcode
	private int zydkRequestCode = 2004; //准点打卡通知id的requestcode
	
	/**
	 * Attendance reminder settings. Besides gating the attendance alarms, it supplies the minute
	 * offsets for the schedule-plan alarms and the menu id and sound/vibrate flags for the
	 * notifications.
	 */
	private TiXingSettings kaoqinSettings;
	/**
	 * Schedule-plan reminder settings; they gate the schedule check-in and check-out alarms.
	 */
	private KaoQinRemindSettings scheduleSettings;
	
	/**
	 * Shared by showSignOutNotification, showLastMinCountNotification and handleZydkAlarm. Each of
	 * them overwrites both fields before building its notification, so no state carries over
	 * between calls.
	 */
	private Intent lastIntent;
	private PendingIntent lastPendingIntent;
	
	/**
	 * Returns true when the authorized-menu JSON contains the code as a plain substring; the JSON
	 * is not parsed. When readText returns null the answer is false, and the attendance handlers
	 * then clear their settings instead of notifying.
	 */
	public static boolean isKqtxAuthorized(Context context){
		
		String content = FileUtil.readText("data/sys/client_auth_menus.json", context);
		
		if (content == null){
			return false;
		}
		
		String authCode = "6014697364812946406";
		return content.contains(authCode);
	}
	
	/**
	 * Same substring test with the punctual-punch code. handleZydkAlarm deletes every reminder row
	 * when this returns false.
	 */
	public static boolean isZydkAuthorized(Context context){
		
		String content = FileUtil.readText("data/sys/client_auth_menus.json", context);
		
		if (content == null){
			return false;
		}
		
		String zydkAuthCode = "9154541745586703286";//准点打卡
		return content.contains(zydkAuthCode);
	}
	
	/**
	 * Same substring test against the same file, with another code.
	 */
	public static boolean isPlanAuthorized(Context context){
		
		String content = FileUtil.readText("data/sys/client_auth_menus.json", context);
		
		if (content == null){
			return false;
		}
		
		String authCode = "6236314140056018231";
		return content.contains(authCode);
	}
	
	/**
	 * Same substring test. A false result makes the schedule-plan handlers clear
	 * KaoQinRemindSettings.
	 */
	public static boolean isScheduleAuthorized(Context context){
		
		String content = FileUtil.readText("data/sys/client_auth_menus.json", context);
		
		if (content == null){
			return false;
		}
		
		String authCode = "7361624903301668276";//日程计划授权验证码
		return content.contains(authCode);
	}
	
	/**
	 * 日报提醒时间的AlarmManager
	 * @param context
	 */
	private void scheduleCheckonAlarms(Context context) {
		// Missing or disabled daily settings schedule nothing. This depends on loadSettings having
		// run first, which scheduleAllAlarms guarantees.
		if (kaoqinAlarmConfig == null || kaoqinAlarmConfig.enabled == false) {
			return;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, NotificationReceiver.class);
		// The action is the package name with a fixed suffix appended. onReceive rebuilds the same
		// string to recognize this broadcast.
		intent.setAction(context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.daily.checkon");
		// Entries below zero are skipped, so a slot holding -1 registers no alarm.
		long[] times = kaoqinAlarmConfig.getNextReminderTime();
		for (int i = 0; i < times.length; i++) {
			if (times[i] >= 0) {
				// The loop index is the request code. The intent is identical for every slot, so
				// the index is what keeps the slots apart as separate PendingIntents. With
				// FLAG_UPDATE_CURRENT, rescheduling the same index replaces the earlier alarm
				// instead of adding another.
				PendingIntent pi = PendingIntent.getBroadcast(context, i
						, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, times[i], pi);
			}
		}
	}
	
	/**
	 * 准点打卡时间提醒时
	 * @param context
	 */
	private void scheduleZydkAlarms(Context context) {
		// No reminder rows means nothing to schedule.
		if (zydkRecords == null || zydkRecords.size() == 0) {
			return;
		}
		for(int i = 0; i < zydkRecords.size(); i++){
			Reminder r = zydkRecords.get(i);
			String weekPattern = r.getWeekPattern();
			
			// Patterns that are not exactly seven characters are skipped; this also keeps the
			// charAt calls below within range.
			if(TextUtils.isEmpty(weekPattern) || weekPattern.length() != 7){
				continue;
			}
			
			Calendar calendar = Calendar.getInstance();
			// In the check below, only the clause for today's weekday can be false. Example:
			// pattern "1111100" on a Saturday (DAY_OF_WEEK 7) reads charAt(5), finds '0', and
			// skips the reminder; Monday to Friday pass.
			int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
			
//			Calendar的SUNDAY为1 , MONDAY为2 ,TUESDAY为3 ...SATURDAY为7
			// 字符{1111111}，语义{周一、周二、周三、周四、周五、周六、周日}
			if((currentWeek != Calendar.MONDAY || weekPattern.charAt(0) == '1')
					&& (currentWeek != Calendar.TUESDAY || weekPattern.charAt(1) == '1')
					&& (currentWeek != Calendar.WEDNESDAY || weekPattern.charAt(2) == '1')
					&& (currentWeek != Calendar.THURSDAY || weekPattern.charAt(3) == '1')
					&& (currentWeek != Calendar.FRIDAY || weekPattern.charAt(4) == '1')
					&& (currentWeek != Calendar.SATURDAY || weekPattern.charAt(5) == '1')
					&& (currentWeek != Calendar.SUNDAY || weekPattern.charAt(6) == '1')){
				// The reminder's time is joined to today's date, so each pass schedules only
				// today's occurrence.
				Date nowDate = calendar.getTime();
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
				String nowDateStr = df1.format(nowDate);
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				 long now = calendar.getTimeInMillis();
				 // A row without a time is skipped.
				 String zydkTimeStr = r.getTime();
				 if(zydkTimeStr == null || zydkTimeStr.length() <= 0){
					 continue;
				 }
				 
				 // A time of "09:00" gives today's date, a space and "09:00". df2 parses that as
				 // today at 9:00 in the local time zone.
				 String scheduleTime = nowDateStr + " " + zydkTimeStr;
				 
				try {
					Date scheduleDate = df2.parse(scheduleTime);
					Calendar scheduleCalendar = Calendar.getInstance();  
					scheduleCalendar.setTime(scheduleDate);
					long scheduleTimeMinute = scheduleCalendar.getTimeInMillis();
					// Times already past are not set. At 09:05, a 09:00 reminder is skipped until
					// a later pass on another day, such as the next boot or unlock. Because now
					// carries seconds, 09:00:30 also counts as past for 09:00.
					if(now <= scheduleTimeMinute){
						AlarmManager am = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);

						Intent intent = new Intent(context, NotificationReceiver.class);
						intent.setAction(context.getApplicationInfo().packageName
								+ "com.waiqin.lightapp.kaoqin.zydkcheckon");
						// The create time identifies the row. handleZydkAlarm looks the row up
						// again by this value, so the enabled, sound and vibrate flags in force
						// when the alarm fires are the ones that apply.
						intent.putExtra("createtime", r.getCreateTime());
						// Request code i can coincide with the daily alarms' codes. The actions
						// differ, so the PendingIntents stay distinct.
						PendingIntent pi = PendingIntent.getBroadcast(context, i
								, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						am.set(AlarmManager.RTC_WAKEUP, scheduleTimeMinute, pi);
					}
				} catch (ParseException e) {
					// A time that does not parse as HH:mm skips only this reminder; the loop goes
					// on to the next row.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Posts the sign-out reminder. Needs notificationManager and kaoqinSettings to be set;
	 * handleCheckout and handleScheduleCheckout set both before calling.
	 */
	private void showSignOutNotification(Context context) {
        String tickerText = context.getString(R.string.kaoqin_sign_out_time) + "!";
        
        // The launch target depends on whether any LoginMainActivity is in the app's activity
        // list. If one is, the attendance screen opens directly. If not, the splash screen starts
        // like a launcher tap, and the startkaoqin extra asks it to continue to attendance.
        boolean isLoginMainAty = false;
		if(ExmobiApp.activities != null){
			for(int i=0; i<ExmobiApp.activities.size(); i++){
				if(ExmobiApp.activities.get(i) instanceof LoginMainActivity){
					isLoginMainAty = true;
					break;
				}
			}
		}
		if(isLoginMainAty){
			lastIntent = new Intent(context, NewKaoQinActy.class);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			lastIntent.putExtra("menuid",  kaoqinSettings.menuId);
		}else{
			lastIntent = new Intent(Intent.ACTION_MAIN);
			lastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			lastIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			lastIntent.putExtra("startkaoqin", true);//启动考勤界面
			lastIntent.putExtra("menuid",  kaoqinSettings.menuId);
			lastIntent.setClass(context.getApplicationContext(), LoginSplashActivity.class);
		}
		// With flags 0, an existing PendingIntent with the same request code and an equal intent
		// is returned as it is; extras such as menuid are not part of that equality.
		lastPendingIntent = PendingIntent.getActivity(context,
	    		signOutRequestCode, lastIntent, 0);
        
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.xpush_logo);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.xpush_logo));
		builder.setTicker(tickerText);
		builder.setContentTitle(context.getString(R.string.label_kaoqin_38));
		builder.setContentText(tickerText);
		builder.setContentIntent(lastPendingIntent);
		
        // Sound comes from a resource inside this package and plays only if enabled in
        // kaoqinSettings. Lights are always on, and the notification removes itself when tapped.
        Notification notification = builder.getNotification();
        if(kaoqinSettings.soundEnabled){
        	notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492865");
        }
        if(kaoqinSettings.vibrateEnabled){
        	notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        //显示通知
        notificationManager.notify(this.signOutNotifyId, notification);
    }
	
    /**
     * Posts the before-check-in reminder. The configured minute count is inserted into the
     * kaoqin_last_min_count format string. It has the same prerequisites and launch logic as
     * showSignOutNotification.
     */
    private void showLastMinCountNotification(Context context) {
        //显示通知到通知栏
    	int minCount = kaoqinSettings.getCheckTypeMinutes();
		String tickerText = String.format(context
				.getString(R.string.kaoqin_last_min_count), minCount);
		
		boolean isLoginMainAty = false;
		if(ExmobiApp.activities != null){
			for(int i=0; i<ExmobiApp.activities.size(); i++){
				if(ExmobiApp.activities.get(i) instanceof LoginMainActivity){
					isLoginMainAty = true;
					break;
				}
			}
		}
		if(isLoginMainAty){
			lastIntent = new Intent(context, NewKaoQinActy.class);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			lastIntent.putExtra("menuid",  kaoqinSettings.menuId);
		}else{
			lastIntent = new Intent(Intent.ACTION_MAIN);
			lastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			lastIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			lastIntent.putExtra("startkaoqin", true);//启动考勤界面
			lastIntent.putExtra("menuid",  kaoqinSettings.menuId);
			lastIntent.setClass(context.getApplicationContext(), LoginSplashActivity.class);
		}
		lastPendingIntent = PendingIntent.getActivity(context,
    			lastMinCountRequestCode, lastIntent, 0);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.xpush_logo);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.xpush_logo));
		builder.setTicker(tickerText);
		builder.setContentTitle(context.getString(R.string.label_kaoqin_36));
		builder.setContentText(tickerText);
		builder.setContentIntent(lastPendingIntent);
		
        Notification notification = builder.getNotification();
        if(kaoqinSettings.soundEnabled){
        	notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131492865");
        }
        if(kaoqinSettings.vibrateEnabled){
        	notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        //显示通知
        notificationManager.notify(this.lastMinCountNotifyId, notification);
    }
    
    /**
     * Registers one alarm per schedule-plan reminder id. Each alarm is set the configured number
     * of minutes before the punch time stored in that id's check-in record.
     */
    private void scheduleScheduleCheckinAlarms(Context context) {
    	this.loadSettings(context);
		if (scheduleSettings == null || scheduleSettings.checkInEnabled == false) {
			return;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.schedule.checkin");
		// Empty ids are skipped, and ids without a matching record get no alarm.
		List<String> reminderIds = scheduleSettings.getCheckInTimes(context);
		for (int i = 0; i < reminderIds.size(); i++) {
			if(TextUtils.isEmpty(reminderIds.get(i))){
				continue;
			}
			// The suffix "1" selects the check-in record for this reminder id and "2" selects the
			// check-out record. The alarm carries the bare id, and the handler adds the suffix
			// when it queries.
			ScheduleTX item = ScheduleTXManager.getInstance(context).queryByTxTimeId(reminderIds.get(i) + "1");
			if (item != null) {
				Date d = KaoqinUtils.parseDate(item.getDakaTime(), "yyyy-MM-dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// A punch time of 08:30:00 with 10 minutes subtracts 600000 ms, giving an alarm at
				// 08:20:00. The minute count comes from kaoqinSettings, not scheduleSettings.
				long time = c.getTimeInMillis() - (kaoqinSettings.getCheckTypeMinutes()*60*1000);
				
				PendingIntent pi = null;
				// The same Intent object is reused for every id. The distinct request code i is
				// what keeps each id's alarm separate.
				intent.putExtra("checkin_time", reminderIds.get(i));
				pi = PendingIntent.getBroadcast(context, i, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			}
		}
	}
	
	/**
	 * Same as the check-in version, but reads each id's check-out record and sets the alarm after
	 * the punch time.
	 */
	private void scheduleScheduleCheckoutAlarms(Context context) {
		this.loadSettings(context);
		if (scheduleSettings == null || scheduleSettings.checkOutEnabled == false) {
			return;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.schedule.checkout");
		List<String> reminderIds = scheduleSettings.getCheckOutTimes(context);
		for (int i = 0; i < reminderIds.size(); i++) {
			if(TextUtils.isEmpty(reminderIds.get(i))){
				continue;
			}
			ScheduleTX item = ScheduleTXManager.getInstance(context).queryByTxTimeId(reminderIds.get(i) + "2");
			if (item != null) {
				Date d = KaoqinUtils.parseDate(item.getDakaTime(), "yyyy-MM-dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// A punch time of 18:00:00 with 15 minutes adds 900000 ms, giving an alarm at
				// 18:15:00.
				long time = c.getTimeInMillis() + (kaoqinSettings.getCheckOutTypeMinutes()*60*1000);
				
				PendingIntent pi = null;
				intent.putExtra("checkout_time", reminderIds.get(i));
				pi = PendingIntent.getBroadcast(context, i, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			}
		}
	}
	
	/**
	 * Attendance check-in alarms. Records come from AttendanceDbManager and are looked up by the
	 * bare id, with no suffix.
	 */
	private void scheduleCheckinAlarms(Context context) {
		this.loadSettings(context);
		if (kaoqinSettings == null || kaoqinSettings.checkInEnabled == false) {
			return;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.checkin");
		List<String> reminderIds = kaoqinSettings.getCheckInReminderIds(context);
		for (int i = 0; i < reminderIds.size(); i++) {
			if(TextUtils.isEmpty(reminderIds.get(i))){
				continue;
			}
			KaoqinItem item = AttendanceDbManager.getInstance(context).queryByTxTime(reminderIds.get(i));
			if (item != null) {
				Date d = KaoqinUtils.parseDate(item.getTxTime(), "yyyy-MM-dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// The alarm fires getCheckTypeMinutes() minutes before the stored reminder time;
				// for example 10 minutes before 09:00:00 is 08:50:00.
				long time = c.getTimeInMillis() - (kaoqinSettings.getCheckTypeMinutes()*60*1000);
				
				PendingIntent pi = null;
				intent.putExtra("checkin_time", reminderIds.get(i));
				pi = PendingIntent.getBroadcast(context, i, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			}
		}
	}
	
	/**
	 * Attendance check-out alarms, set getCheckOutTypeMinutes() minutes after each record's
	 * reminder time.
	 */
	private void scheduleCheckoutAlarms(Context context) {
		this.loadSettings(context);
		if (kaoqinSettings == null || kaoqinSettings.checkOutEnabled == false) {
			return;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.setAction(context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.checkout");
		List<String> reminderIds = kaoqinSettings.getCheckOutReminderIds(context);
		for (int i = 0; i < reminderIds.size(); i++) {
			if(TextUtils.isEmpty(reminderIds.get(i))){
				continue;
			}
			KaoqinItem item = AttendanceDbManager.getInstance(context).queryByTxTime(reminderIds.get(i));
			if (item != null) {
				Date d = KaoqinUtils.parseDate(item.getTxTime(), "yyyy-MM-dd HH:mm:ss");
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// For example, 5 minutes after 17:30:00 gives an alarm at 17:35:00.
				long time = c.getTimeInMillis() + (kaoqinSettings.getCheckOutTypeMinutes()*60*1000);
				
				PendingIntent pi = null;
				intent.putExtra("checkout_time", reminderIds.get(i));
				pi = PendingIntent.getBroadcast(context, i, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, time, pi);
			}
		}
	}
	
	/**
	 * Runs when a punctual-punch alarm fires. Without authorization it deletes every reminder row
	 * and posts nothing. Otherwise it re-reads the row by create time and posts only if the row
	 * still exists and is enabled.
	 */
	public void handleZydkAlarm(Context context, long createtime){
		if(!NotificationReceiver.isZydkAuthorized(context)){
			ReminderDao.getInstance(context).deleteAll();
			return ;
		}
		Reminder r = ReminderDao.getInstance(context).queryById(createtime);
		// A null row covers a reminder deleted after its alarm was set, and also a missing extra,
		// which arrives as -1.
		if(r == null || !r.isEnabled()){
			return;
		}
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
    	String tickerText = context.getString(R.string.kaoqin_zydk_hint);
		 
		boolean isLoginMainAty = false;
		if(ExmobiApp.activities != null){
			for(int i=0; i<ExmobiApp.activities.size(); i++){
				if(ExmobiApp.activities.get(i) instanceof LoginMainActivity){
					isLoginMainAty = true;
					break;
				}
			}
		}
		// Same launch choice as the attendance reminders, but the target is the punctual-punch
		// screen and no menuid extra is added.
		if(isLoginMainAty){
			lastIntent = new Intent(context, NewTGangKaoQinActivity.class);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}else{
			lastIntent = new Intent(Intent.ACTION_MAIN);
			lastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			lastIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			lastIntent.putExtra("startzydk", true);//启动准点打卡界面
			lastIntent.setClass(context.getApplicationContext(), LoginSplashActivity.class);
		}
		lastPendingIntent = PendingIntent.getActivity(context,
	    		zydkRequestCode, lastIntent, 0);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.xpush_logo);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.xpush_logo));
		builder.setTicker(tickerText);
		builder.setContentTitle(context.getString(R.string.kaoqin_zydkremind));
		builder.setContentText(tickerText);
		builder.setContentIntent(lastPendingIntent);
		
        Notification notification = builder.getNotification();
        
        // Unlike the attendance reminders, this one uses the system default sound, switched per
        // reminder row.
        if(r.isSound()){
        	notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if(r.isVibrate()){
        	notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(zydkNotifyId, notification);
	}
	
	/**
	 * Runs when a schedule-plan check-out alarm fires. Without authorization it clears the
	 * schedule settings. Otherwise it shows the sign-out reminder unless the check-out record
	 * already has a punch time.
	 */
	public void handleScheduleCheckout(Context context, String myid){
		if(!NotificationReceiver.isScheduleAuthorized(context)){
			KaoQinRemindSettings settings = new KaoQinRemindSettings();
			settings.clearSettings(context);
			return ;
		}
		// Must run before showing: showSignOutNotification reads kaoqinSettings for the menu id
		// and the sound and vibrate flags.
		this.loadSettings(context);
		ScheduleTX item = ScheduleTXManager.getInstance(context).queryByTxTimeId(myid + "2");
		if (item == null || TextUtils.isEmpty(item.getHasDakaTime())) {//设置了提醒时间但是并没有真正的签到
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			this.showSignOutNotification(context);
		}
	}
	
	/**
	 * True only after loadSettings has set kaoqinSettings and at least one attendance direction is
	 * enabled.
	 */
	public boolean hasAttendanceAlarms(){
		if(kaoqinSettings == null 
				|| (!kaoqinSettings.checkInEnabled && !kaoqinSettings.checkOutEnabled)){
			return false;
		}
		return true;
	}
	
	/**
	 * Runs when an attendance check-out alarm fires. Without authorization it clears
	 * TiXingSettings and returns; otherwise it posts the sign-out reminder when the record has no
	 * punch data.
	 */
	public void handleCheckout(Context context, String myid){
		if(!NotificationReceiver.isKqtxAuthorized(context)){
			TiXingSettings settings = new TiXingSettings();
			settings.clear(context);
			return ;
		}
		this.loadSettings(context);
		KaoqinItem item = AttendanceDbManager.getInstance(context).queryByTxTime(myid);
		if (item == null || TextUtils.isEmpty(item.getTxTimeData())) {//设置了提醒时间但是并没有真正的签到
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			this.showSignOutNotification(context);
		}
	}
	
	/**
	 * True only when schedule settings are loaded and check-in or check-out is enabled.
	 */
	public boolean hasScheduleAlarms(){
		if(scheduleSettings == null 
				|| (!scheduleSettings.checkInEnabled && !scheduleSettings.checkOutEnabled)){
			return false;
		}
		return true;
	}
	
	/**
	 * Runs when a schedule-plan check-in alarm fires. It shows the minutes-left reminder unless
	 * the check-in record already has a punch time.
	 */
	public void handleScheduleCheckin(Context context, String myid){
		if(!NotificationReceiver.isScheduleAuthorized(context)){
			KaoQinRemindSettings settings = new KaoQinRemindSettings();
			settings.clearSettings(context);
			return ;
		}
		this.loadSettings(context);
		ScheduleTX item = ScheduleTXManager.getInstance(context).queryByTxTimeId(myid + "1");
		if (item == null || TextUtils.isEmpty(item.getHasDakaTime())) {//设置了提醒时间但是并没有真正的签到
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			this.showLastMinCountNotification(context);
		}
	}
	
	/**
	 * True only when daily settings are loaded and enabled.
	 */
	public boolean hasCheckonAlarms(){
		if(kaoqinAlarmConfig == null || !kaoqinAlarmConfig.enabled){
			return false;
		}
		return true;
	}
	
	/**
	 * Runs when an attendance check-in alarm fires. A missing record, or one with empty punch
	 * data, produces the minutes-left reminder.
	 */
	public void handleCheckin(Context context, String myid){
		if(!NotificationReceiver.isKqtxAuthorized(context)){
			TiXingSettings settings = new TiXingSettings();
			settings.clear(context);
			return ;
		}
		this.loadSettings(context);
		KaoqinItem item = AttendanceDbManager.getInstance(context).queryByTxTime(myid);
		if (item == null || TextUtils.isEmpty(item.getTxTimeData())) {//设置了提醒时间但是并没有真正的签到
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			this.showLastMinCountNotification(context);
		}
	}
	
	/**
	 * True only when at least one punctual-punch row was loaded.
	 */
	public boolean hasZydkReminders(){
		if(zydkRecords == null || zydkRecords.size() <= 0){
			return false;
		}
		return true;
	}

	/**
	 * Boot and unlock both rebuild every alarm, since AlarmManager alarms do not survive a reboot.
	 * Each other branch handles one alarm that this class scheduled.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		//获取项目名称
		AppConfig.getProjectName(context);
		
		if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {//系统重启

		    this.scheduleAllAlarms(context);
			
		}
		else if (intent.getAction().equalsIgnoreCase("android.intent.action.USER_PRESENT")){//系统解锁
			
		    this.scheduleAllAlarms(context);
		    
		} 
		else if(context != null && (context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.checkin").endsWith(intent.getAction())){//上班签到时间
			// A branch is taken when the received action is a suffix of the package name plus that
			// branch's constant. The alarms built above use exactly that string, so they match
			// their own branch; the longer schedule-plan actions never match the plain attendance
			// branches.
			String myid = intent.getStringExtra("checkin_time");
			handleCheckin(context, myid);
			
		} 
		else if(context != null && (context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.schedule.checkin").endsWith(intent.getAction())){//日程计划上班签到时间
			String myid = intent.getStringExtra("checkin_time");
			handleScheduleCheckin(context, myid);
			
		}
		else if(context != null && (context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.kaoqin.checkout").endsWith(intent.getAction())){//下班签到时间
			String myid = intent.getStringExtra("checkout_time");
			handleCheckout(context, myid);
			
		} 
		else if(context != null && (context.getApplicationInfo().packageName
					+ "com.waiqin.lightapp.kaoqin.schedule.checkout").endsWith(intent.getAction())){//日程计划下班签到时间
			String myid = intent.getStringExtra("checkout_time");
			handleScheduleCheckout(context, myid);
		}
		else if(context != null && (context.getApplicationInfo().packageName
					+ "com.waiqin.lightapp.kaoqin.zydkcheckon").endsWith(intent.getAction()))
		{//准点打卡时间到
			// Arrives as -1 when the extra is missing; handleZydkAlarm then finds no row and
			// returns.
			long createtime = intent.getLongExtra("createtime", -1);
			handleZydkAlarm(context, createtime);
		}
		else if (context != null && (context.getApplicationInfo().packageName
				+ "com.waiqin.lightapp.daily.checkon").endsWith(intent.getAction()))
		{//日报提醒
		    // The daily reminder is posted without any authorization or record check.
		    showDailyReminder(context);
		}
	}
	
	/**
	 * 显示日常报表提醒
	 */
	public void showDailyReminder(Context context){
		
		// Posts the daily-report reminder. It opens the report-type list directly if
		// LoginMainActivity is alive, and otherwise goes through the splash screen with the
		// startdaily extra.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		String rightContent = context.getString(R.string.daily_tixing);
		
		boolean isLoginMainAty = false;
		if(ExmobiApp.activities != null){
			for(int i=0; i<ExmobiApp.activities.size(); i++){
				if(ExmobiApp.activities.get(i) instanceof LoginMainActivity){
					isLoginMainAty = true;
					break;
				}
			}
		}
		
		Intent dailyIntent = null;
		if(isLoginMainAty){
			dailyIntent = new Intent(context, AddReportsTypeListActivity.class);
			dailyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}else{
			dailyIntent = new Intent(Intent.ACTION_MAIN);
			dailyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			dailyIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			dailyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			dailyIntent.putExtra("startdaily", true);//启动日报界面
			dailyIntent.setClass(context.getApplicationContext(), LoginSplashActivity.class);
		}
		// Uses its own request code, so it stays separate from the attendance launch intents.
		PendingIntent appIntent = PendingIntent.getActivity(context, dailyRequestCode, dailyIntent, 0);
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.xpush_logo);//顶部消息显示
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.xpush_logo));
        builder.setTicker(rightContent);//顶部
		builder.setContentTitle(context.getString(R.string.cuslogin_msg_dailysetting));
		builder.setContentText(rightContent);//二级菜单
		builder.setContentIntent(appIntent);
		
        Notification notification = builder.getNotification();
        // DEFAULT_ALL turns on the default sound, vibration and lights, regardless of any user
        // setting.
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(this.dailyNotifyId, notification);
	}
	
	/**
     * 按当前设置开启各项提醒的AlarmManager
     */
	public void scheduleAllAlarms(Context context){
		// Settings must be loaded first because every has check reads the fields. The four
		// check-in/check-out schedulers also reload them before use.
		this.loadSettings(context);
		if(this.hasAttendanceAlarms()){
			scheduleCheckinAlarms(context); //开启考勤上班签到的星期表中的AlarmManager
			scheduleCheckoutAlarms(context);//开启考勤下班签到的星期表中的AlarmManager
		}
		
		if(this.hasScheduleAlarms()){
			scheduleScheduleCheckinAlarms(context); //开启日程计划上班签到的星期表中的AlarmManager
			scheduleScheduleCheckoutAlarms(context); //开启日程计划下班签到的星期表中的AlarmManager
		}
	
		if(this.hasCheckonAlarms()){
			scheduleCheckonAlarms(context); //开启日报提醒的AlarmManager
		}
		
		if(this.hasZydkReminders()){
			scheduleZydkAlarms(context); //开启准点打卡
		}
	}
	
	/**
	 * Replaces all four settings fields from storage. Call it before any has method or show helper
	 * that reads them.
	 */
	public void loadSettings(Context context){
		kaoqinSettings = TiXingSettings.load(context);
		kaoqinAlarmConfig = DailyReminderSettings.load(context);
		zydkRecords = ReminderDao.getInstance(context).queryAll();
		scheduleSettings = KaoQinRemindSettings.loadSettings(context);
	}

	/** 打卡后按新的记录重设提醒（scheduleAllAlarms 的其他名称） */
	public void updateReminders(Context context){
		// Rebuilds every alarm from the current settings and records.
		scheduleAllAlarms(context);
	}

	public void notifyRefresh(Context context){
		// Same as scheduleAllAlarms.
		scheduleAllAlarms(context);
	}

	public void refreshReminders(Context context){
		// Same as scheduleAllAlarms.
		scheduleAllAlarms(context);
	}
}
