package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the small trading areas of a big one, as id / name items.
 */
public class TradingAreaSearchResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String errorMessage = "";
	public ArrayList<KeyValueItem> items;

	public TradingAreaSearchResponse() {
		super(47);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			errorMessage = message;
			items = new ArrayList<KeyValueItem>();
			JSONArray list = body.optJSONArray("data");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				items.add(new KeyValueItem(o.optString("id", ""), o.optString("name", "")));
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
