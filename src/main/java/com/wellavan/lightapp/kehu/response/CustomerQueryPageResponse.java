package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply of the customer query (/app/cm/client/query.action): one page of customers with the
 * record and page counts, and the extra fields the list shows under each name.
 * {"code":"1","message":…,"data":{"totalCount":…,"totalPage":…,"keyword":…,"list":[customer…],
 * "customFields":[{"code":…,"label":…}…]}}
 */
public class CustomerQueryPageResponse extends CmResponse {

	public String code = "";
	public String message = "";
	/** message again, under the names the list screens read it. */
	public String resultText = "";
	public String errorMsg = "";
	public String totalCount = "";
	public String totalPage = "";
	public String count = "";
	public String keyword = "";
	public ArrayList<CustomerInfo> customers;
	/** The same list, for the callers that load customers by a filter. */
	public ArrayList<CustomerInfo> detail;
	/** Codes and labels of the extra fields shown in the list rows. */
	public ArrayList<String[]> customFields = new ArrayList<String[]>();
	public ArrayList<String[]> displayFields = customFields;

	public CustomerQueryPageResponse() {
		super(21);
	}

	@Override
	public boolean accepts(String text) {
		try {
			JSONObject body = new JSONObject(text);
			code = body.optString("code", "");
			message = body.optString("message", "");
			resultText = message;
			errorMsg = message;
			if (!"1".equals(code)) {
				return false;
			}
			JSONObject data = body.optJSONObject("data");
			customers = new ArrayList<CustomerInfo>();
			if (data != null) {
				totalCount = data.optString("totalCount", "0");
				totalPage = data.optString("totalPage", "1");
				count = totalPage;
				keyword = data.optString("keyword", "");
				if (keyword.length() > 0) {
					resultText = keyword;
				}
				JSONArray list = data.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					customers.add(parseCustomer(list.getJSONObject(i)));
				}
				JSONArray fields = data.optJSONArray("customFields");
				for (int i = 0; fields != null && i < fields.length(); i++) {
					JSONObject f = fields.getJSONObject(i);
					customFields.add(new String[] { f.optString("code"), f.optString("label") });
				}
			}
			detail = customers;
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** One customer of a list reply, under the keys the server uses for customers. */
	public static CustomerInfo parseCustomer(JSONObject o) {
		CustomerInfo c = new CustomerInfo();
		c.id = o.optString("id", "");
		c.name = o.optString("name", "");
		c.code = o.optString("code", "");
		c.namePy = o.optString("py", o.optString("name_py", ""));
		c.address = o.optString("addr", "");
		c.tradeType = o.optString("trade_type", "");
		c.typeId = o.optString("type_id", "");
		c.typeImage = o.optString("type_name", "");
		c.districtId = o.optString("district_id", "");
		c.approvalStatus = o.optString("approval_status", "");
		c.type = o.optString("type_name", "");
		c.cooperateStatus = o.optString("cooperate_status", "");
		c.location = o.optString("location_c", o.optString("location", ""));
		c.managerName = o.optString("manager_name", "");
		c.linkman = o.optString("linkman", "");
		c.mobile = o.optString("mobile", "");
		c.labels = o.optString("labels", "");
		c.labelIds = o.optString("label_ids", "");
		c.isVisit = o.optString("is_visit", "");
		c.distance = o.optInt("distance", -1);
		if (c.location.contains(",")) {
			String[] p = c.location.split(",");
			c.lat = p[0];
			c.lon = p.length > 1 ? p[1] : "";
		}
		return c;
	}
}
