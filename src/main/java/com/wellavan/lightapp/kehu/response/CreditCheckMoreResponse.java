package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the company (credit) search of a province: one page of company names.
 */
public class CreditCheckMoreResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public int pageNo = 1;
	public int totalCount;
	public ArrayList<CreditInfo> items;

	public CreditCheckMoreResponse() {
		super(16);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			items = new ArrayList<CreditInfo>();
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				pageNo = data.optInt("pageNo", 1);
				totalCount = data.optInt("totalCount", 0);
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					CreditInfo item = new CreditInfo();
					item.id = o.optString("id", "");
					item.creditId = o.optString("credit_id", "");
					item.name = o.optString("name", "");
					item.operName = o.optString("oper_name", "");
					item.startDate = o.optString("start_date", "");
					item.status = o.optString("status", "");
					items.add(item);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
