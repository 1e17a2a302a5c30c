package com.welmerex.xloc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.xloc.config.AppLocConfig;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.welmerex.xloc.config.LocationRecord;
import com.welmerex.xloc.db.LocationStore;
import com.welmerex.xloc.location.LocationFetcher;
import com.welmerex.xloc.location.XlocLogger;
import com.welmerex.xloc.upload.UploadThread;
import com.welmerex.xloc.upload.request.LocationRequest;
import com.welmerex.xloc.upload.request.TaskInfoResponse;
import com.wellavan.lightwork.tracker.report.TrackEventThread;
import com.wellavan.lightwork.tracker.report.event.TrackEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 手机端上报核心类
 * 
 * 执行上报
 * 
 */
public class LocalService extends android.app.Service {
	
	/**
	 * Filled by uploadPendingRecords; holds at most 240 records in ascending store order.
	 */
	ArrayList<LocationRecord> pendingRecords;//待上传数据列表
	private long startTime;//服务启动时间
	private SimpleDateFormat dateFormat;//日期格式类
	private LocConfig config;//配置类
	
	/**
	 * 3 minutes is the default; onCreate overwrites it from cellIdFrequency.
	 */
	private final int serviceType = 3;
	private int checkIntervalMs = 3*60*1000;//检测时间间隔，检测此service是否超过周期未执行
	/**
	 * Slack for late alarms: a run counts as overdue only beyond checkIntervalMs + 30 s.
	 */
	private long gracePeriod = 30*1000;//预留时间，防止闹钟没准时，30秒的预留时间
	private long checkTolerance = 10*1000;//检测容差，10秒
	LocationFetcher locator;//定位对象
	int state = -1;//服务启动时电池状态
	private int mode = 0;//手动触发定位的服务为立即定位模式
	Handler uploadHandler = null;//上传结果处理Handler
	/**
	 * Set to true before every deliberate stopSelf; onDestroy rebroadcasts the start action only
	 * when it is false.
	 */
	boolean stoppedByUser = false;//是否是用户主动退出
	private BroadcastReceiver batteryReceiver = new BatteryStateReceiver(this);//电池状态接收器
	String configPath = AppLocConfig.locTypeDefault;
	PowerManager.WakeLock wakeLock = null;//CPU唤醒锁，在启动服务时获取，释放资源时释放
	private final IBinder binder = new LocalBinder();//Service连接类

	/**
	 * 创建处理上传结果的Handler
	 */
	private void createUploadHandler() {
		uploadHandler = new LocalServiceHandler(this);
	}

	/**
	 * 创建下一次执行位置上报时需要的闹钟
	 * 
	 * @param lastCheckTime 下次执行定位的时间点
	 * @param intervalMs 定位周期（单位是毫秒）
	 */
	private void scheduleNextRun(long lastCheckTime, int intervalMs) {
		long now = System.currentTimeMillis();
		long delayMillis = lastCheckTime - now;
		if (delayMillis < 1000) {
			delayMillis = 1000;
		}
		stoppedByUser = true;
		LocAlarmHelper.setRepeatingAlarm(delayMillis, intervalMs, this);
		this.stopSelf();
	}

	/**
	 * 创建闹钟，与scheduleNextRun的功能基本一致
	 */
	private void scheduleAt(String cellIdTime, int cellIdFrequency) {

		long delayMillis = LocAlarmHelper.getDelayMillis(cellIdTime);
		long dtRun = System.currentTimeMillis() + delayMillis;
		// dtRun is now plus a delay, so it is non-zero for any non-negative delay.
		if (dtRun != 0) {
			scheduleNextRun(dtRun, cellIdFrequency);
		}
	}

	/**
	 * 执行数据上传，最多上传最近240条未上传的位置信息
	 * 
	 * @param reportId 上报id
	 * @return 是否有待上传数据
	 */
	private boolean uploadPendingRecords(String reportId) {
		LocationRecord recordFilter = new LocationRecord();
		recordFilter.uploadStatus = 0;
		ArrayList<LocationRecord> list = LocationStore.getInstance(this).queryAll(recordFilter);
		if (list == null || list.size() == 0 ) {
			XlocLogger.writeLog("没有数据需要上传");
			return false;
		}
		
		int listSize = list.size();
		//列表长度不超过240
		pendingRecords = new ArrayList<LocationRecord>(240);
		
		LocationRecord record;
		int counter = 0;
		
		int pos = listSize - 1;
		
		//从最新一条向前取，插入列表头部以保持时间顺序
		for (int i = 0; i < 240; i++) {
			counter = listSize - i -1;
			if (counter < 0) {
				break;
			}
			record = list.get(counter);
			
			pendingRecords.add(0, record);
		}
		XlocLogger.writeLog("上传:数据有"+pendingRecords.size()+"条");
		// UploadThread reports back through uploadHandler, so createUploadHandler must run before
		// this.
		LocationRequest req = new LocationRequest("0", reportId,
				ConfigManager.getConfig().taskId);
		req.setLocations(pendingRecords);
		UploadThread th = new UploadThread(uploadHandler, req);
		th.start();
		return true;
	}

	/**
	 * 处理上传结果
	 * 
	 * @param status 上传任务状态
	 * @return 是否需要重启进程
	 */
	boolean handleUploadResult(String status, TaskInfoResponse tmp) {
		// Only status 3 or 4 can return false; unparsable status falls back to 1, which keeps
		// restart true.
		boolean restart = true;
		int stat = StringUtils.parseIntOrDefault(status, 1);
		
		switch (stat) {
		case 3:
		case 4:
			// 任务过期和被删除
			XlocLogger.writeLog("上传:任务删除或过期");
			AppHelper.saveBoolean(this, ConfigManager.haveTaskKey, false);
			try {
				LocationStore.getInstance(this).clearAll();
			} catch (Exception e) {
				XlocLogger.writeLog("上传:清除上传数据库异常:"+e.getMessage());
			}
			
			boolean deleted = true;
			// The SD config is deleted only if the app config deletion succeeded; any failure
			// returns false.
			deleted = FileUtil.deletePath(ConfigManager.getAppConfigPath());
			
			if (deleted) {
				deleted = FileUtil.deletePath(ConfigManager.getSdConfigPath());
			}
			
			if (!deleted) {
				restart = false;
			}
			XlocLogger.writeLog("上传:注销后配置文件"+ConfigManager.getConfig().toString());
			break;
		}

		return restart;
	}

	/**
	 * 释放资源
	 */
	private void releaseResources() {
		// Releases the wake lock before the locator; an exception is logged and the rest is
		// skipped.
		try {
			if (wakeLock != null) {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				wakeLock = null;
			}
			if (locator != null) {
				locator.stopLocating();
				locator.destroyLocator();
				locator = null;
			}
			return;
		} catch (Exception e) {
			XlocLogger.writeLog("关闭:释放资源异常 = "+e.getMessage());
		}
	}
	
	public class LocalBinder extends Binder {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		//保持CPU运行
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// A partial wake lock keeps the CPU running while locating and uploading, until
			// releaseResources.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LocalService.class.getName());
		}
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		
		//注册电池状态接收器
		state = -1;
		// Paired with unregisterReceiver in onDestroy, which runs even after an early stopSelf
		// here.
		this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		startTime = System.currentTimeMillis();
		AppConfig.getProjectName(this);
		ConfigManager.getInstance().init(this);
		config = ConfigManager.getConfig();
		if (config == null) {
			XlocLogger.writeLog("关闭:配置文件不存在");
			LocAlarmHelper.cancelAlarmTask(this);
			stoppedByUser = true;
			this.stopSelf();
			return;
		} else {
			//默认值代表未配置
			if(TextUtils.isEmpty(config.appConfig.cellIdFrequency) 
					&& "1111111".equals(config.appConfig.weekFilter) 
					&& "00002400".equals(config.appConfig.timeFilter)){
				AppHelper.saveBoolean(ExmobiApp.getInstance(), "localServiceConfigError", true);
			}
			
			XlocLogger.writeLog("启动:"+config.toString());
			//如果配置文件启动日期大于当前日期，则为过期需要关闭
			String startDate = StringUtils.getCurrentDate();
			// Dates are compared as strings, which only works if both share a fixed-width,
			// zero-padded format. A start date in the future, or an empty one, stops the task.
			if (config == null || config.appConfig == null || config.appConfig.startDate.length() == 0 || startDate.compareTo(config.appConfig.startDate) < 0) {
				XlocLogger.writeLog("关闭:过期,当前日期:"+startDate);
				LocAlarmHelper.cancelAlarmTask(this);
				config.cellIdTime = 0;
				config.save(false);
				stoppedByUser = true;
				this.stopSelf();
				return;
			}
			//从配置文件中读取检测间隔和配置文件路径
			AppLocConfig appConfig = config.appConfig;
			if (appConfig != null) {
				checkIntervalMs = StringUtils.parseIntOrDefault(
						appConfig.cellIdFrequency, 3);
				// Minutes, minimum 2. Example: "5" gives 5*60000 - 10000 = 290000 ms; the 10 s is
				// removed so a slightly early alarm still falls inside the window.
				if (checkIntervalMs <= 2) {
					checkIntervalMs = 2;
				}
				// 毫秒
				checkIntervalMs = checkIntervalMs * 60 * 1000;
				checkIntervalMs = checkIntervalMs - 10 * 1000;
				configPath = appConfig.locType;
			}
			
			//获取之前一次执行的时间点
			long cellIdTime = config.cellIdTime;
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			
			//根据配置文件获取当前的模式
			mode = ConfigManager.getTaskModify(this);
			
			//非立即定位则通过时间判断是否按计划执行
			if (mode != ConfigManager.enabledFlag) {
				
				//如果距上次执行超过检测周期则重设闹钟后执行后续业务逻辑
				if (startTime - cellIdTime > checkIntervalMs + gracePeriod) {
					XlocLogger.writeLog("周期:超期重设:"+dateFormat.format(startTime));
					LocAlarmHelper.setNewAlarmTask(checkIntervalMs, this);
					config.cellIdTime = startTime;
					config.save(false);
				} else if (startTime - cellIdTime < checkIntervalMs - checkTolerance) {
					//如果当前时间小于检测周期则直接退出
					if (startTime >= cellIdTime){
						XlocLogger.writeLog("周期:任务未到关闭:"+dateFormat.format(startTime));
						stoppedByUser = true;
						this.stopSelf();
						return;
					} else {							
						//当前时间早于上次执行时间，重设
						XlocLogger.writeLog("周期:时间错误重设:"+dateFormat.format(startTime));
						LocAlarmHelper.setNewAlarmTask(checkIntervalMs, this);
						config.cellIdTime = startTime;
						config.save(false);
					}
				} else {
					//当前时间在定位周期内，直接执行定位业务
					XlocLogger.writeLog("周期:正常:"+dateFormat.format(startTime));
					// Advancing by the period instead of storing now keeps runs on a fixed grid
					// against alarm drift.
					config.cellIdTime += checkIntervalMs;
					config.save(false);
				}
			} else {
				//立即上传的情况下写日志，不重设定时器
				XlocLogger.writeLog("立即定位");
			}

			int timeState = LocAlarmHelper.getWorkTimeState(config.appConfig.weekFilter, config.appConfig.timeFilter, 
					config.appConfig.startDate, config.appConfig.workDayList, config.appConfig.holidayList);
			// A negative state means outside working hours. The alarm is then moved to the next
			// timeFilter start, which must be 8 characters (HHmmHHmm).
			if (timeState >= 0) {
				if (!NetworkUtil.isNetworkConnected(this)) {
					XlocLogger.writeLog("网络:关闭");
				}
              createUploadHandler();
			  new LocalStartThread(this).start();
			}
			else{
				XlocLogger.writeLog("关闭:不在时间段,重设");
				// STATE_OFF_TIME together with a day change sends a tracking event in addition to
				// rescheduling.
				if(timeState == LocAlarmHelper.STATE_OFF_TIME && LocAlarmHelper.checkDayChanged(this)){
				    TrackEvent event = new TrackEvent(this, 1005, new Date());
				    TrackEventThread ubtThread = new TrackEventThread(null, event);ubtThread.start();
				}
				String newAlarmTime = config.appConfig.timeFilter;
				// 重新设置闹钟
				if (newAlarmTime != null && newAlarmTime.length() == 8) {
					LocAlarmHelper.cancelAlarmTask(this);
					config.cellIdTime = 0;
					config.save(false);
					scheduleAt(newAlarmTime, checkIntervalMs);
					stoppedByUser = true;
					this.stopSelf();
					return ;
				}else{
					// 重新设置有问题则关闭
					XlocLogger.writeLog("关闭:时间格式问题:"+newAlarmTime);
					LocAlarmHelper.cancelAlarmTask(this);
					stoppedByUser = true;
					this.stopSelf();
					return;
				}				
			}
			// Marked as deliberate, so an ordinary stop after the upload does not trigger the
			// restart broadcast.
			stoppedByUser = true;
		}
	}

	@Override
	public void onDestroy() {
		// 不管有没有任务 注销了广播
		this.unregisterReceiver(batteryReceiver);
		try {
			LocConfig config = ConfigManager.getConfig();
			String startDate = StringUtils.getCurrentDate();
			// 有任务 且未被主动关闭,重启广播
			if (config != null && config.appConfig != null && config.appConfig.startDate.length() != 0 && startDate.compareTo(config.appConfig.startDate) >= 0) {
				// Restart only while the task is still valid and the stop was not deliberate.
				if(!stoppedByUser)
				{
					XlocLogger.writeLog("关闭:非主动退出,重启任务\n");
					this.sendBroadcast(new Intent(this.getApplicationInfo().packageName
							+ "com.welmerex.xloc.location"));
				}else{
	                XlocLogger.writeLog("关闭:主动退出,不重启\n");
				}
			}else {
	                XlocLogger.writeLog("关闭:任务过期\n");
			}
		}catch (Exception e) {
            XlocLogger.writeLog("关闭:定位服务ondestroy异常:"+e.getMessage()+",重启任务");
			this.sendBroadcast(new Intent(this.getApplicationInfo().packageName
					+ "com.welmerex.xloc.location"));				
		}
		
		try {
			//关闭数据库
			LocationStore.getInstance(this).close();
		}catch (Exception e) {
            XlocLogger.writeLog("关闭:定位数据库关闭异常 = "+e.getMessage());
		}
		
		try {
			this.unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
		}

		releaseResources();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Immediate mode is one-shot: it is cleared on the first start command.
		if (mode == ConfigManager.enabledFlag) {
			ConfigManager.saveTaskModify(this, ConfigManager.disabledFlag);
		}
		long startTime = System.currentTimeMillis();
		ConfigManager.saveLong(this, startTime, ConfigManager.locExeTimeKey);
		// A start command arriving more than one period after onCreate means this instance
		// outlived its cycle. It broadcasts a restart and stops itself.
		if (startTime - this.startTime > checkIntervalMs)//正常应该是一直小于的
		{
			XlocLogger.writeLog("关闭:服务假死重启");
			stoppedByUser = true;
            this.sendBroadcast(new Intent(this.getApplicationInfo().packageName
                    + "com.welmerex.xloc.location"));
			this.stopSelf(); //假死
		}

		return START_STICKY;
	}
	
	//定位完成后的回调，执行上传
	public class TaskCancelListener implements LocationFetcher.CompleteCallback{

		@Override
		public void onComplete() {
			// The locator is nulled here so releaseResources will not stop it a second time.
			if (locator != null) {
				locator.stopLocating();
				locator = null;
			}
			
			boolean needRestart = false;
			
			if (!NetworkUtil.isNetworkConnected(LocalService.this)) {
			    XlocLogger.writeLog("上传:任务取消:无可用网络");
				stoppedByUser = true;
				stopSelf();
			} else {
				
				// The service keeps running while an upload is in flight; uploadHandler decides
				// when it stops.
				needRestart = uploadPendingRecords(config.appConfig.reportId);
	
				if (!needRestart) {
					stoppedByUser = true;
					stopSelf();				
				}
			}
		}
	}
}
