/*
 * Reports a tap on the second link entry to the activity's menu callback as a JSON object whose
 * position field holds that entry's id, or "1" when the entry has none.
 */
package org.apache.cordova;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SecondLinkClickListener implements
		android.view.View.OnClickListener {

	final UiHandler handler;

	SecondLinkClickListener(UiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		JSONObject jo = new JSONObject();
		try {
			// Falls back to the item's index when it has no id
			String position = "1";
			// Requires linkHashList to hold at least two entries, since index 1 is read.
			if (this.handler.activity.linkHashList
					.get(1).containsKey("id")) {
				position = this.handler.activity.linkHashList
						.get(1).get("id");
			}
			jo.put("position",
					position);
			this.handler.activity.callbackContextMenu
					.success(jo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
