/*
 * Parses an arrangement-apply detail reply. Top-level status strings go to public fields, and the
 * route fields and customer list go into applyInfo. Every route key, including cusList, is read
 * from the top level of the object, and each customer also carries a sort offset. accepts reports
 * whether the text parsed, not whether code signals success.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class ArrangeApplyDetailResponse extends VisitResponse{
	public String code = "";
	public String message = "";
	/**
	 * rearrange, approveType and opinion have no default, so they stay null when their keys are
	 * absent, unlike code and message.
	 */
	public String rearrange;
	public String approveType;
	public String opinion;
	public RouteItem applyInfo;
	
	public ArrangeApplyDetailResponse() {
		super(911);
	}

	@Override
	public boolean accepts(String result) {
		try{
			// applyInfo is created before parsing, so it is an empty RouteItem rather than null
			// even when the text is not valid JSON and false is returned.
			applyInfo = new RouteItem();
			JSONObject json = new JSONObject(result);
			if(json.has("code")){
				code = json.getString("code");
			}
			if(json.has("message")){
				message = json.getString("message");
			}
			if(json.has("rearrange")){
				rearrange = json.getString("rearrange");
			}
			if(json.has("approve_type")){
				approveType = json.getString("approve_type");
			}
			if(json.has("opinion")){
				opinion = json.getString("opinion");
			}
			if(json.has("line_id")){
				applyInfo.lineId = json.getString("line_id");
			}
			if(json.has("line_name")){
				applyInfo.lineName = json.getString("line_name");
			}
			if(json.has("emp_name")){
				applyInfo.empName = json.getString("emp_name");
			}
			if(json.has("apply_reason")){
				applyInfo.applyReason = json.getString("apply_reason");
			}
			if(json.has("needApprove")){
				// optString turns the value into text, so both "1" and the number 1 give true, and
				// any other value, such as 0, gives false.
				applyInfo.needApprove = "1".equals(json.optString("needApprove"));
			}
			if(json.has("cusList")){
				JSONArray array = json.getJSONArray("cusList");
				ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
				for(int i = 0; array != null && i < array.length(); i ++){
					CustomerInfo cus = new CustomerInfo();
					JSONObject jsonCus = array.getJSONObject(i);
					cus.id = jsonCus.has("customer")?jsonCus.getString("customer"):"";
					cus.code = jsonCus.has("customer_code")?jsonCus.getString("customer_code"):"";
					cus.name = jsonCus.has("customer_name")?jsonCus.getString("customer_name"):"";
					cus.location = jsonCus.has("location_c")?jsonCus.getString("location_c"):"";
					cus.address = jsonCus.has("location_a")?jsonCus.getString("location_a"):"";
					cus.frequencyName = jsonCus.has("freqname")?jsonCus.getString("freqname"):"";
					cus.frequencyValue = jsonCus.has("freqvalue")?jsonCus.getString("freqvalue"):"";
					// A missing offset becomes 0. A non-numeric one makes getInt throw, which ends
					// in the catch and returns false.
					cus.sortOffset = jsonCus.has("offset")?jsonCus.getInt("offset"):0;
					customers.add(cus);
				}
				applyInfo.cusList = customers;
			}
			return true;
		}catch(Exception e){
		}
		return false;
	}

}
