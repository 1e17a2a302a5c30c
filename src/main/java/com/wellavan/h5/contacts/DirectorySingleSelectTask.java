/*
 * Single-selection counterpart of the multi-select task. It reads aclType and windowMode from the
 * first argument's JSON, then opens the single-mode directory screen with a checkable
 * SelectOptionsExtra. That extra carries the plugin's requestId as searchKey, so the plugin can
 * match the answer.
 */
package com.wellavan.h5.contacts;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightwork.directory.DirectorySelectSingleModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

import org.apache.cordova.CordovaArgs;
import org.json.JSONObject;

/**
 * 功能描述：选择单个人员线程<br/>
 *
 */
class DirectorySingleSelectTask implements Runnable{

	final WqEmployeeSelect plugin;
	final CordovaArgs args;

	DirectorySingleSelectTask(WqEmployeeSelect plugin , final CordovaArgs args) {
		this.plugin = plugin ;
		this.args = args;
	}

	@Override
	public void run() {
		String aclType ;
		String allCanSelectIds ;
		boolean windowMode = false;
		allCanSelectIds = "";
		aclType = "1";
		if(args == null || args.isNull(0)){
			windowMode = false;
		}else {
			try {
				String params = args.getString(0);
				if (!TextUtils.isEmpty(params)) {
					JSONObject ob = new JSONObject(params);
					allCanSelectIds = ob.optString("allCanSelectIds", "");
					aclType = ob.optString("aclType", "1");
					// The key's presence alone sets windowMode, whatever its value.
					windowMode = ob.has("windowMode");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent ints = new Intent(plugin.activity, DirectorySelectSingleModeActivity.class);
		SelectOptionsExtra op = new SelectOptionsExtra();
		// Only "0" selects SELF scope, and every other value selects ALL.
		if (!TextUtils.isEmpty(aclType) && "0".equals(aclType)) {
			op.scope = OfflineDataManager2.SyncScope.SELF;
		}else {
			op.scope = OfflineDataManager2.SyncScope.ALL;
		}
		op.checkable = true;
		op.searchKey = plugin.requestId;
		op.onlyOwn = windowMode;
		ints.putExtra("param", op);
		plugin.activity.startActivity(ints);
		plugin.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
