package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.ApprovalLogItem;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class ChangeListResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public ArrayList<ApprovalLogItem> changes;
	
	public ChangeListResponse() {
		super(1 << 6 | 1 << 5 | 1 << 4 | 1 << 3 | 1 << 2);
	}

	@Override
	public boolean accepts(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			code = jsonObject.optString("code", "");
			message = jsonObject.optString("message", "");
			// changes is replaced with a fresh list on every call, so an absent detail array
			// leaves it empty rather than null.
			changes = new ArrayList<ApprovalLogItem>();
			JSONArray detailArray = jsonObject.optJSONArray("detail");
			for (int i = 0; detailArray != null && i < detailArray.length(); i++) {
				JSONObject objJO = detailArray.optJSONObject(i);
				ApprovalLogItem change = new ApprovalLogItem();
				change.title = objJO.optString("name", "");
				change.beforeContent = objJO.optString("before", "");
				change.laterContent = objJO.optString("later", "");
				// isPic is stored unchanged as the item's type string; e.g. {name:"addr",
				// before:"A", later:"B"} gives title addr, beforeContent A, laterContent B.
				change.type = objJO.optString("isPic", "");
				changes.add(change);
			}
		} catch (JSONException e) {
			// Reached when the whole string cannot be parsed as an object, before any field is
			// assigned, so earlier values stay and false is returned.
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
