/*
 * Reports a tap on the first link entry to the activity's menu callback as a JSON object whose
 * position field holds the entry's id, or "0" when the entry has none.
 */
package org.apache.cordova;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FirstLinkClickListener implements
		android.view.View.OnClickListener {

	final UiHandler handler;

	FirstLinkClickListener(UiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		JSONObject jo = new JSONObject();
		try {
			// Falls back to the item's index when it has no id
			String position = "0";
			// Requires linkHashList to hold at least one entry.
			if (this.handler.activity.linkHashList
					.get(0).containsKey("id")) {
				position = this.handler.activity.linkHashList
						.get(0).get("id");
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
