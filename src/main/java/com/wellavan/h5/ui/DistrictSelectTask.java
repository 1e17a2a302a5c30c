/*
 * Parses the district request held by its WqDistrictSelect owner and posts a DISTRICT_SELECT
 * message to the activity's handler. The code string goes in obj and the selection type goes in a
 * data Bundle. Each deeper code is appended, comma-separated, only when its parent key is present.
 * Any JSON error posts the same message with an empty code and no Bundle.
 */
package com.wellavan.h5.ui;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.cordova.WqCordovaActivity;

class DistrictSelectTask implements Runnable {
	final WqDistrictSelect owner;

	DistrictSelectTask(WqDistrictSelect owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			JSONObject obj = new JSONObject(owner.params);
			
			String code = obj.optString("countryCode", "");
			// With provinceCode "11" and cityCode "01" the code becomes ",11,01". countyCode is
			// read only when cityCode exists.
			if(obj.has("provinceCode")){
				code = ","+obj.getString("provinceCode");
				if(obj.has("cityCode")){
					code += ","+obj.getString("cityCode");
					if(obj.has("countyCode")){
						code += ","+obj.getString("countyCode");
					}
				}
			}
			
			if(obj.has("type")){
				// When the request has no type, selectType keeps the value from the previous call.
				owner.selectType = obj.has("type")?obj.getString("type"):"1";
			}
			Message msg = new Message();
			msg.obj = code;
			Bundle b = new Bundle();
			b.putString("type", owner.selectType);
			msg.setData(b);
			msg.what = WqCordovaActivity.DISTRICT_SELECT;
			owner.activity.mHandler.sendMessage(msg);
		} catch (JSONException e) {

			Message msg = new Message();
			msg.obj = "";
			msg.what = WqCordovaActivity.DISTRICT_SELECT;
			owner.activity.mHandler.sendMessage(msg);
		}
	}

}
