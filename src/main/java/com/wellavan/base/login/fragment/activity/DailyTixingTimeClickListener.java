/*
 * On picker confirm, reads the hour and minute map tagged on the time view and writes them into
 * the settings as a zero-padded HH:mm string.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.HashMap;

class DailyTixingTimeClickListener implements DateTimePickerView.OnConfirmListener{

	final DailyTixingSettingActivity activity;

	DailyTixingTimeClickListener (DailyTixingSettingActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View clk) {
		String hours = "00";
		String minute = "00";
		HashMap<String, String> map = (HashMap<String, String>) activity.timeView.getTag();
		if(map!=null){
			if(map.get("hour") == null){
				hours = "00";
			}else{
				hours = map.get("hour");
			}
			// Single digits gain a leading zero, e.g. hour "7" and minute "5" give "07:05"; a
			// missing key falls back to "00", and a null tag leaves the setting unchanged.
			if(hours.length() == 1) hours = "0"+hours;
			if(map.get("minute") == null){
				minute = "00";
			}else{
				minute = map.get("minute");
			}
			if(minute.length() == 1) minute = "0"+minute;
			activity.settings.time = hours +":"+minute;
		}
	}
}
