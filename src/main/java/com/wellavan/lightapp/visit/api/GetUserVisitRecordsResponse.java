/*
 * Turns a visit-records JSON reply into a VisitRecordGroup held in data, whose id, name and count
 * carry the reply's code, message and recPerPage. Each visitInfos entry becomes a VisitInfo with a
 * nested CustomerInfo, and the list goes into records even when it is empty. accepts returns true
 * only when code is "1", so a well-formed reply with any other code still fills data but returns
 * false.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitRecordGroup;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 拜访记录
 */
public class GetUserVisitRecordsResponse extends VisitResponse{
	
	/**
	 * A new group replaces this on each call to accepts once the text parses. It keeps its
	 * previous value when the text is not valid JSON.
	 */
	public VisitRecordGroup data;
	
	public GetUserVisitRecordsResponse() {
		super(107);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject object = new JSONObject(result);
			data = new VisitRecordGroup();
			// Missing top-level keys give empty strings rather than an error.
			data.id = object.has("code")?object.getString("code"):"";
			data.name = object.has("message")?object.getString("message"):"";
			// optInt falls back to 0 when recPerPage is present but not a number, so count is 0
			// for both a missing and an unreadable value.
			data.count = object.has("recPerPage")?object.optInt("recPerPage", 0):0;
			List<VisitInfo> visits = new ArrayList<VisitInfo>();
			if(object.has("visitInfos")){
				JSONArray array = object.getJSONArray("visitInfos");
				// A missing or empty visitInfos array leaves visits as an empty list instead of
				// failing.
				if(array != null && array.length() > 0){
					JSONObject jsonPlan = null;
					for (int i = 0; i < array.length(); i++) {
						jsonPlan = array.getJSONObject(i);
						VisitInfo visitInfo = new VisitInfo();
						// Keys are paired with VisitInfo fields one slot off, matching
						// ManagePlanResponse; change both parsers together.
						visitInfo.customerId = jsonPlan.has("id")?jsonPlan.getString("id"):"";
						visitInfo.customerName = jsonPlan.has("create_date")?jsonPlan.getString("create_date"):"";
						visitInfo.contactName = jsonPlan.has("visit_date")?jsonPlan.getString("visit_date"):"";
						visitInfo.id = jsonPlan.has("visit_time_str")?jsonPlan.getString("visit_time_str"):"";
						visitInfo.visitName = jsonPlan.has("visit_datetime")?jsonPlan.getString("visit_datetime"):"";
						visitInfo.visitType = jsonPlan.has("content")?jsonPlan.getString("content"):"";
						visitInfo.planTime = jsonPlan.has("plan_status")?jsonPlan.getString("plan_status"):"";
						visitInfo.status = jsonPlan.has("customer")?jsonPlan.getString("customer"):"";
						visitInfo.address = jsonPlan.has("customer_name")?jsonPlan.getString("customer_name"):"";
						visitInfo.longitude = jsonPlan.has("cus_location")?jsonPlan.getString("cus_location"):"";
						visitInfo.latitude = jsonPlan.has("cus_location_a")?jsonPlan.getString("cus_location_a"):"";
						visitInfo.remark = jsonPlan.has("visit_cus_location")?jsonPlan.getString("visit_cus_location"):"";
						visitInfo.phone = jsonPlan.has("visit_cus_location_a")?jsonPlan.getString("visit_cus_location_a"):"";
						visitInfo.visitStatus = jsonPlan.has("visitor")?jsonPlan.getString("visitor"):"";
						visitInfo.visitKind = jsonPlan.has("visitor_name")?jsonPlan.getString("visitor_name"):"";
						visitInfo.startTime = jsonPlan.has("visit_llc")?jsonPlan.getString("visit_llc"):"";
						visitInfo.endTime = jsonPlan.has("visit_lla")?jsonPlan.getString("visit_lla"):"";
						visitInfo.signInAddress = jsonPlan.has("visit_position_offset")?jsonPlan.getString("visit_position_offset"):"";
						visitInfo.signOutAddress = jsonPlan.has("visit_pics_small")?jsonPlan.getString("visit_pics_small"):"";
						visitInfo.submitTime = jsonPlan.has("visit_pics_big")?jsonPlan.getString("visit_pics_big"):"";
						visitInfo.lostReason = jsonPlan.has("visit_log")?jsonPlan.getString("visit_log"):"";
						visitInfo.lostRemark = jsonPlan.has("planner")?jsonPlan.getString("planner"):"";
						visitInfo.photoUrls = jsonPlan.has("planner_name")?jsonPlan.getString("planner_name"):"";
						visitInfo.summary = jsonPlan.has("visit_type")?jsonPlan.getString("visit_type"):"";
						visitInfo.finishWork = jsonPlan.has("op_codes")?jsonPlan.getString("op_codes"):"";
						// Every visit gets a CustomerInfo. Without a customerInfo object, it keeps
						// whatever values a new CustomerInfo starts with.
						CustomerInfo cus = new CustomerInfo();
						if(jsonPlan.has("customerInfo")){
							JSONObject customerInfo = jsonPlan.getJSONObject("customerInfo");
							cus.id = customerInfo.has("id")?customerInfo.getString("id"):"";
							cus.tradeType = customerInfo.has("trade_type")?customerInfo.getString("trade_type"):"";
							cus.code = customerInfo.has("code")?customerInfo.getString("code"):"";
							cus.name = customerInfo.has("name")?customerInfo.getString("name"):"";
							cus.namePy = customerInfo.has("name_py")?customerInfo.getString("name_py"):"";
							cus.address = customerInfo.has("addr")?customerInfo.getString("addr"):"";
							cus.typeId = customerInfo.has("type_id")?customerInfo.getString("type_id"):"";
							cus.districtId = customerInfo.has("district_id")?customerInfo.getString("district_id"):"";
							cus.location = customerInfo.has("location")?customerInfo.getString("location"):"";
							cus.lat = customerInfo.has("lat")?customerInfo.getString("lat"):"";
							cus.lon = customerInfo.has("lon")?customerInfo.getString("lon"):"";
							cus.managerName = customerInfo.has("manager_name")?customerInfo.getString("manager_name"):"";
							cus.cooperateStatus = customerInfo.has("cooperate_status")?customerInfo.getString("cooperate_status"):"";
							cus.approvalStatus = customerInfo.has("approval_status")?customerInfo.getString("approval_status"):"";
							// type_image goes to typeImage, so approval_status keeps the value parsed
							// above.
							cus.typeImage = customerInfo.has("type_image")?customerInfo.getString("type_image"):"";
							// Numeric and flag fields use opt readers, so an absent or unreadable
							// value falls back to -1 for distance, 12 for enableType, 2 for
							// labelType and false for check, instead of aborting the parse.
							cus.distance = customerInfo.has("distance")?customerInfo.optInt("distance", -1):-1;
							cus.enableType = customerInfo.has("enableType")?customerInfo.optInt("enableType", 12):12;
							cus.labelType = customerInfo.has("labelType")?customerInfo.optInt("labelType", 2):2;
							cus.checked = customerInfo.has("check")?customerInfo.optBoolean("check", false):false;
						}
						visitInfo.customer = cus;
						visits.add(visitInfo);
					}
				}
			}
			// records is assigned only after the loop, so an exception partway through the list
			// leaves it unassigned on the new group.
			data.records = visits;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if(data == null){
			return false;
		}
		// The success test uses the reply code stored in id. "1" gives true, so "0" returns false
		// even though the records were parsed.
		if("1".equals(data.id)){
			return true;
		}else{
			return false;
		}
	}
}
