/*
 * Parses the visit-cycle reply into code, message, freWeek and a list of KeyValueItem cycle
 * options. Missing scalar keys reset to empty strings. Each cycleTime element must have name,
 * value and default, with a default of "1" marking the default option. Only JSONException is
 * caught, giving false. cycleTimes is appended to, not cleared, on repeated calls.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitCycleResponse extends VisitResponse {
	public String code = "";
	public String message = "";
	public String freWeek = "";
	public ArrayList<KeyValueItem> cycleTimes = new ArrayList<KeyValueItem>();

	public VisitCycleResponse() {
		super(907);
	}

	@Override
	public boolean accepts(String jsonText) {
		boolean handled = false;
		try {
			JSONObject jo = new JSONObject(jsonText);
			code = jo.has("code") ? jo.getString("code") : "";
			message = jo.has("message") ? jo.getString("message") : "";
			freWeek = jo.has("freWeek") ? jo.getString("freWeek") : "";
			if (jo.has("cycleTime")) {
				JSONArray jsonArray = jo.getJSONArray("cycleTime");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joo = jsonArray.getJSONObject(i);
					KeyValueItem item = new KeyValueItem();
					item.setName(joo.getString("name"));
					item.setValue(joo.getString("value"));
					item.setDefault("1".equals(joo.getString("default")));
					cycleTimes.add(item);
				}
			}
			handled = true;
		} catch (JSONException e) {
			
		}
		return handled;
	}
}
