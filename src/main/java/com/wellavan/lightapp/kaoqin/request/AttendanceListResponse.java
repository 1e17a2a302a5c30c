/*
 * Turns the JSON text of an attendance list reply into public fields: code, message, a page size
 * and one AttendanceRecord per entry of "userAttInfos". accepts does all the work, and each entry
 * takes one of two paths chosen by its "isSchedule" flag. The value "1" reads a nested "schedules"
 * array, and any other value reads up to three flat, prefixed clock-in segments from the entry
 * itself. On both paths the segments become AttendanceSchedule inner objects of the record, and
 * shareNames is called on each of them. A parse failure makes accepts return false but keeps
 * whatever was already filled in.
 */
package com.wellavan.lightapp.kaoqin.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考勤打卡记录列表的响应
 */
public class AttendanceListResponse extends BaseResponse {
	
	/** 响应码 */
	public String code = "";
	
	/**
	 * 提示信息
	 */
	public String message = ""; 
	
	/**
	 * Read from "recPerPage"; it stays 0 when that key is absent.
	 */
	public int pageSize;
	
	/**
	 * Filled by accepts in reply order and never cleared here, so a second call to accepts on the
	 * same object appends to the earlier records.
	 */
	public ArrayList<AttendanceRecord> records = new ArrayList<AttendanceRecord>();
		
	/**
	 * Passes 111 to BaseResponse; the reply classes shown here each pass a different number.
	 */
	public AttendanceListResponse() {
		super(111);
	}

	/**
	 * Any exception jumps to the catch and yields false, for example bad JSON, a non-numeric
	 * "recPerPage" or a scheduled entry without "schedules".
	 */
	@Override
	public boolean accepts(String body) {

		boolean result = true;
		try {
			JSONObject jstr = new JSONObject(body);
			if (jstr.has("code"))
				code = jstr.getString("code");
			if (jstr.has("message"))
				message = jstr.getString("message");
			
			if (jstr.has("recPerPage"))
				pageSize = jstr.getInt("recPerPage");
			
			// A body without "userAttInfos" still counts as accepted, leaving records empty with
			// only code, message and pageSize set.
			if (!jstr.has("userAttInfos"))
				return result;
			
			// getJSONArray throws if "userAttInfos" is present but is not an array, which ends the
			// parse with false before any record is added.
			JSONArray arr = jstr.getJSONArray("userAttInfos");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				AttendanceRecord record = new AttendanceRecord();            		  
				
				// A missing flag reads as "0", so such an entry takes the no-schedule path.
				String isSchedule = jo.optString("isSchedule", "0");
				
				// Only the exact string "1" selects the nested-schedule path; a value such as "01"
				// or "true" falls to the else branch.
				if (!TextUtils.isEmpty(isSchedule) && "1".equals(isSchedule)) {  // 有排班
					// On this path the employee id comes from "emp_id", but on the no-schedule
					// path it comes from "userid"; both keys fill the same userId field.
					record.userId = jo.optString("emp_id", "");
					record.isSchedule = isSchedule; //是否有排班，1-有排班
					record.leaveInfo = jo.optString("leave_info", ""); 
					
					record.date = jo.optString("date", "");
					record.week = jo.optString("week", "");
					record.userName = jo.optString("user_name", ""); //姓名
					record.createTimeStr = jo.optString("create_time_str", "");
					
					record.userFaceSmall = jo.optString("user_face_small", "");
					
					// getJSONArray throws when "schedules" is missing or is not an array, and that
					// aborts the whole parse with false rather than skipping this one entry.
					JSONArray scheduleInfo = jo.getJSONArray("schedules");
					List<AttendanceSchedule> schedules = new ArrayList<AttendanceSchedule>();
					// With an empty array nothing is assigned, so record.schedules keeps whatever
					// AttendanceRecord gave it.
					if (scheduleInfo != null && scheduleInfo.length() > 0) {
						for (int k = 0; k < scheduleInfo.length(); k++) {
							JSONObject schedule = scheduleInfo.optJSONObject(k);
							// record.new ties each segment to its owning record as an inner-class
							// instance.
							AttendanceSchedule as = record.new AttendanceSchedule();
							as.id = schedule.optString("id", "");
							as.scheduleName = schedule.optString("schedule_name", "");
							as.scheduleId = schedule.optString("schedule_id", "");
							as.onRg = schedule.optString("f_on_rg", "");
							as.offRg = schedule.optString("f_off_rg", "");
							as.onRq = schedule.optString("f_on_rq", "");
							as.offRq = schedule.optString("f_off_rq", "");
							as.firstOnEarliestTime = schedule.optString("first_on_earliest_time", "");
							as.firstOffLatestTime = schedule.optString("first_off_latest_time", "");
							as.onLocationC = schedule.optString("f_on_location_c", "");
							as.offLocationC = schedule.optString("f_off_location_c", "");
							as.onLcLocationC = schedule.optString("f_on_lc_location_c", "");
							as.offLcLocationC = schedule.optString("f_off_lc_location_c", "");
							as.onLcDeviation = schedule.optString("f_on_lc_deviation", "");
							as.offLcDeviation = schedule.optString("f_off_lc_deviation", "");
							as.onLocationA = schedule.optString("f_on_location_a", "");
							as.offLocationA = schedule.optString("f_off_location_a", "");
							as.onLcLocationA = schedule.optString("f_on_lc_location_a", "");
							as.offLcLocationA = schedule.optString("f_off_lc_location_a", "");
							as.onStatus = schedule.optString("f_on_status", "");
							as.offStatus = schedule.optString("f_off_status", "");
							as.onLcStatus = schedule.optString("f_on_lc_status", "");
							as.offLcStatus = schedule.optString("f_off_lc_status", "");
							as.onRemarks = schedule.optString("f_on_remarks", "");
							as.offRemarks = schedule.optString("f_off_remarks", "");
							as.onLcOffset = schedule.optString("f_on_lc_offset", "");
							as.offLcOffset = schedule.optString("f_off_lc_offset", "");
							as.onPictures = schedule.optString("f_on_pictures", "");
							as.offPictures = schedule.optString("f_off_pictures", "");
							schedules.add(as);
						}
						if (schedules != null && schedules.size() > 0) {
							record.schedules = schedules;
						}
					}
				} else { //无排班
					//无排班信息
					record.isSchedule = isSchedule;
					record.date = jo.optString("date", "");
					record.week = jo.optString("week", "");
					record.userName = jo.optString("user_name", "");
					record.createTimeStr = jo.optString("create_time_str", "");
					record.userFaceSmall = jo.optString("user_face_small", "");
					record.frequence = jo.optString("frequence", "");
					record.leaveInfo = jo.optString("leave_info", "");
					record.isWorkDay = jo.optString("is_work_day", "");
					record.userId = jo.optString("userid", "");
					
					// 按打卡频次（默认1次）解析各段打卡数据
					int n = StringUtils.parseInt(record.frequence, 1);
					//第一次-----------------------------
					if (n > 0) {
						// The first segment reads the "f_" keys and the "first_" window times.
						// With frequence "2", n is 2, so this block and the "s_" block run and the
						// "t_" block is skipped. A value above 3 still yields three segments, and
						// 0 or a negative value yields none.
						AttendanceSchedule as = record.new AttendanceSchedule();
						// Every segment of a flat entry gets the same entry-level "id", so id
						// alone does not tell them apart.
						as.id = jo.optString("id", "");
						as.onRg = jo.optString("f_on_rg", "");
						as.offRg = jo.optString("f_off_rg", "");
						as.onRq = jo.optString("f_on_rq", "");
						as.offRq = jo.optString("f_off_rq", "");
						as.firstOnEarliestTime = jo.optString("first_on_earliest_time", ""); //上班最早允许打卡
						as.firstOffLatestTime = jo.optString("first_off_latest_time", ""); //下班最迟允许打卡
						as.onLocationC = jo.optString("f_on_location_c", "");
						as.offLocationC = jo.optString("f_off_location_c", "");
						as.onLcLocationC = jo.optString("f_on_lc_location_c", "");
						as.offLcLocationC = jo.optString("f_off_lc_location_c", "");
						as.onLcDeviation = jo.optString("f_on_lc_deviation", "");
						as.offLcDeviation = jo.optString("f_off_lc_deviation", "");
						as.onLocationA = jo.optString("f_on_location_a", "");
						as.offLocationA = jo.optString("f_off_location_a", "");
						as.onLcLocationA = jo.optString("f_on_lc_location_a", "");
						as.offLcLocationA = jo.optString("f_off_lc_location_a", "");
						as.onStatus = jo.optString("f_on_status", "");
						as.offStatus = jo.optString("f_off_status", "");
						as.onLcStatus = jo.optString("f_on_lc_status", "");
						as.offLcStatus = jo.optString("f_off_lc_status", "");
						as.onRemarks = jo.optString("f_on_remarks", "");
						as.offRemarks = jo.optString("f_off_remarks", "");
						as.onLcOffset = jo.optString("f_on_lc_offset", "");
						as.offLcOffset = jo.optString("f_off_lc_offset", "");
						as.onPictures = jo.optString("f_on_pictures", "");
						as.offPictures = jo.optString("f_off_pictures", "");
						record.schedules.add(as);
					}
					//第二次-----------------------------
					if (n > 1) {
						// The second segment reads the "s_" keys.
						AttendanceSchedule as = record.new AttendanceSchedule();
						as.id = jo.optString("id", "");
						as.onRg = jo.optString("s_on_rg", "");
						as.offRg = jo.optString("s_off_rg", "");
						as.onRq = jo.optString("s_on_rq", "");
						as.offRq = jo.optString("s_off_rq", "");
						// The second segment's window times are stored in firstOnEarliestTime and
						// firstOffLatestTime; those field names do not follow the segment number.
						as.firstOnEarliestTime = jo.optString("second_on_earliest_time", ""); //上班最早允许打卡
						as.firstOffLatestTime = jo.optString("second_off_latest_time", ""); //下班最迟允许打卡
						as.onLocationC = jo.optString("s_on_location_c", "");
						as.offLocationC = jo.optString("s_off_location_c", "");
						as.onLcLocationC = jo.optString("s_on_lc_location_c", "");
						as.offLcLocationC = jo.optString("s_off_lc_location_c", "");
						as.onLcDeviation = jo.optString("s_on_lc_deviation", "");
						as.offLcDeviation = jo.optString("s_off_lc_deviation", "");
						as.onLocationA = jo.optString("s_on_location_a", "");
						as.offLocationA = jo.optString("s_off_location_a", "");
						as.onLcLocationA = jo.optString("s_on_lc_location_a", "");
						as.offLcLocationA = jo.optString("s_off_lc_location_a", "");
						as.onStatus = jo.optString("s_on_status", "");
						as.offStatus = jo.optString("s_off_status", "");
						as.onLcStatus = jo.optString("s_on_lc_status", "");
						as.offLcStatus = jo.optString("s_off_lc_status", "");
						as.onRemarks = jo.optString("s_on_remarks", "");
						as.offRemarks = jo.optString("s_off_remarks", "");
						as.onLcOffset = jo.optString("s_on_lc_offset", "");
						as.offLcOffset = jo.optString("s_off_lc_offset", "");
						as.onPictures = jo.optString("s_on_pictures", "");
						as.offPictures = jo.optString("s_off_pictures", "");
						record.schedules.add(as);
					}
					//第三次-----------------------------
					if (n > 2) {
						// The third segment reads the "t_" keys and the "third_" window times,
						// stored in the same fields.
						AttendanceSchedule as = record.new AttendanceSchedule();
						as.id = jo.optString("id", "");
						as.onRg = jo.optString("t_on_rg", "");
						as.offRg = jo.optString("t_off_rg", "");
						as.onRq = jo.optString("t_on_rq", "");
						as.offRq = jo.optString("t_off_rq", "");
						as.firstOnEarliestTime = jo.optString("third_on_earliest_time", ""); //上班最早允许打卡
						as.firstOffLatestTime = jo.optString("third_off_latest_time", ""); //下班最迟允许打卡
						as.onLocationC = jo.optString("t_on_location_c", "");
						as.offLocationC = jo.optString("t_off_location_c", "");
						as.onLcLocationC = jo.optString("t_on_lc_location_c", "");
						as.offLcLocationC = jo.optString("t_off_lc_location_c", "");
						as.onLcDeviation = jo.optString("t_on_lc_deviation", "");
						as.offLcDeviation = jo.optString("t_off_lc_deviation", "");
						as.onLocationA = jo.optString("t_on_location_a", "");
						as.offLocationA = jo.optString("t_off_location_a", "");
						as.onLcLocationA = jo.optString("t_on_lc_location_a", "");
						as.offLcLocationA = jo.optString("t_off_lc_location_a", "");
						as.onStatus = jo.optString("t_on_status", "");
						as.offStatus = jo.optString("t_off_status", "");
						as.onLcStatus = jo.optString("t_on_lc_status", "");
						as.offLcStatus = jo.optString("t_off_lc_status", "");
						as.onRemarks = jo.optString("t_on_remarks", "");
						as.offRemarks = jo.optString("t_off_remarks", "");
						as.onLcOffset = jo.optString("t_on_lc_offset", "");
						as.offLcOffset = jo.optString("t_off_lc_offset", "");
						as.onPictures = jo.optString("t_on_pictures", "");
						as.offPictures = jo.optString("t_off_pictures", "");
						record.schedules.add(as);
					}
				}
				if (record != null) {
					records.add(record);
				}
				// Runs for each segment from either path, after the record is already in records.
				for (AttendanceSchedule shift : record.schedules) {
					shift.shareNames();
				}
			}
		} catch (Exception e) {
			// Nothing is reset here: code, message, pageSize and the records added before the
			// failure stay as they were.
			result = false;
		}
		return result;
	}
	
}
