/*
 * Parses a JSON reply into a RouteItem with its customer list, plus the code and message strings.
 * accepts builds a fresh RouteItem, copies each top-level field that is present, then turns every
 * cusList element into a CustomerInfo, filling defaults for absent keys. It returns true whenever
 * the text parses, whatever code says, and false on any exception, leaving fields set before the
 * failure in place.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 获取申请路线详情
 * 
 * @name ApplyDetailResponse
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取申请路线详情
 */
public class ApplyDetailResponse extends VisitResponse {
	
	public RouteItem applyDetail;//申请路线详情
	public String code = "";//错误代码
	public String message = "";//错误信息
	
	public ApplyDetailResponse() {
		// 912 is passed to the VisitResponse constructor as this response's fixed number; the
		// other response classes here each pass a different value.
		super(912);
	}

	@Override
	public boolean accepts(String string) {
		try {
			// A new RouteItem is made on every call, so the result of an earlier call is replaced
			// rather than merged.
			applyDetail = new RouteItem();
			
			JSONObject object = new JSONObject(string);
			
			if (object.has("code")) code = object.getString("code");
			if (object.has("message")) message = object.getString("message");
			
			if (object.has("line_id")) applyDetail.lineId = object.getString("line_id");
			if (object.has("line_name")) applyDetail.lineName = object.getString("line_name");
			if (object.has("emp_name")) applyDetail.empName = object.getString("emp_name");
			if (object.has("apply_reason")) applyDetail.applyReason = object.getString("apply_reason");
			
			if (object.has("cusList")) {
				JSONArray items = object.getJSONArray("cusList");
				
				ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
				JSONObject tmp = null;
				CustomerInfo customer;
				for (int i = 0; items != null && i < items.length(); i++) {
					customer = new CustomerInfo();
					
					tmp = items.getJSONObject(i);
					// Inside an element, absent keys become an empty string and a missing offset
					// becomes 0; e.g. {"customer":"A1"} yields id A1, empty code, name, location,
					// address and frequency fields, and sortOffset 0.
					customer.id = tmp.has("customer") ? tmp.getString("customer") : "";
					customer.code = tmp.has("customer_code") ? tmp.getString("customer_code") : "";
					customer.name = tmp.has("customer_name") ? tmp.getString("customer_name") : "";
					customer.location = tmp.has("location_c") ? tmp.getString("location_c") : "";
					customer.address = tmp.has("location_a") ? tmp.getString("location_a") : "";
					customer.frequencyName = tmp.has("freqname") ? tmp.getString("freqname") : "";
					customer.frequencyValue = tmp.has("freqvalue") ? tmp.getString("freqvalue") : "";
					customer.sortOffset = tmp.has("offset") ? tmp.getInt("offset") : 0;
					
					customers.add(customer);
				}
				
				// customers is only assigned when cusList exists; otherwise the field keeps
				// whatever RouteItem starts with.
				applyDetail.customers = customers;
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
