/*
 * Opens LoginSplashActivity in response to a broadcast and passes on four boolean flags taken from
 * the incoming intent.
 */
package com.welmerex.xloc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellavan.base.login.LoginSplashActivity;

public class OpenInterfaceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("OPEN_INTERFACE", "OK");
		Intent openI = new Intent(context, LoginSplashActivity.class);
		// A missing extra is read as false, so the activity always receives all four keys.
		openI.putExtra("alivekaoqin", intent.getBooleanExtra("alivekaoqin", false));
		openI.putExtra("alivemessage", intent.getBooleanExtra("alivemessage", false));
		openI.putExtra("alivedaily", intent.getBooleanExtra("alivedaily", false));
		openI.putExtra("alivemore", intent.getBooleanExtra("alivemore", false));
		// A receiver's context is not an activity, so starting an activity from it needs this
		// flag.
		openI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(openI);
	}

}
