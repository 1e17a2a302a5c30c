/*
 * Parses a plan-calendar JSON reply into a VisitPlanList held in data. It holds header fields, a
 * per-user plan count list from planData and a visit list from planInfos. The two arrays are read
 * independently, and a missing or empty one leaves its list empty. Visit entries use the same
 * key-to-field pairing and customer defaults as GetUserVisitRecordsResponse. accepts returns true
 * only when code is "1".
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.PlanInfo;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanList;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 网络拜访计划日历列表
 */
public class ManagePlanResponse extends VisitResponse{

	/**
	 * A new list replaces this on each accepts call once the text parses. It is left as it was
	 * when the text is not valid JSON.
	 */
	public VisitPlanList data;
	
	public ManagePlanResponse() {
		super(105);
	}

	@Override
	public boolean accepts(String result) {
		try {
			JSONObject object = new JSONObject(result);
			data = new VisitPlanList();
			// Missing header keys become empty strings.
			data.code = object.has("code")?object.getString("code"):"";
			data.message = object.has("message")?object.getString("message"):"";
			data.date = object.has("date")?object.getString("date"):"";
			// status takes the isHasLevel value, and currentPage and totalPage are kept as text,
			// not parsed to numbers.
			data.status = object.has("isHasLevel")?object.getString("isHasLevel"):"";
			data.currentPage = object.has("currentPage")?object.getString("currentPage"):"";
			data.totalPage = object.has("totalPage")?object.getString("totalPage"):"";
			List<PlanInfo> planInfos = new ArrayList<PlanInfo>();
			if(object.has("planData")){
				JSONArray array = object.getJSONArray("planData");
				if(array != null && array.length() > 0){
					JSONObject jsonPlan = null;
					for (int i = 0; i < array.length(); i++) {
						// Each planData entry maps user_id to planId, user_name to name and
						// plan_count to count, all as strings. For example,
						// {"user_id":"5","user_name":"A","plan_count":"3"} gives planId "5", name
						// "A" and count "3".
						PlanInfo planInfo = new PlanInfo();
						jsonPlan = array.getJSONObject(i);
						planInfo.planId = jsonPlan.has("user_id")?jsonPlan.getString("user_id"):"";
						planInfo.name = jsonPlan.has("user_name")?jsonPlan.getString("user_name"):"";
						planInfo.count = jsonPlan.has("plan_count")?jsonPlan.getString("plan_count"):"";
						planInfos.add(planInfo);
					}
				}
			}
			// plans is assigned before planInfos is read, so an exception in the visit list still
			// leaves plans set while returning false.
			data.plans = planInfos;
			List<VisitInfo> visitInfos = new ArrayList<VisitInfo>();
			if(object.has("planInfos")){
				JSONArray array = object.getJSONArray("planInfos");
				if(array != null && array.length() > 0){
					JSONObject jsonPlan = null;
					for (int i = 0; i < array.length(); i++) {
						jsonPlan = array.getJSONObject(i);
						VisitInfo visitInfo = new VisitInfo();
						// Keys pair with VisitInfo fields exactly as in
						// GetUserVisitRecordsResponse. For example, create_date goes to
						// customerName and visit_date goes to contactName.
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
						// Every visit gets a CustomerInfo, which is filled only when a
						// customerInfo object is present.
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
							// The opt readers give -1, 12, 2 and false when distance, enableType,
							// labelType or check is absent or of another type, so these four
							// fields never abort the parse.
							cus.distance = customerInfo.has("distance")?customerInfo.optInt("distance", -1):-1;
							cus.enableType = customerInfo.has("enableType")?customerInfo.optInt("enableType", 12):12;
							cus.labelType = customerInfo.has("labelType")?customerInfo.optInt("labelType", 2):2;
							cus.checked = customerInfo.has("check")?customerInfo.optBoolean("check", false):false;
						}
						visitInfo.customer = cus;
						visitInfos.add(visitInfo);
					}
				}
			}
			// visits is assigned last, so a JSONException anywhere above leaves it unassigned on
			// the new list object.
			data.visits = visitInfos;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if(data == null){
			return false;
		}
		// Success needs code "1". For example, code "0" with full planData still returns false,
		// even though data holds the parsed lists.
		if("1".equals(data.code)){
			return true;
		}else{
			return false;
		}
	}
}
