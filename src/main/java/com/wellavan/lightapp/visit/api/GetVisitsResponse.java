/*
 * Parses a reply whose data key is a JSON array of visit records. Each known key is copied into a
 * new VisitPlan, fillAliases is called on it, and it is added to records. Every field is guarded
 * by has(), so a missing key leaves the VisitPlan default and unknown keys are ignored. Values are
 * read with getString and kept as strings, with no number or time parsing. accepts returns false
 * on any exception, and anything already copied, including records added before a bad element, is
 * kept.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class GetVisitsResponse extends VisitResponse {
	public String code;
	public String message;
	/** 与 message 相同 */
	public String errorMessage;
	/**
	 * Stays 0 when the reply has no limit key; a value that getInt cannot read as an int throws,
	 * and accepts returns false.
	 */
	public int limit;
	public ArrayList<VisitPlan> records;

	public GetVisitsResponse() {
		super(806);

		this.code = "";
		this.message = "";
		// Starts empty; accepts only appends, so records from repeated calls accumulate.
		this.records = new ArrayList<VisitPlan>(0);
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}
			if (jsonObj.has("message")) {
				// The chained assignment keeps message and errorMessage identical; errorMessage
				// stays null when the key is absent.
				this.message = this.errorMessage = jsonObj.getString("message");
			}
			if (jsonObj.has("limit")) {
				this.limit = jsonObj.getInt("limit");
			}

			if (jsonObj.has("data")) {
				// Here data must be an array; an object makes getJSONArray throw and accepts
				// return false, unlike FunctionListResponse, where data is an object.
				JSONArray jsonArr = jsonObj.getJSONArray("data");

				for (int i = 0; i < jsonArr.length(); i++) {
					// Each element must itself be an object; one bad element aborts the loop and
					// leaves the earlier records in the list.
					JSONObject obj = jsonArr.getJSONObject(i);
					VisitPlan item = new VisitPlan();
					
					if (obj.has("id")) {
						item.id = obj.getString("id");
					}

					if (obj.has("route_id")) {
						item.routeId = obj.getString("route_id");
					}

					if (obj.has("trade_type")) {
						item.tradeType = obj.getString("trade_type");
					}

					if (obj.has("flow_set_id")) {
						item.flowSetId = obj.getString("flow_set_id");
					}

					if (obj.has("creator_name")) {
						item.creatorName = obj.getString("creator_name");
					}

					if (obj.has("create_time")) {
						item.createTime = obj.getString("create_time");
					}

					if (obj.has("plan_content")) {
						item.planContent = obj.getString("plan_content");
					}

					if (obj.has("visitor")) {
						item.visitor = obj.getString("visitor");
					}

					if (obj.has("visitor_name")) {
						item.visitorName = obj.getString("visitor_name");
					}

					if (obj.has("visit_time")) {
						item.visitTime = obj.getString("visit_time");
					}

					if (obj.has("customer")) {
						item.customer = obj.getString("customer");
					}

					if (obj.has("customer_name")) {
						item.customerName = obj.getString("customer_name");
					}

					if (obj.has("visit_status")) {
						item.visitStatus = obj.getString("visit_status");
					}

					if (obj.has("visit_type")) {
						item.visitType = obj.getString("visit_type");
					}

					if (obj.has("customer_llc")) {
						item.customerLlc = obj.getString("customer_llc");
					}

					if (obj.has("customer_lla")) {
						item.customerLla = obj.getString("customer_lla");
					}

					// The missed_ keys form one group, copied the same way as the arrive_ and
					// leave_ groups that follow; none of their values are checked or converted.
					if (obj.has("missed_type")) {
						item.missedType = obj.getString("missed_type");
					}

					if (obj.has("missed_regtime")) {
						item.missedRegtime = obj.getString("missed_regtime");
					}

					if (obj.has("missed_reason")) {
						item.missedReason = obj.getString("missed_reason");
					}

					if (obj.has("missed_remarks")) {
						item.missedRemarks = obj.getString("missed_remarks");
					}

					if (obj.has("missed_picture_path")) {
						item.missedPicturePath = obj.getString("missed_picture_path");
					}

					if (obj.has("missed_llc")) {
						item.missedLlc = obj.getString("missed_llc");
					}

					if (obj.has("missed_lla")) {
						item.missedLla = obj.getString("missed_lla");
					}

					if (obj.has("missed_pos_offset")) {
						item.missedPosOffset = obj.getString("missed_pos_offset");
					}

					if (obj.has("arrive_time")) {
						item.arriveTime = obj.getString("arrive_time");
					}

					if (obj.has("arrive_llc")) {
						item.arriveLlc = obj.getString("arrive_llc");
					}

					if (obj.has("arrive_lla")) {
						item.arriveLla = obj.getString("arrive_lla");
					}

					if (obj.has("arrive_pos_offset")) {
						item.arrivePosOffset = obj.getString("arrive_pos_offset");
					}

					if (obj.has("arrive_picture_path")) {
						item.arrivePicturePath = obj.getString("arrive_picture_path");
					}

					if (obj.has("arrive_remarks")) {
						item.arriveRemarks = obj.getString("arrive_remarks");
					}

					if (obj.has("leave_time")) {
						item.leaveTime = obj.getString("leave_time");
					}

					if (obj.has("leave_llc")) {
						item.leaveLlc = obj.getString("leave_llc");
					}

					if (obj.has("leave_lla")) {
						item.leaveLla = obj.getString("leave_lla");
					}

					if (obj.has("leave_pos_offset")) {
						item.leavePosOffset = obj.getString("leave_pos_offset");
					}

					if (obj.has("leave_picture_path")) {
						item.leavePicturePath = obj.getString("leave_picture_path");
					}

					if (obj.has("leave_remarks")) {
						item.leaveRemarks = obj.getString("leave_remarks");
					}

					// time_consume and is_need_position are stored as the received strings, not as
					// a number or a boolean.
					if (obj.has("time_consume")) {
						item.timeConsume = obj.getString("time_consume");
					}

					if (obj.has("is_need_position")) {
						item.isNeedPosition = obj.getString("is_need_position");
					}
					//拜访小结
					if (obj.has("summary")) {
						item.summary = obj.getString("summary");
					}
					// summary_pictures and pictures are separate keys that fill separate fields,
					// each kept exactly as the string received.
					if (obj.has("summary_pictures")) {
						item.summaryPictures = obj.getString("summary_pictures");
					}
					if (obj.has("pictures")) {
						item.pictures = obj.getString("pictures");
					}
					if (obj.has("finish_content")) {
						item.finishContent = obj.getString("finish_content");
					}
					if (obj.has("is_finished")) {
						// is_finished and is_continue_visit are stored as strings, so callers
						// compare text rather than booleans.
						item.isFinished = obj.getString("is_finished");
					}
					
					if (obj.has("is_continue_visit")) {
						item.isContinueVisit = obj.getString("is_continue_visit");
					}
					
					// Amounts stay as text; no numeric parsing is done here.
					if (obj.has("total_amount")) {
						item.totalAmount = obj.getString("total_amount");
					}
					if (obj.has("receive_amount")) {
						item.receiveAmount = obj.getString("receive_amount");
					}
					
					// blog_id is read here but not by VisitListResponse, which otherwise parses a
					// similar record shape.
					if (obj.has("blog_id")) {
						item.blogId = obj.getString("blog_id");
					}

					// Runs after every key is copied and before the add, the same order
					// VisitListResponse uses.
					item.fillAliases();
					this.records.add(item);
				}
			}
		} catch (Exception e) {
			return false;
		}
		// A reply with none of the expected keys still reaches here and returns true, with records
		// left empty.
		return true;
	}

}
