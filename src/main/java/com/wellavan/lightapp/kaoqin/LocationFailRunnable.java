/*
 * Applies a failed location result to the punch-in screen. It shows a locate-failed,
 * please-try-again message and clears the activity's location. If an attendance type was already
 * chosen (selectedType >= 0), it reruns checkAttendancePoint so that result reflects having no
 * location.
 */
package com.wellavan.lightapp.kaoqin;

import com.welmerex.wellavan.client.R;

class LocationFailRunnable implements Runnable {
	final NewTGangDakaActivity.DakaLocationCallback locator;

	LocationFailRunnable(NewTGangDakaActivity.DakaLocationCallback locationcallback) {
		locator = locationcallback;
	}

	@Override
	public void run() {
		locator.activity.locationAddressView.setText(locator.activity.getString(R.string.locate_failer) + "，"
				+ locator.activity.getString(R.string.plase_try_again) + "。");
		locator.activity.location = null;

		//如果之前已经选择过考勤类型，则需要重新进行数据的更新
		if(locator.activity.selectedType >= 0){
			locator.activity.checkAttendancePoint(locator.activity.selectedType);
		}
	}
}
