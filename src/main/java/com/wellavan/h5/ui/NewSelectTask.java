/*
 * Prepares and launches the flat-list selection screen for its WqNewSelectUI owner. It parses the
 * owner's paramsJson and stores data, title, selectIds and the single/multiple mode back on the
 * owner. Each data entry is turned into a ReportItem appended to owner.items. It then registers
 * the owner with EventCenter and starts SimpleSelectMultActivity with the items, the preselected
 * ids, the title, the mode and the owner's requestId as the return key. A JSON error is only
 * logged, and the screen is not opened.
 */
package com.wellavan.h5.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.ui.report.ReportItem;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.view.event.EventCenter;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewSelectTask implements Runnable {
	final WqNewSelectUI owner;

	NewSelectTask(WqNewSelectUI owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			JSONObject obj = new JSONObject(owner.paramsJson);
			
			owner.dataJson = obj.has("data")?obj.getString("data"):"[]";
			owner.title = obj.has("title")?obj.getString("title"):"";
			owner.selectIds = obj.has("selectIds")?obj.getString("selectIds"):"";
			// The mere presence of a "multiple" key, whatever its value, switches to multiple
			// selection.
			owner.singleSelect = !obj.has("multiple");
			
			// This is only empty when "data" is present but an empty string; a missing key falls
			// back to "[]", which parses to no items.
			if(TextUtils.isEmpty(owner.dataJson)){
				return;
			}
			
			JSONArray jarray = new JSONArray(owner.dataJson);
			if(jarray!=null&&jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					JSONObject ro = jarray.getJSONObject(i);
					ReportItem rt = new ReportItem();
					// Each entry's id becomes the ReportItem name and its name becomes the title.
					// The selection screen reports these back as key and text.
					rt.name = ro.has("id") ? ro.getString("id") : "";
					rt.title = ro.has("name") ? ro.getString("name") : "";
					owner.items.add(rt);
				}
			}
			
			if (!TextUtils.isEmpty(owner.selectIds))
			{
				// For example, "a,b" becomes ["a","b"] and replaces any earlier selectedIds.
				String[] ids = owner.selectIds.split(",");
				owner.selectedIds.clear();
				owner.selectedIds.addAll(Arrays.asList(ids));
			}
			
			// Registered before startActivity, so the owner's update can receive the result event
			// that the screen tags with requestId.
			EventCenter.getInstance().addObserver(owner);
			
			Intent mIntent = new Intent(owner.activity, SimpleSelectMultActivity.class);
			mIntent.putExtra("list", (Serializable)owner.items);
			mIntent.putExtra("selected", (Serializable)owner.selectedIds);
			if(TextUtils.isEmpty(owner.title)){
				mIntent.putExtra("title", owner.activity.getString(R.string.select));
			}else{
				mIntent.putExtra("title", owner.title);
			}
			
			mIntent.putExtra("isSingleSelect",owner.singleSelect);
			mIntent.putExtra("returnTo", owner.requestId);
			owner.activity.startActivity(mIntent);
			owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
