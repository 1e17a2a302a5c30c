/*
 * Parses a JSON options string from the first Cordova argument and opens a multi-select directory
 * screen with it. run executes on the activity's thread pool. It opens the id-restricted picker
 * when allCanSelectIds is given and the general one otherwise, and packs the other options into a
 * SelectOptions extra named "param". The plugin's requestId is passed as searchKey, and
 * WqEmployeeSelectMore answers only ResultEvents that carry that id.
 */
package com.wellavan.h5.contacts;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.h5.contacts.acty.DirectorySelectMultiModeByIdsActivity;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.Arrays;

import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：选择多个人员线程<br/>
 *
 */
class DirectoryMultiSelectTask implements Runnable{

	final WqEmployeeSelectMore plugin;
	final CordovaArgs args;

	DirectoryMultiSelectTask(WqEmployeeSelectMore plugin , final CordovaArgs args) {
		this.plugin = plugin ;
		this.args = args;
	}

	@Override
	public void run() {
		// These defaults remain when there are no arguments, the string is empty, or parsing fails
		// before a field is read.
		String allCanSelectIds = "";
		String selectedIds = "";
		String aclType = "1";
		String departmentWithoutMan = "0";
		boolean windowMode = false;
		String unEnableIds = "";
		try {
		if(args == null || args.isNull(0)){
			allCanSelectIds = "";
			selectedIds = "";
			unEnableIds = "";
			aclType = "1";
			departmentWithoutMan = "0";
			windowMode = false;
		}else {
				String params = args.getString(0);
				if (!TextUtils.isEmpty(params)) {
					JSONObject ob = null;
					ob = new JSONObject(params);
					allCanSelectIds = ob.optString("allCanSelectIds", "");
					selectedIds = ob.optString("selectedIds", "");
					unEnableIds = ob.optString("unEnableIds", "");
					departmentWithoutMan = ob.optString("departmentWithoutMan", "0");
					aclType = ob.optString("aclType", "1");
					// Only the key's presence counts, so {"windowMode":false} still yields true.
					windowMode = ob.has("windowMode");
				}
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent ints;
		if (TextUtils.isEmpty(allCanSelectIds)) {
			ints = new Intent(plugin.activity, DirectorySelectMultiModeActivity.class);
		} else {
			ints = new Intent(plugin.activity, DirectorySelectMultiModeByIdsActivity.class);
			ints.putExtra("allCanSelectIds", allCanSelectIds);
		}
		SelectOptions op = new SelectOptions();
		if (!TextUtils.isEmpty(unEnableIds)) {
			// The ids are split on commas, so "a,b" becomes ["a","b"]. They go into selectedIds,
			// while the selectedIds option goes into departmentId below.
			op.selectedIds = Arrays.asList(unEnableIds.split(","));
		}
		op.searchKey = plugin.requestId;
		op.departmentId = selectedIds;
		op.onlyOwn = windowMode;
		// Only the exact string "1" turns this on, so "true" or "01" leave it off.
		if(!TextUtils.isEmpty(departmentWithoutMan) && "1".equals(departmentWithoutMan)){
			op.onlyOwn2 = true ;
		}else {
			op.onlyOwn2 = false ;
		}
		// "0" limits the scope to SELF, and any other value, including the default "1", gives ALL.
		if (!TextUtils.isEmpty(aclType) && "0".equals(aclType)) {
			op.scope = OfflineDataManager2.SyncScope.SELF;
		}else {
			op.scope = OfflineDataManager2.SyncScope.ALL;
		}
		ints.putExtra("param", op);
		plugin.activity.startActivity(ints);
		plugin.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
