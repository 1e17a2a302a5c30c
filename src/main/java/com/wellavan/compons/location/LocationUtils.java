/*
 * Checks the device's location-related state (mock location setting, root, GPS provider,
 * manufacturer) and shows a two-button warning when mock locations are on or the device is rooted.
 * The dialog is kept in a static field so MockDialogListener can dismiss it from its button
 * handler. A stored "root_ignore_time", shared with that listener, keeps the root warning quiet
 * for thirty days after the user declines it.
 */
package com.wellavan.compons.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.welmerex.gaea.client.storage.AppConfig;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.location.XlocLogger;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 定位相关工具，包括模拟地点提示的UI
 * 
 */

public class LocationUtils {

	static ConfirmDialog dialog; // 当前显示的提示框，供按钮回调关闭
	/**
	 * 是否是小米设备
	 */
	public static boolean isXiaomi() {
		// Compares the manufacturer string exactly, so case must match.
		return Build.MANUFACTURER.equals("Xiaomi");
	}
	
	/**
	 * 是否允许模拟地点
	 */
	public static boolean isMockLocationEnabled(Context context) {
		String mockStr = Settings.Secure.getString(context.getContentResolver(),
				"mock_location");
		// Any value other than "0" counts as enabled; a missing setting counts as off.
		return mockStr != null && !mockStr.equals("0");
	}
	
	/**
	 * 获取模拟地点的设置
	 * @param context
	 * @return 0-都不开 1-开启模拟地点 2-开启root
	 */
	public static String getMockLocationState(Context context)
	{
		// The mock setting wins over root: a rooted device with mock locations on reports "1".
		String state = "0";
		if(isMockLocationEnabled(context))
			state = "1";
		else if(StringUtils.isRooted())
			state = "2";
		return state;
	}
	
	/**
	 * 定位任务广播接收器被禁用时重新启用
	 * 
	 * @param context
	 * @return 接收器原本是否处于启用状态
	 */
	public static boolean enableLocTaskReceiver(Context context)
	{
		// Returns false only when the receiver was found disabled and had to be re-enabled, after
		// logging that self-start was blocked; DONT_KILL_APP keeps the running process alive
		// during the change.
		boolean isOpenSuccess = true;
		PackageManager pm = context.getPackageManager();
		ComponentName reName = new ComponentName(AppConfig.packageName,
				"com.welmerex.xloc.broadcast.LocTaskReceiver");
		int locTaskState = pm.getComponentEnabledSetting(reName);
		if (locTaskState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			XlocLogger.writeLog("提示:程序被禁止自启动");
			pm.setComponentEnabledSetting(reName,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			isOpenSuccess = false;
		}
		return isOpenSuccess;
	}
	
	/**
	 * 检测GPS是否开启
	 */
	public static boolean isGpsEnabled(final Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the "gps" provider is checked; network location is not considered.
		return manager.isProviderEnabled("gps");
	}
	
	public static void showMockLocationDialog(Context context) {
		String content;
		String posName;
		String negName;
		// Mock location takes priority over the root warning, matching getMockLocationState; if
		// neither holds, nothing is shown.
		if (isMockLocationEnabled(context)) {
			content = context.getString(R.string.mock_string);
			posName = context.getString(R.string.setting);
			negName = context.getString(R.string.cancel);
		} else if (StringUtils.isRooted()) {
			long oldTime = AppHelper.getLong(context, "root_ignore_time", 0L);
			// 30 days is 2,592,000,000 ms; with no stored time the default 0 makes the gap far
			// larger, so the first root warning shows.
			if (System.currentTimeMillis() - oldTime > 1000L * 60 * 60 * 24 * 30) // 距上次忽略超过30天才再次提示
			{
				content = context.getString(R.string.root_string);
				posName = context.getString(R.string.ok);
				negName = context.getString(R.string.donot_promp_30days);
			} else {
				return;
			}
		} else {
			return;
		}
		// Each call replaces the static reference with a new dialog, and the listener dismisses
		// whatever that field holds at click time.
		dialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip), content,
				ConfirmDialog.TYPE_DOUBLE_BUTTON, new MockDialogListener(context));
		dialog.setPositiveText(posName);
		dialog.setNegativeText(negName);
		dialog.show();
	}
}
