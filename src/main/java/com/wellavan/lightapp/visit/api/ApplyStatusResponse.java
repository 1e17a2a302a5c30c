/*
 * Parses a JSON reply about an apply into public fields that callers read after accepts returns.
 * code, message and hasApply keep their empty-string defaults when a key is missing. applyInfo is
 * built only when a data object is present, so otherwise it stays null. Unlike the arrangement
 * detail parser, the reason and customer list are read from inside data, not from the top level.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class ApplyStatusResponse extends VisitResponse{
	public String code = "";
	public String message = "";
	public String hasApply = "";
	public RouteItem applyInfo;
	
	public ApplyStatusResponse() {
		super(913);
	}

	@Override
	public boolean accepts(String result) {
		try{
			JSONObject json = new JSONObject(result);
			if(json.has("code")){
				code = json.getString("code");
			}
			if(json.has("message")){
				message = json.getString("message");
			}
			if(json.has("hasApply")){
				hasApply = json.getString("hasApply");
			}
			if(json.has("data")){
				applyInfo = new RouteItem();
				JSONObject jsonData = json.getJSONObject("data");
				if(jsonData.has("apply_reason")){
					applyInfo.applyReason = jsonData.getString("apply_reason");
				}
				if(jsonData.has("cusList")){
					JSONArray array = jsonData.getJSONArray("cusList");
					ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
					for(int i = 0; array != null && i < array.length(); i ++){
						CustomerInfo cus = new CustomerInfo();
						JSONObject jsonCus = array.getJSONObject(i);
						// Each missing customer key becomes an empty string instead of failing the
						// whole parse.
						cus.id = jsonCus.has("customer")?jsonCus.getString("customer"):"";
						cus.code = jsonCus.has("customer_code")?jsonCus.getString("customer_code"):"";
						cus.name = jsonCus.has("customer_name")?jsonCus.getString("customer_name"):"";
						cus.location = jsonCus.has("location_c")?jsonCus.getString("location_c"):"";
						cus.address = jsonCus.has("location_a")?jsonCus.getString("location_a"):"";
						cus.frequencyName = jsonCus.has("freqname")?jsonCus.getString("freqname"):"";
						cus.frequencyValue = jsonCus.has("freqvalue")?jsonCus.getString("freqvalue"):"";
						customers.add(cus);
					}
					applyInfo.cusList = customers;
				}
			}
			// Success means only that the text parsed, because code is not checked here. Fields
			// set before an exception keep their values even though false is returned.
			return true;
		}catch(Exception e){
		}
		return false;
	}

}
