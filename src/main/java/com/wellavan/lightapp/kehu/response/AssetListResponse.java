package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the asset types a customer list can be filtered by: each one's id (key) and name (value).
 */
public class AssetListResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public ArrayList<NameValue> items;

	public AssetListResponse() {
		super(34);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			items = new ArrayList<NameValue>();
			JSONArray list = body.optJSONArray("data");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				NameValue item = new NameValue();
				item.key = o.optString("id", "");
				item.value = o.optString("name", "");
				items.add(item);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
