package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of the superior customers (dealers) a customer can buy from (type 32): one page.
 */
public class CustomerPageResponse extends CmResponse {

	public String code = "";
	public String message = "";
	public String keyword = "";
	public String totalPages = "1";
	public String count = "0";
	public ArrayList<DealerInfo> customers;

	public CustomerPageResponse() {
		super(32);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			customers = new ArrayList<DealerInfo>();
			JSONObject data = body.optJSONObject("data");
			if (data != null) {
				keyword = data.optString("keyword", "");
				totalPages = data.optString("totalPage", "1");
				count = totalPages;
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					DealerInfo c = new DealerInfo();
					c.id = o.optString("id", "");
					c.name = o.optString("name", "");
					c.code = o.optString("code", "");
					c.address = o.optString("addr", "");
					c.districtId = o.optString("district_id", "");
					c.levelName = o.optString("level_name", "");
					c.tradeName = o.optString("trade_name", "");
					c.tradeLevel = o.optString("trade_level", "");
					c.tradeLevelId = o.optString("trade_level_id", "");
					c.tradeLevelName = o.optString("trade_level_name", "");
					customers.add(c);
				}
			}
			return "1".equals(code);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
