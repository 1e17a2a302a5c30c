/*
 * Reacts to three broadcast actions on LoginMainActivity. FRESH_DATA_ICON reloads the head
 * picture, and FRESH_DOUBLE_MENU updates the shortcuts. NOTALLOW_LOC records the
 * location-permission state and then refreshes the soft-info area.
 */
package com.wellavan.base.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellavan.base.login.model.LocationTask;

class MainActivityBroadcastReceiver extends BroadcastReceiver{

	LoginMainActivity activity;
	
	MainActivityBroadcastReceiver(LoginMainActivity a){
		activity = a;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction returns null for a broadcast sent without an action, and the equals calls
		// below would then throw.
		String actionName = intent.getAction();
		if (actionName.equals("FRESH_DATA_ICON")){
			activity.getPic(activity.headIV);
		} else if (actionName.equals("FRESH_DOUBLE_MENU")) {
		    activity.updateShortCut();
		} else if (actionName.equals("NOTALLOW_LOC")) {
		    activity.isReceiveResult = true;
		    activity.isnotallowloc = intent.getBooleanExtra("notallow", false);
		    // The task is kept only when notallow is true. Otherwise it is cleared, so
		    // handleSoftInfoShow never sees a task left over from an earlier broadcast.
		    if(activity.isnotallowloc){
		        activity.tempLocTask=(LocationTask) intent.getSerializableExtra("locobj");
			}else {
				activity.tempLocTask=null;
			}
		    
		    activity.handleSoftInfoShow();
		}
	}

}
