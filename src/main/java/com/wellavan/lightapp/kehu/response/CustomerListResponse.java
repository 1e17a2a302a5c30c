/*
 * Parses a JSON reply carrying a result code, message, count and a "data" array of customers into
 * CustomerInfo objects. accepts returns true only when the whole text was read without any
 * exception.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.CmResponse;

/**
 * 查询最近的客户相关信息的响应
 */
public class CustomerListResponse extends CmResponse {
	/** 处理结果码 */
	public String code = "";

	/** 处理结果描述 */
	public String message = "";

	/** 返回客户个数 */
	public int count;

	/** 返回的客户列表 */
	public ArrayList<CustomerInfo> customers;

	public CustomerListResponse() {
		super(110);
	}

	@Override
	public boolean accepts(String text) {
		boolean ret = false;
		try {
			JSONObject body = new JSONObject(text);
			if (body.has("code")) {
				code = body.getString("code");
			}
			if (body.has("message")) {
				message = body.getString("message");
			}
			if (body.has("count")) {
				count = body.getInt("count");
			}
			// When "data" is absent, customers stays null rather than becoming an empty list.
			if (body.has("data")) {
				JSONArray data = body.getJSONArray("data");
				customers = new ArrayList<CustomerInfo>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject entry = data.getJSONObject(i);
					CustomerInfo cust = new CustomerInfo();
					// id, name, py, code, addr, distance, trade_type and approval_status are
					// required: getString and getInt throw on a missing key, so accepts returns
					// false while code, message, count and any customers already added keep their
					// values.
					cust.id = entry.getString("id");
					cust.name = entry.getString("name");
					cust.namePy = entry.getString("py");
					cust.code = entry.getString("code");
					cust.address = entry.getString("addr");
					cust.distance = entry.getInt("distance");
					cust.tradeType = entry.getString("trade_type");

					// 审核状态
					cust.approvalStatus = entry.getString("approval_status");

					// 合作状态
					cust.cooperateStatus = entry.optString("cooperate_status");
					// cooperate_status is read with optString, so a missing key yields an empty
					// string; location_c is copied only when present, otherwise location keeps its
					// CustomerInfo default.
					if (entry.has("location_c")) {
						cust.location = entry.getString("location_c");
					}
					customers.add(cust);
				}
			}
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
