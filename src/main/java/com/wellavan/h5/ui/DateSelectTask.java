/*
 * Reads the date-picker request held by its WqDateSelectUI owner on a worker thread and posts a
 * DATE_PICK message to the activity's handler, with a Bundle carrying dateInit and dateType. The
 * first argument is parsed as JSON. dateInit is written back onto the owner, and dateType stays 0
 * when its text is not an integer. A JSON error skips the rest of the parsing but still sends the
 * message.
 */
package com.wellavan.h5.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.cordova.WqCordovaActivity;

class DateSelectTask implements Runnable {
	final WqDateSelectUI owner;

	DateSelectTask(WqDateSelectUI owner) {
		this.owner = owner;
	}

	public void run() {
		int dateType = 0;
		// A null or missing argument skips parsing, so the message carries dateType 0 and whatever
		// dateInit the owner already held.
		if(owner.args!=null&&!owner.args.isNull(0)){
			try {
				String json = owner.args.getString(0);
				if(!TextUtils.isEmpty(json)){
					JSONObject obj = new JSONObject(json);
					String type = obj.getString("dateType");
					try{
						// For example, "2" gives 2, while "abc" is logged and leaves 0.
						dateType = Integer.parseInt(type);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					owner.dateInit = obj.getString("dateInit");
					if(TextUtils.isEmpty(owner.dateInit)){
						owner.dateInit = "";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Reached after a parse failure too, so the handler gets a DATE_PICK request in every
		// non-crashing case.
		Message msg = new Message();
		msg.what = WqCordovaActivity.DATE_PICK;
		Bundle b = new Bundle();
		b.putString("dateInit",owner.dateInit);
		b.putInt("dateType", dateType);
		msg.obj = b;
		owner.activity.mHandler.sendMessage(msg);
	}

}
