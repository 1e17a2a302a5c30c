package com.welmerex.xloc.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.base.login.fragment.activity.PrivacySettingActivity;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightwork.tracker.report.TrackEventThread;
import com.wellavan.lightwork.tracker.report.event.TrackEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 接收广播
 * 
 * 
 */
public class LocTaskReceiver extends BroadcastReceiver{

	
	
	/**
	 * Null-tolerant; callers may pass a null context.
	 */
	public static void stopLocalService(Context context){
		if(context != null){
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(context, LocalService.class);
			context.stopService(intent);
		}
	}
	
	public static void stopWatchdogService(Context context){
		// Matches startWatchdogService: WDService is never started on Android 8.0+, so there is
		// nothing to stop there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XlocLogger.writeLog("提示:8.0及以上守护服务不启动");
            return;
        }
		if(context != null){
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(context, WDService.class);
			context.stopService(intent);
		}
	}
	
	/**
	 * 启动位置上报服务
	 * xloclocal
	 */
	public static void startLocalServiceIfEnabled(Context context){
	    // The "xlocclose" custom config disables the service outright, before the privacy check.
	    if ("true".equals(LoginUtils.getCustomConfig("xlocclose"))) {
            XlocLogger.writeLog("提示:不开启被动定位服务\n");
            return;
        }
		// The privacy flag defaults to true when unset, so only an explicit opt-out stops location
		// work.
		boolean appPrivacyFlag = AppHelper.getBoolean2(context,
                PrivacySettingActivity.privacySettingKey, true);
		if(!appPrivacyFlag) {
            XlocLogger.writeLog("用户关闭定位\n");
		    stopLocalService(context);
		    // The alarm is cancelled as well; otherwise it would start LocalService again.
		    LocAlarmHelper.cancelAlarmTask(context);
		    return ;
		}
		try{
			long lastCommandTime = ConfigManager.readLong(context, ConfigManager.locExeTimeKey);
			long nowtime = System.currentTimeMillis();
			long timestamp = nowtime - lastCommandTime;
			// locExeTimeKey is written on every LocalService.onStartCommand. More than 10 minutes
			// since then (and not 0 = never run) counts as hung, so the service is stopped before
			// being started again.
			if (lastCommandTime != 0 && timestamp > 10 * 60 * 1000)//10分钟
			{
				XlocLogger.writeLog("提示:nowtime|lastcommandtime|timestamp" + nowtime + "|" + lastCommandTime + "|" + timestamp + " 假死关闭");
				stopLocalService(context);//假死，先关闭再启动
			}
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(context, LocalService.class);			
	    	// startService returns null when the service cannot be found; this is only logged.
	    	if(null == context.startService(intent)){
	    		XlocLogger.writeLog("提示:服务启动失败");
	    	}
		}catch(Exception e){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);  
			e.printStackTrace(pw);
			XlocLogger.writeLog("提示:服务启动失败,原因="+sw.toString());
		}
	}
	
	/**
	 * 启动常驻服务
	 * xlocalive
	 */
	public static void startAliveService(Context context){
		try{
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(context, AliveService.class);			
	    	if(null == context.startService(intent)){
	    		XlocLogger.writeLog("提示:常驻服务启动失败");
	    	}
		}catch(Exception e){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);  
			e.printStackTrace(pw);
			XlocLogger.writeLog("提示:常驻服务启动失败,原因="+sw.toString());
		}
	}
	
	/**
	 * 启动守护服务
	 * xlocwatchdog
	 */
	public static void startWatchdogService(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			XlocLogger.writeLog("提示:8.0及以上守护服务不启动");
			return;
		}
		boolean appPrivacyFlag = AppHelper.getBoolean2(context,
				PrivacySettingActivity.privacySettingKey, true);
		if(!appPrivacyFlag) {
			stopWatchdogService(context);
			return;
		}
		try{
			Intent intent = new Intent(Intent.ACTION_RUN);
			intent.setClass(context, WDService.class);			
	    	if(null == context.startService(intent)){
	    		XlocLogger.writeLog("提示:守护服务启动失败");
	    	}
		}catch(Exception e){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);  
			e.printStackTrace(pw);
			XlocLogger.writeLog("提示:守护服务启动失败,原因="+sw.toString());
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Called for its side effect before any branch runs; the return value is unused.
		AppConfig.getProjectName(context);
		
		if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)){
		    TrackEvent event = new TrackEvent(context, 1104, new Date());
		    TrackEventThread ubtThread = new TrackEventThread(null, event);ubtThread.start();
            XlocLogger.writeLog("提示:开机延时发送启动广播");
		    
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent pintent = new Intent(context, LocTaskReceiver.class);
			// The custom action is the package name followed by this suffix, so it stays unique
			// per app. LocalService uses the same string to restart itself.
			pintent.setAction(context.getApplicationInfo().packageName + "com.welmerex.xloc.location");
			// Services are started 2 minutes after boot rather than at once, and the alarm can
			// wake the device.
			mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2 * 60 * 1000,
					PendingIntent.getBroadcast(context, 0, pintent, PendingIntent.FLAG_UPDATE_CURRENT));
		}else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SHUTDOWN)){
		    ExmobiApp.inBackground = true;
		    TrackEvent event = new TrackEvent(context, 1103, new Date());
            TrackEventThread ubtThread = new TrackEventThread(null, event);ubtThread.start();
            XlocLogger.writeLog("提示:正在关机");
		}else if(intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT)){//解锁
			XlocLogger.writeLog("提示:触屏启动");
			startWatchdogService(context);
			startLocalServiceIfEnabled(context);
		}else if(context != null && 
				(context.getApplicationInfo().packageName
						+ "com.welmerex.xloc.location").endsWith(intent.getAction())){
				// A non-empty "wd" extra only changes the log line; both paths start the same
				// services.
				if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("wd"))) {
					XlocLogger.writeLog("广播SEND");
				} else {
					XlocLogger.writeLog("广播启动");
				}
			startLocalServiceIfEnabled(context);				
			startWatchdogService(context);
			startAliveService(context);		
		}else{
			XlocLogger.writeLog("提示:其他广播:"+intent.getAction());
		}
	}

}
