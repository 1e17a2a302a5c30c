/*
 * Parses a shared-people list into EmployeeInfo entries. For type "0" the entry is looked up by id
 * in the local offline store. Any other type is built from the reply's id and name and marked
 * notLocal "1". Every kept entry is marked shared "1", and parse returns true even when the JSON
 * is malformed.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListResponse extends BaseResponse {

	/**
	 * code starts as "1" and keeps that value when the reply has no code key.
	 */
	public String code = "1";
	public String message = "";

	public List<EmployeeInfo> customers = new ArrayList<EmployeeInfo>();

	public CustomerListResponse() {
		super(222);
	}

	@Override
	public boolean parse(String json) {

		JSONObject obj = null;
		JSONArray datas = null;
		int size = 0;
		EmployeeInfo customer = null;

		try {
			obj = new JSONObject(json);
			if (obj.has("code")) {
				code = obj.getString("code");
			}

			if (obj.has("message")) {
				message = obj.getString("message");
			}

			if (obj.has("data")) {
				datas = obj.getJSONArray("data");

				// id, name and type are reset to "" when their key is missing, so no element
				// inherits the previous element's values.
				String id = "";
				String name = "";
				if (datas != null && datas.length() > 0) {
					size = datas.length();
					for (int i = 0; i < size; i++) {
						customer = new EmployeeInfo();
						JSONObject jsonObj = datas.getJSONObject(i);
						if (jsonObj.has("id")) {
							id = jsonObj.getString("id");
						} else {
							id = "";
						}

						if (jsonObj.has("name")) {
							name = jsonObj.getString("name");
						} else {
							name = "";
						}

						String type = "";
						if (jsonObj.has("type")) {
							type = jsonObj.getString("type");
						} else {
							type = "";
						}

						// type 为 0 时从本地离线数据中取
						if ("0".equals(type)) {
							// The object created above is replaced by the store's result, and a
							// null result is dropped by the check below, so customers can be
							// shorter than data.
							customer = OfflineDataStore.getInstance(
									ExmobiApp.getInstance()).getEmployeeItem(
									id);
						} else {
							customer.id = id;
							customer.name = name;
							customer.notLocal = "1";
						}
						if (customer != null) {
							customer.shared = "1";
							customers.add(customer);
						}
					}
				}
			}

		} catch (JSONException e) {
			// The error is only printed; the method still returns true, with customers holding
			// what was added before the failure.
			e.printStackTrace();
		}
		return true;
	}
}
