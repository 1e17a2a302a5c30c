/*
 * Handles a pick in the filter dropdown list. It closes the popup, shows the picked entry's name
 * in selectTypeTV and passes the entry's id to the page through the shared callbackContextMenu.
 */
package org.apache.cordova;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据筛选listview点击事件
 */
class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	private final WqCordovaActivity activity;

	SpinnerItemClickListener(WqCordovaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity. mAnimPopupWindowL.dismissIfShowing();
		// A null list or an out-of-range position skips both the label and the callback, but the
		// popup has already been closed.
		if(activity. spinnerHashList!=null&&activity. spinnerHashList.size()>position){
			Map<String, String> map = activity. spinnerHashList.get(position);
			String id1= map.get("id");
			String name = map.get("name");
			activity. selectTypeTV.setText(name);
			if(activity. callbackContextMenu!=null){
				try {
					JSONObject jobj = new JSONObject();
					jobj.put("position", id1);	
					activity. callbackContextMenu.success(jobj);	
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
