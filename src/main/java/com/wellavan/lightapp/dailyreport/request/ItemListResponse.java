/*
 * Parses a data array of id/name objects into items, keyed by numeric id in array order, with each
 * item marked checked.
 */
package com.wellavan.lightapp.dailyreport.request;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.dailyreport.model.SelectableItem;

public class ItemListResponse extends BaseResponse {

	public String code = "1";
	public String message = "";
	public LinkedHashMap<Long, SelectableItem> items = new LinkedHashMap<Long, SelectableItem>();

	public ItemListResponse() {
		super(221);
	}

	@Override
	public boolean parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			if (jo.has("data")) {
				JSONArray _data = jo.getJSONArray("data");
				for (int i = 0; i < _data.length(); i++) {
					JSONObject obj = _data.getJSONObject(i);
					// Entries with no id, a non-numeric id or no name are skipped silently. A
					// repeated id replaces the item but keeps its first position in the map.
					if (obj.has("id")) {
						try {
							long id = Long.parseLong(obj.getString("id"));
							SelectableItem item = new SelectableItem(id, obj.getString("name"), true);
							items.put(id, item);
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true even for malformed JSON or a data value that is not an array. In that case
		// code keeps "1" unless it was read before the failure.
		return true;
	}
}
