/*
 * Acts as a short-lived entry point for four boolean extras: alivekaoqin, alivemessage, alivedaily
 * and alivemore. It looks for a running LoginMainActivity in ExmobiApp.activities. If it finds
 * one, it finishes every other tracked activity except LoginMainActivity and OpenInterfaceActivity
 * instances, and when ExmobiApp.loggedIn is set it logs an analytics event and drives that
 * LoginMainActivity to open NewKaoQinActy or click one of its menu tabs. Otherwise the same four
 * flags are forwarded in a broadcast. It finishes itself at the end of onCreate.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.NewKaoQinActy;
import com.wellavan.lightapp.kaoqin.NotificationReceiver;

import java.util.ArrayList;

public class OpenInterfaceActivity extends WqBaseActivity {
    /**
     * Set only when a LoginMainActivity is found in the tracked list; used as the starting point
     * for the follow-up navigation.
     */
    private LoginMainActivity loginActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isContain = false;
		ArrayList<Activity> objects = ExmobiApp.activities;
		if (objects != null) {
			// Stops at the first LoginMainActivity found.
			for (int i = 0; i < objects.size(); i++) {
				if (objects.get(i) instanceof LoginMainActivity) {
				     loginActivity = (LoginMainActivity) objects.get(i);
					isContain = true;
					break;
				}
			}
		}
		
		int size = ExmobiApp.activities.size();
		if (isContain && ExmobiApp.activities != null) {
			for (int i = 0; i < size; i++) {
				if (!(ExmobiApp.activities.get(i) instanceof OpenInterfaceActivity) && !(ExmobiApp.activities.get(i) instanceof LoginMainActivity)) {
					ExmobiApp.activities.get(i).finish();
				}
			}
		}

		// Extras are checked in order, so when several are true only the first one is handled; for
		// example, alivekaoqin wins over alivemessage.
		if (isContain && ExmobiApp.loggedIn) {
			if (getIntent().getBooleanExtra("alivekaoqin", false)) {
				MobclickAgent.onEvent(OpenInterfaceActivity.this, "alive_kaoqin");
				// When isKqtxAuthorized is false, the first menu tab is clicked instead of opening
				// NewKaoQinActy.
				if (NotificationReceiver.isKqtxAuthorized(OpenInterfaceActivity.this)) {
					Intent intent = new Intent(loginActivity, NewKaoQinActy.class);
					// SINGLE_TOP reuses a NewKaoQinActy that is already at the top of the task
					// instead of stacking another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					loginActivity.startActivity(intent);
				}else{
					loginActivity.getTv_menu0().performClick();
				}
			} else if (getIntent().getBooleanExtra("alivemessage", false)) {
				MobclickAgent.onEvent(OpenInterfaceActivity.this, "alive_msg");
				loginActivity.getTv_menu1().performClick();
			} else if (getIntent().getBooleanExtra("alivedaily", false)) {
				MobclickAgent.onEvent(OpenInterfaceActivity.this, "alive_daily");
				loginActivity.getTv_menu2().performClick();
			} else if (getIntent().getBooleanExtra("alivemore", false)) {
				MobclickAgent.onEvent(OpenInterfaceActivity.this, "alive_more");
				loginActivity.getTv_menu3().performClick();
			}
		} else {
			// Reached when no LoginMainActivity is tracked or the user is not logged in; each flag
			// is re-sent with false as its default.
			Intent intent = new Intent("com.welmerex.xloc.open.interface");
			intent.putExtra("alivekaoqin",
					getIntent().getBooleanExtra("alivekaoqin", false));
			intent.putExtra("alivemessage",
					getIntent().getBooleanExtra("alivemessage", false));
			intent.putExtra("alivedaily",
					getIntent().getBooleanExtra("alivedaily", false));
			intent.putExtra("alivemore",
					getIntent().getBooleanExtra("alivemore", false));
			getApplicationContext().sendBroadcast(intent);
		}
		finish();
	}
}
