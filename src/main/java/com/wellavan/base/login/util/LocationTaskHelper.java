package com.wellavan.base.login.util;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocTaskReceiver;
import com.welmerex.xloc.config.AppLocConfig;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.wellavan.base.login.fragment.activity.PrivacySettingActivity;
import com.wellavan.base.login.model.LocationTask;

/**
 * 服务器下发的位置采集任务：写入位置服务配置(xlocconfig.xml)并启动位置服务；
 * 任务类型为 "0"（后台禁止定位）时通知主界面显示提示条。
 */
public class LocationTaskHelper {

	private final Activity activity;

	public LocationTaskHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 保存位置任务并启动采集
	 * @param task 位置任务
	 * @param fromExtParam true: 来自扩展参数应答，false: 来自客户端检查
	 */
	public void startLocation(LocationTask task, boolean fromExtParam) {
		if (task == null) {
			return;
		}
		LocConfig config = new LocConfig();
		SettingsFile settings = GlobalSettings.getSettings();
		config.serverIp = settings.serverIp;
		config.serverPort = settings.serverPort;
		config.useHttps = settings.useHttps ? "1" : "0";
		config.taskId = task.taskId == null ? "" : task.taskId;
		config.userId = task.userId == null ? "" : task.userId;
		config.tenantId = task.tenantId == null ? "" : task.tenantId;
		config.netForce = task.netForce;
		config.cellIdTime = StringUtils.parseLong(task.cellInterval, 0L);

		AppLocConfig appConfig = new AppLocConfig();
		appConfig.appId = GlobalSettings.getInstance().appId;
		appConfig.cellIdFrequency = task.interval == null ? "" : task.interval;
		if (!StringUtils.isEmpty(task.locType)) {
			appConfig.locType = task.locType;
		}
		if (!StringUtils.isEmpty(task.weekId)) {
			appConfig.weekFilter = task.weekId;
		}
		// 时间段为开始、结束时间的 HHmm 相连，如 08:30-18:00 为 08301800
		if (!StringUtils.isEmpty(task.startTime) && !StringUtils.isEmpty(task.endTime)) {
			appConfig.timeFilter = task.startTime.replace(":", "") + task.endTime.replace(":", "");
		}
		appConfig.startDate = task.startDate == null ? "" : task.startDate;
		appConfig.endDate = task.endDate == null ? "" : task.endDate;
		appConfig.workDayList.addAll(task.workday);
		appConfig.holidayList.addAll(task.holiday);
		config.appConfig = appConfig;

		config.save(true);
		ConfigManager.setConfig(config);
		ConfigManager.saveTaskModify(activity, 1);

		if ("0".equals(task.taskType)) {
			// 后台禁止定位：通知主界面显示提示条，点击后进入隐私设置
			Intent intent = new Intent("NOTALLOW_LOC");
			intent.putExtra("notallow", true);
			intent.putExtra("locobj", task);
			activity.sendBroadcast(intent);
		} else {
			LocTaskReceiver.startLocalServiceIfEnabled(activity);
		}
	}

	/**
	 * 点击“后台禁止定位”提示条：进入隐私设置开启位置上报
	 */
	public void handleLocationTask(LocationTask task, boolean fromBar) {
		Intent intent = new Intent(activity, PrivacySettingActivity.class);
		activity.startActivity(intent);
		if (fromBar) {
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
