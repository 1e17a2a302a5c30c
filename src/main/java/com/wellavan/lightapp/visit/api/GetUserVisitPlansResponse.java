/*
 * Turns the visit-plan reply into one VisitPlanGroup holding a list of VisitInfo entries, each
 * with a nested CustomerInfo. Top-level keys fill the group; each object in visitInfos fills one
 * VisitInfo, and its optional customerInfo object fills the customer. A key that is absent becomes
 * "" for strings, while the int and boolean customer fields get the fixed defaults shown. The
 * group is replaced on every call. accepts reports success only when the reply's code is "1"; a
 * JSON error returns false and can leave a partly filled group behind.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanGroup;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class GetUserVisitPlansResponse extends VisitResponse {

	/**
	 * Rebuilt by each accepts call, so it holds only the most recent reply, or a partial one if
	 * parsing stopped on an error.
	 */
	public VisitPlanGroup visitPlanDay;


	public GetUserVisitPlansResponse() {
		super(101);
	}

	@Override
	public boolean accepts(String result) {
		// Stays false unless parsing finishes and the code check at the end passes.
		boolean isOk = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			visitPlanDay = new VisitPlanGroup();
			// Group fields take the reply keys exactly as written: code goes into id, message into
			// name, visitCount into address and isCanViewAll into remark.
			visitPlanDay.id = jsonObject.has("code") ? jsonObject
					.getString("code") : "";
			visitPlanDay.name = jsonObject.has("message") ? jsonObject
					.getString("message") : "";
			visitPlanDay.date = jsonObject.has("date") ? jsonObject
					.getString("date") : "";
			visitPlanDay.address = jsonObject.has("visitCount") ? jsonObject
					.getString("visitCount") : "";
			visitPlanDay.remark = jsonObject.has("isCanViewAll") ? jsonObject
					.getString("isCanViewAll") : "";
			// The list is created even when visitInfos is absent or empty, so plans ends up as an
			// empty list rather than null.
			List<VisitInfo> list = new ArrayList<VisitInfo>();
			if (jsonObject.has("visitInfos")) {
				JSONArray arraylist = jsonObject.getJSONArray("visitInfos");
				JSONObject j = null;
				VisitInfo visitInfo = null;
				if (arraylist != null && arraylist.length() > 0) {
					for (int i = 0; i < arraylist.length(); i++) {
						// getJSONObject throws a JSONException if an element is not an object; the
						// catch below then returns false.
						j = arraylist.getJSONObject(i);
						visitInfo = new VisitInfo();
						// Each VisitInfo field is filled from the reply key named on its line; for
						// example id takes visit_time_str and customerId takes id.
						visitInfo.customerId = j.has("id") ? j
								.getString("id") : "";
						visitInfo.customerName = j.has("create_date") ? j
								.getString("create_date") : "";
						visitInfo.contactName = j.has("visit_date") ? j
								.getString("visit_date") : "";
						visitInfo.id = j.has("visit_time_str") ? j
								.getString("visit_time_str") : "";
						visitInfo.visitName = j.has("visit_datetime") ? j
								.getString("visit_datetime") : "";
						visitInfo.visitType = j.has("content") ? j
								.getString("content") : "";
						visitInfo.planTime = j.has("plan_status") ? j
								.getString("plan_status") : "";
						visitInfo.status = j.has("customer") ? j
								.getString("customer") : "";
						visitInfo.address = j.has("customer_name") ? j
								.getString("customer_name") : "";
						visitInfo.longitude = j.has("cus_location") ? j
								.getString("cus_location") : "";
						visitInfo.latitude = j.has("cus_location_a") ? j
								.getString("cus_location_a") : "";
						visitInfo.remark = j.has("visit_cus_location") ? j
								.getString("visit_cus_location") : "";
						visitInfo.phone = j.has("visit_cus_location_a") ? j
								.getString("visit_cus_location_a") : "";
						visitInfo.visitStatus = j.has("visitor") ? j
								.getString("visitor") : "";
						visitInfo.visitKind = j.has("visitor_name") ? j
								.getString("visitor_name") : "";
						visitInfo.startTime = j.has("visit_llc") ? j
								.getString("visit_llc") : "";
						visitInfo.endTime = j.has("visit_lla") ? j
								.getString("visit_lla") : "";
						visitInfo.signInAddress = j
								.has("visit_position_offset") ? j
								.getString("visit_position_offset") : "";
						visitInfo.signOutAddress = j.has("visit_pics_small") ? j
								.getString("visit_pics_small") : "";
						visitInfo.submitTime = j.has("visit_pics_big") ? j
								.getString("visit_pics_big") : "";
						visitInfo.lostReason = j.has("visit_log") ? j
								.getString("visit_log") : "";
						visitInfo.lostRemark = j.has("planner") ? j
								.getString("planner") : "";
						visitInfo.photoUrls = j.has("planner_name") ? j
								.getString("planner_name") : "";
						visitInfo.summary = j.has("visit_type") ? j
								.getString("visit_type") : "";
						visitInfo.finishWork = j.has("op_codes") ? j
								.getString("op_codes") : "";
						// A CustomerInfo is attached even when customerInfo is missing, so
						// visitInfo.customer is never null after parsing.
						CustomerInfo customer = new CustomerInfo();
						if (j.has("customerInfo")) {
							JSONObject json = j.getJSONObject("customerInfo");
							customer.id = json.has("id") ? json
									.getString("id") : "";
							customer.tradeType = json.has("trade_type") ? json
									.getString("trade_type") : "";
							customer.code = json.has("code") ? json
									.getString("code") : "";
							customer.name = json.has("name") ? json
									.getString("name") : "";
							customer.namePy = json.has("name_py") ? json
									.getString("name_py") : "";
							customer.address = json.has("addr") ? json
									.getString("addr") : "";
							customer.typeId = json.has("type_id") ? json
									.getString("type_id") : "";
							customer.districtId = json.has("district_id") ? json
									.getString("district_id") : "";
							customer.location = json.has("location") ? json
									.getString("location") : "";
							customer.lat = json.has("lat") ? json
									.getString("lat") : "";
							customer.lon = json.has("lon") ? json
									.getString("lon") : "";
							customer.managerName = json.has("manager_name") ? json
									.getString("manager_name") : "";
							customer.cooperateStatus = json.has("cooperate_status") ? json
									.getString("cooperate_status") : "";
							customer.approvalStatus = json.has("approval_status") ? json
									.getString("approval_status") : "";
							// type_image goes to typeImage, so the approval_status read just above
							// is kept.
							customer.typeImage = json.has("type_image") ? json
									.getString("type_image") : "";
							// optInt falls back to the default when the value is present but not
							// numeric, so distance "abc" becomes -1, just as a missing key does.
							customer.distance = json.has("distance") ? json.optInt(
									"distance", -1) : -1;
							// When enableType and labelType are missing they default to 12 and 2,
							// and check defaults to false.
							customer.enableType = json.has("enableType") ? json.optInt(
									"enableType", 12) : 12;
							customer.labelType = json.has("labelType") ? json.optInt(
									"labelType", 2) : 2;
							customer.checked = json.has("check") ? json.optBoolean(
									"check", false) : false;
						}
						visitInfo.customer = customer;
						list.add(visitInfo);
					}
				}
			}
			// plans is set only after the loop finishes, so an error inside the loop leaves plans
			// unset on the new group.
			visitPlanDay.plans = list;
		} catch (JSONException e) {
			// Returns false at once; fields set before the error stay as they were.
			return isOk;
		}
		// For example, {"code":"1"} gives true with an empty plan list, while "code":"0" gives
		// false even if every visit parsed.
		if (visitPlanDay != null && "1".equals(visitPlanDay.id)) {

			isOk = true;
		}
		return isOk;
	}
}
