/*
 * Parses a JSON reply whose data object holds a limit, a list of lines and a list of planned
 * customer visits. accepts copies code and message, then fills lines with SimpleOption key/label
 * pairs and customers with one VisitPlan per element, calling fillAliases on each after its fields
 * are copied. It returns true once parsing finishes and false on any exception, and limit and both
 * lists keep whatever was set before the failure.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 获取拜访路线
 * 
 * @name VisitLinesResponse
 * @package com.wellavan.lightapp.visit.net.api
 * @description 获取拜访路线
 */
public class VisitLinesResponse extends VisitResponse {
	
	/**
	 * Stays 0 unless data carries a limit.
	 */
	public int limit;
	public String code = "";//错误代码
	public String message = "";//错误信息
	/**
	 * accepts only appends to lines and customers and never clears them, so repeated calls
	 * accumulate entries.
	 */
	public ArrayList<SimpleOption> lines = new ArrayList<SimpleOption>();
	public ArrayList<VisitPlan> customers = new ArrayList<VisitPlan>();
	
	public VisitLinesResponse() {
		// 905 goes to the VisitResponse constructor as this response's fixed number.
		super(905);
	}

	@Override
	public boolean accepts(String string) {
		
		try {
			JSONObject object = new JSONObject(string);
			
			if (object.has("code")) code = object.getString("code");
			if (object.has("message")) message = object.getString("message");
			// Without data, only code and message are read and both lists stay as they were; data
			// must be an object, because getJSONObject throws on any other value and accepts then
			// returns false.
			if (object.has("data")) {
				JSONObject item = null;
				
				item = object.getJSONObject("data");
				
				if (item.has("limit")) limit = item.getInt("limit");
				if (item.has("lines")) {
					JSONArray arrLines = item.getJSONArray("lines");
					
					SimpleOption line = null;
					JSONObject tmp = null;
					// An element that is not an object makes getJSONObject throw, so the parse
					// ends with false while lines added earlier stay in the list.
					for (int i = 0; i < arrLines.length(); i++) {
						tmp = arrLines.getJSONObject(i);
						
						line = new SimpleOption();
						
						// id becomes the option key and name its label; e.g.
						// {"id":"L1","name":"North"} gives key L1 and label North, and a missing
						// key leaves the SimpleOption default.
						if (tmp.has("id")) line.key = tmp.getString("id");
						if (tmp.has("name")) line.label = tmp.getString("name");
						
						lines.add(line);
					}
				}
				if (item.has("customers")) {
					JSONArray arrCustomers = item.getJSONArray("customers");
					
					VisitPlan customer = null;
					JSONObject tmp = null;
					for (int j = 0; j < arrCustomers.length(); j++) {
						tmp = arrCustomers.getJSONObject(j);
						
						customer = new VisitPlan();
						
						// Each present key is copied as a string into the field with the same name
						// in camel case, except sequ, which goes to sequence; absent keys leave
						// the VisitPlan default, so one plan can mix parsed and default values.
						if (tmp.has("id")) customer.id = tmp.getString("id");
						if (tmp.has("route_id")) customer.routeId = tmp.getString("route_id");
						if (tmp.has("flow_set_id")) customer.flowSetId = tmp.getString("flow_set_id");
						if (tmp.has("creator_name")) customer.creatorName = tmp.getString("creator_name");
						if (tmp.has("create_time")) customer.createTime = tmp.getString("create_time");
						if (tmp.has("plan_content")) customer.planContent = tmp.getString("plan_content");
						if (tmp.has("visitor")) customer.visitor = tmp.getString("visitor");
						if (tmp.has("visitor_name")) customer.visitorName = tmp.getString("visitor_name");
						if (tmp.has("visit_time")) customer.visitTime = tmp.getString("visit_time");
						if (tmp.has("visit_date")) customer.visitDate = tmp.getString("visit_date");
						if (tmp.has("customer")) customer.customer = tmp.getString("customer");
						if (tmp.has("trade_type")) customer.tradeType = tmp.getString("trade_type");
						if (tmp.has("customer_name")) customer.customerName = tmp.getString("customer_name");
						if (tmp.has("visit_status")) customer.visitStatus = tmp.getString("visit_status");
						if (tmp.has("is_finished")) customer.isFinished = tmp.getString("is_finished");
						if (tmp.has("visit_type")) customer.visitType = tmp.getString("visit_type");
						if (tmp.has("customer_llc")) customer.customerLlc = tmp.getString("customer_llc");
						if (tmp.has("customer_lla")) customer.customerLla = tmp.getString("customer_lla");
						if (tmp.has("missed_type")) customer.missedType = tmp.getString("missed_type");
						if (tmp.has("missed_regtime")) customer.missedRegtime = tmp.getString("missed_regtime");
						if (tmp.has("missed_reason")) customer.missedReason = tmp.getString("missed_reason");
						if (tmp.has("missed_remarks")) customer.missedRemarks = tmp.getString("missed_remarks");
						if (tmp.has("missed_picture_path")) customer.missedPicturePath = tmp.getString("missed_picture_path");
						if (tmp.has("missed_llc")) customer.missedLlc = tmp.getString("missed_llc");
						if (tmp.has("missed_lla")) customer.missedLla = tmp.getString("missed_lla");
						if (tmp.has("missed_pos_offset")) customer.missedPosOffset = tmp.getString("missed_pos_offset");
						if (tmp.has("arrive_time")) customer.arriveTime = tmp.getString("arrive_time");
						if (tmp.has("arrive_llc")) customer.arriveLlc = tmp.getString("arrive_llc");
						if (tmp.has("arrive_lla")) customer.arriveLla = tmp.getString("arrive_lla");
						if (tmp.has("arrive_pos_offset")) customer.arrivePosOffset = tmp.getString("arrive_pos_offset");
						if (tmp.has("leave_time")) customer.leaveTime = tmp.getString("leave_time");
						if (tmp.has("leave_llc")) customer.leaveLlc = tmp.getString("leave_llc");
						if (tmp.has("leave_lla")) customer.leaveLla = tmp.getString("leave_lla");
						if (tmp.has("leave_pos_offset")) customer.leavePosOffset = tmp.getString("leave_pos_offset");
						if (tmp.has("time_consume")) customer.timeConsume = tmp.getString("time_consume");
						if (tmp.has("is_need_position")) customer.isNeedPosition = tmp.getString("is_need_position");
						if (tmp.has("summary")) customer.summary = tmp.getString("summary");
						if (tmp.has("summary_pictures")) customer.summaryPictures = tmp.getString("summary_pictures");
						if (tmp.has("summary_time")) customer.summaryTime = tmp.getString("summary_time");
						if (tmp.has("finish_content")) customer.finishContent = tmp.getString("finish_content");
						if (tmp.has("sequ")) customer.sequence = tmp.getString("sequ");
						if (tmp.has("total_amount")) customer.totalAmount = tmp.getString("total_amount");
						if (tmp.has("receive_amount")) customer.receiveAmount = tmp.getString("receive_amount");
						
						// fillAliases runs once per element, after every field above has been
						// copied and before the plan is added to customers.
						customer.fillAliases();
						customers.add(customer);
					}
				}
			}
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
