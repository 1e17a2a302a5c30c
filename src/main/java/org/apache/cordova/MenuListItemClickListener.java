/*
 * Handles a tap on a row of the activity's popup menu: it reports the row to the page callback and
 * then closes the popup. Each tap reads the shared menuHashList, callbackContextMenu and
 * popupWindow fields on the activity.
 */
package org.apache.cordova;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航右侧点击详细菜单listview点击事件
 */
class MenuListItemClickListener implements AdapterView.OnItemClickListener {
	private final WqCordovaActivity activity;

	MenuListItemClickListener(WqCordovaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String,String> hashMap =activity. menuHashList.get(position);
		// 含 clickAble 时，仅当其值为 "0" 才继续处理
		if(hashMap.containsKey("clickAble")){
			if(!"0".equals(hashMap.get("clickAble")))
				return;
		}
		if(activity. callbackContextMenu!=null){
			try {
				JSONObject jobj = new JSONObject();
				// Sends the row's "id" string when the map has one, otherwise the numeric
				// position; for example, row 2 without "id" sends {"position":2}.
				jobj.put("position", activity. menuHashList.get(position).containsKey("id")?activity. menuHashList.get(position).get("id"):position);	
				activity. callbackContextMenu.success(jobj);	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		// Only rows that pass the clickAble check get here, and the popup closes whether or not a
		// callback was set.
		if(activity. popupWindow!=null)
			activity. popupWindow.dismiss();
	}
}
