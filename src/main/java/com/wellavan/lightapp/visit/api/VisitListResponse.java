/*
 * Parses a visit-list reply in three stages. First, any of four form-definition objects are
 * written to files under PathConstants.customFormDir. Next, each element of the data array becomes
 * a VisitPlan added to both visitRecords and items. Last, each element of cycle_plan becomes a
 * VisitPlan holding only a CyclePlanItem, added to items alone. So items holds all visit records
 * first and then all cycle entries, while visitRecords holds only visit records. accepts returns
 * false on any exception, keeping files already written and items already added.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.lightapp.visit.model.CyclePlanItem;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitListResponse extends VisitResponse {
	public String code;
	public String message;
	/** 与 message 相同 */
	public String errorMsg;
	public ArrayList<VisitPlan> visitRecords;
	/**
	 * items holds the same VisitPlan objects as visitRecords, not copies, followed by the
	 * cycle_plan wrappers, so a change made to a record through one list shows in the other.
	 */
	public ArrayList<VisitPlan> items;

	public VisitListResponse() {
		super(801);

		this.code = "";
		this.message = "";
		// Both lists start empty and accepts only appends, so calling it twice doubles the
		// records.
		this.visitRecords = new ArrayList<VisitPlan>();
		this.items = new ArrayList<VisitPlan>();
	}

	@Override
	public boolean accepts(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);

			if (jsonObj.has("code")) {
				this.code = jsonObj.getString("code");
			}

			if (jsonObj.has("message")) {
				// errorMsg is set only together with message and stays null when the reply has no
				// message key.
				this.message = this.errorMsg = jsonObj.getString("message");
			}

			if (jsonObj.has("fc_data")) {
				JSONObject fcData = jsonObj.getJSONObject("fc_data");
				// Writes the object's JSON text to a file named after the key. This happens before
				// data is parsed, so the file stays written even if a later step fails.
				FileUtil.writeText(PathConstants.customFormDir + "fc_data",
						fcData.toString());
			}

			if (jsonObj.has("cuxiao_fc_data")) {
				JSONObject fcData = jsonObj.getJSONObject("cuxiao_fc_data");
				FileUtil.writeText(PathConstants.customFormDir
						+ "cuxiao_fc_data", fcData.toString());
			}

			if (jsonObj.has("assetinspect_fc_data")) {
				JSONObject fcData = jsonObj
						.getJSONObject("assetinspect_fc_data");
				FileUtil.writeText(PathConstants.customFormDir
						+ "assetinspect_fc_data", fcData.toString());
			}

			// The terminal_fc_data key is written under the file name terminalcheck_fc_data,
			// unlike the other three keys, whose file names equal the key.
			if (jsonObj.has("terminal_fc_data")) {
				JSONObject fcData = jsonObj.getJSONObject("terminal_fc_data");
				FileUtil.writeText(PathConstants.customFormDir
						+ "terminalcheck_fc_data", fcData.toString());
			}

			if (jsonObj.has("data")) {
				// data must be a JSON array of objects; an element that is not an object throws
				// and aborts the loop, leaving earlier records in both lists.
				JSONArray jsonArr = jsonObj.getJSONArray("data");

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					VisitPlan item = new VisitPlan();

					if (obj.has("id")) {
						item.id = obj.getString("id");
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
					
					// visit_date, summary_time and sequ are read here but not by
					// GetVisitsResponse, while route_id, pictures and blog_id are read only there.
					if (obj.has("visit_date")) {
						item.visitDate = obj.getString("visit_date");
					}

					if (obj.has("customer")) {
						item.customer = obj.getString("customer");
					}
					
					if (obj.has("trade_type")) {
						item.tradeType = obj.getString("trade_type");
					}

					if (obj.has("customer_name")) {
						item.customerName = obj.getString("customer_name");
					}

					if (obj.has("visit_status")) {
						item.visitStatus = obj.getString("visit_status");
					}
					
					if (obj.has("is_finished")) {
						item.isFinished = obj.getString("is_finished");
					}
					
					if (obj.has("is_continue_visit")) {
						item.isContinueVisit = obj.getString("is_continue_visit");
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
					
					// Present keys are copied as strings with no checks; absent keys leave the
					// VisitPlan defaults.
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
					if (obj.has("summary_pictures")) {
						item.summaryPictures = obj.getString("summary_pictures");
					}
					if (obj.has("summary_time")) {
						item.summaryTime = obj.getString("summary_time");
					}
					if (obj.has("finish_content")) {
						item.finishContent = obj.getString("finish_content");
					}
					if (obj.has("sequ")) {
						item.sequence = obj.getString("sequ");
					}
					
					if (obj.has("total_amount")) {
						item.totalAmount = obj.getString("total_amount");
					}
					if (obj.has("receive_amount")) {
						item.receiveAmount = obj.getString("receive_amount");
					}
					
					// Runs after all keys are copied and before the same object is added to both
					// lists.
					item.fillAliases();
					this.visitRecords.add(item);
					this.items.add(item);
				}
			}
			
			if(jsonObj.has("cycle_plan")){
				// cycle_plan must be an array; each element is read with optInt and optString, so
				// missing keys give 0 or an empty string instead of failing.
				JSONArray jsonArr = jsonObj.getJSONArray("cycle_plan");
				
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					
					CyclePlanItem plan2 = new CyclePlanItem();
					// Keys land in fields with different names: cus_num to state, days_remaining
					// to count, visit_cus_num to level, cycle_name to name, end_date to code, id
					// to remark and start_date to extra. Readers of a CyclePlanItem must use this
					// mapping.
					plan2.state = obj.optInt("cus_num");
					plan2.count = obj.optInt("days_remaining");
					plan2.level = obj.optInt("visit_cus_num");
					plan2.name = obj.optString("cycle_name");
					plan2.code = obj.optString("end_date");
					plan2.remark = obj.optString("id");
					plan2.extra = obj.optString("start_date");
					
					// The wrapper VisitPlan gets only cycleRecord here, without fillAliases, and
					// goes into items but not visitRecords.
					VisitPlan item = new VisitPlan();
					item.cycleRecord = plan2;
					
					this.items.add(item);
				}
			}
			
		} catch (Exception e) {
			return false;
		}

		// Returns true even when none of the keys are present, leaving both lists empty.
		return true;
	}

}
