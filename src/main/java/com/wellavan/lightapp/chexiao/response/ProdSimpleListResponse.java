/*
 * Turns a JSON reply's "datas" array into SelectableItems built from each entry's id and name,
 * read only when code is "1"; other codes keep "message". accepts returns false when the body
 * cannot be parsed, lacks "code", or an entry fails to parse.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProdSimpleListResponse extends ChexiaoResponse {
	public String code;
	public String message;

	public List<SelectableItem> items = new ArrayList<SelectableItem>();

	public ProdSimpleListResponse() {
		super(126);
	}

	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (!json.isNull("datas")) {
						JSONArray arr = json.getJSONArray("datas");
						if(arr != null){
							for (int i = 0; i < arr.length(); i++) {
								JSONObject data = arr.getJSONObject(i);
								// A missing or null id or name becomes an empty string, so each
								// entry yields an item even without them.
								SelectableItem item = new SelectableItem(!data.isNull("id") ? data.getString("id") : "", 
										 !data.isNull("name") ? data.getString("name") : "");
								items.add(item);
							}
						}
					}
				} else if (!json.isNull("message")) {
					message = json.getString("message");
				}
			} else
				isSucc = false;
		} catch (JSONException e) {
			e.printStackTrace();
			isSucc = false;
		}
		return isSucc;
	}

}
