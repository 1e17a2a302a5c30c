package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the trading areas: the list of big (or small) trading areas as id / name items, or
 * for one customer the big and small trading area it lies in.
 */
public class TradingAreaResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String errorMessage = "";
	public String bigId = "";
	public String bigDisplay = "";
	public String smallId = "";
	public String smallDisplay = "";
	public ArrayList<KeyValueItem> items;

	public TradingAreaResponse() {
		super(46);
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
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				bigId = data.optString("big_id", "");
				bigDisplay = data.optString("big_name", "");
				smallId = data.optString("small_id", "");
				smallDisplay = data.optString("small_name", "");
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
