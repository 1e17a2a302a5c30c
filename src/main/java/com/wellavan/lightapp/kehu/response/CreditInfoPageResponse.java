package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class CreditInfoPageResponse extends CmResponse {
	
	public ArrayList<CreditInfo> data;
	public String code = "";
	public String message = "";
	
	public int count;
	public int curPage;
	public int num;
	public int pageSize;
	public int status;
	
	public CreditInfoPageResponse() {
		super(1 << 6 | 1 << 5 | 1 << 4 | 1 << 0);
	}

	@Override
	public boolean accepts(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			// A missing code reads as "0" here, unlike the empty default used for message.
			code = jsonObject.optString("code", "0");
			message = jsonObject.optString("message", "");
			
			// Each paging field falls back to -1 when absent or not numeric, so a missing count
			// can be told apart from a real zero.
			count = jsonObject.optInt("count", -1);
			curPage = jsonObject.optInt("curPage", -1);
			num = jsonObject.optInt("num", -1);
			pageSize = jsonObject.optInt("pageSize", -1);
			status = jsonObject.optInt("status", -1);
			JSONArray detail = jsonObject.optJSONArray("data");
			data = new ArrayList<CreditInfo>();
			for(int i = 0; (detail != null) && (detail.length() > 0) && i < detail.length(); i++) {
				// getJSONObject throws when an element is not an object, which makes accepts
				// return false with the top-level fields and earlier items already set.
				JSONObject objJO = detail.getJSONObject(i);
				CreditInfo item = new CreditInfo();
				item.name = objJO.optString("name", "");
				item.id = objJO.optString("id", "");
				item.creditId = objJO.optString("credit_id", "");
				item.startDate = objJO.optString("start_date", "");
				item.operName = objJO.optString("oper_name", "");
				data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
