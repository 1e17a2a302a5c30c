/*
 * On picker confirm, rebuilds the visit plan reminder time from the hour and minute tagged on the
 * time text and saves the setting at once.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.wellavan.lightapp.view.DateTimePickerView;

import java.util.HashMap;

class VisitPlanTimeClickListener implements DateTimePickerView.OnConfirmListener { 	

	final VisitPlanTiXingSettingActy activity;

	VisitPlanTimeClickListener(VisitPlanTiXingSettingActy activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View clk) {
		String hours = "00";
		String minute = "00";
		HashMap<String, String> map = (HashMap<String, String>) activity.timeText.getTag();
		if(map!=null){
			if(map.get("hour") == null){
				hours = "00";
			}else{
				hours = map.get("hour");
			}
			// Single digits are padded, e.g. hour "8" and minute "3" give "08:03".
			if(hours.length() == 1) {
				hours = "0" + hours;
			}
			if(map.get("minute") == null){
				minute = "00";
			}else{
				minute = map.get("minute");
			}
			if(minute.length() == 1) minute = "0"+minute;
			activity.remindTime = hours +":"+minute;

			// Saving happens only when a tag map exists; with a null tag nothing is changed or
			// saved.
			activity.saveSetting();
		}
	}
}
