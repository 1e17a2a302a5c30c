/*
 * Reports a tap on the first menu entry to the activity's menu callback as a JSON object whose
 * position field holds the entry's id, or "0" when it has none.
 */
package org.apache.cordova;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SingleMenuClickListener implements
		android.view.View.OnClickListener {

	final UiHandler handler;

	SingleMenuClickListener(UiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		JSONObject jo = new JSONObject();
		try {
			// Falls back to the item's index when it has no id
			String position = "0";
			// Reads menuHashList, not linkHashList, and requires it to hold at least one entry.
			if (this.handler.activity.menuHashList
					.get(0).containsKey("id")) {
				position = this.handler.activity.menuHashList
						.get(0).get("id");
			}
			jo.put("position",
					position);
			this.handler.activity.callbackContextMenu
					.success(jo);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
}
