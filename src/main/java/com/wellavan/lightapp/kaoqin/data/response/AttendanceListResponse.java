/*
 * Turns a paged attendance-list reply into AttendanceRecord objects, one per element of
 * userAttInfos, each holding a user's day and that day's schedule entries. accepts first copies
 * code, message and recPerPage, then builds each record, fills its AttendanceSchedule list from
 * the f_on_* and f_off_* keys, stores the record and finally calls shareNames on each of its
 * schedules. Records are appended to the list, and whatever was added before a failure stays
 * there.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceListResponse extends BaseResponse {

    /**
     * Code and message stay "" when their keys are absent, because each is read only after a has
     * check.
     */
    public String code = "";
    public String message = "";
    /**
     * Stays 0 when the reply has no recPerPage.
     */
    public int recPerPage;

    public ArrayList<AttendanceRecord> records = new ArrayList<AttendanceRecord>();

    public AttendanceListResponse() {
        super(143);
    }

    @Override
    public boolean accepts(String result) {

        boolean res = true;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("code")) {
                code = obj.getString("code");
            }

            if (obj.has("message")) {
                message = obj.getString("message");
            }
            if (obj.has("recPerPage")) {
                // getInt throws if the value cannot be read as a number, which ends parsing and
                // makes accepts return false.
                recPerPage = obj.getInt("recPerPage");
            }
            if (obj.has("userAttInfos")) {
                JSONArray list = obj.getJSONArray("userAttInfos");
                for (int i = 0; i < list.length(); i++) {

                    JSONObject item = list.getJSONObject(i);
                    AttendanceRecord rec = new AttendanceRecord();
                    rec.createTimeStr = item.optString("create_time_str","");
                    rec.date = item.optString("date","");
                    rec.empId = item.optString("emp_id","");
                    rec.leaveInfo = item.optString("leave_info","");
                    rec.userFaceSmall = item.optString("user_face_small","");
                    rec.userName = item.optString("user_name","");
                    rec.week = item.optString("week","");
                    // Every record built from this reply gets the fixed type "1".
                    rec.type = "1";

                    // getJSONArray throws when a user item has no schedules key, which stops the
                    // whole loop; records added for earlier users remain in the list.
                    JSONArray schedules = item.getJSONArray("schedules");
                    List<AttendanceRecord.AttendanceSchedule> scheduleList = new ArrayList<>();
                    if (schedules != null && schedules.length() > 0) {
                        for (int j = 0; j < schedules.length(); j++) {
                            JSONObject scheduleItem = schedules.optJSONObject(j);
                            // AttendanceSchedule is an inner class of AttendanceRecord, so it is
                            // created through rec.
                            AttendanceRecord.AttendanceSchedule scheduleObj = rec.new AttendanceSchedule();
                            // Each schedule field uses optString with a "" default, so an absent
                            // key gives an empty string rather than an error.
                            scheduleObj.id = scheduleItem.optString("id","");
                            scheduleObj.scheduleName = scheduleItem.optString("schedule_name","");
                            scheduleObj.scheduleId = scheduleItem.optString("schedule_id","");
                            scheduleObj.onLcDeviation = scheduleItem.optString("f_on_lc_deviation","");
                            scheduleObj.onLcLocationC = scheduleItem.optString("f_on_lc_location_c","");
                            scheduleObj.onLcLocationA = scheduleItem.optString("f_on_lc_location_a","");
                            scheduleObj.onLcOffset = scheduleItem.optString("f_on_lc_offset","");
                            scheduleObj.onLcStatus = scheduleItem.optString("f_on_lc_status","");
                            scheduleObj.onLocationC = scheduleItem.optString("f_on_location_c","");
                            scheduleObj.onLocationA = scheduleItem.optString("f_on_location_a","");
                            scheduleObj.onPictures = scheduleItem.optString("f_on_pictures","");
                            scheduleObj.onRemarks = scheduleItem.optString("f_on_remarks","");
                            scheduleObj.onRg = scheduleItem.optString("f_on_rg","");
                            scheduleObj.onRq = scheduleItem.optString("f_on_rq","");
                            scheduleObj.onStatus = scheduleItem.optString("f_on_status","");
                            scheduleObj.firstOnEarliestTime = scheduleItem.optString("first_on_earliest_time","");
                            scheduleObj.offLcDeviation = scheduleItem.optString("f_off_lc_deviation","");
                            scheduleObj.offLcLocationA = scheduleItem.optString("f_off_lc_location_a","");
                            scheduleObj.offLcLocationC = scheduleItem.optString("f_off_lc_location_c","");
                            scheduleObj.offLcOffset = scheduleItem.optString("f_off_lc_offset","");
                            scheduleObj.offLcStatus = scheduleItem.optString("f_off_lc_status","");
                            scheduleObj.offLocationC = scheduleItem.optString("f_off_location_c","");
                            scheduleObj.offLocationA = scheduleItem.optString("f_off_location_a","");
                            scheduleObj.offPictures = scheduleItem.optString("f_off_pictures","");
                            scheduleObj.offRemarks = scheduleItem.optString("f_off_remarks","");
                            scheduleObj.offRg = scheduleItem.optString("f_off_rg","");
                            scheduleObj.offRq = scheduleItem.optString("f_off_rq","");
                            scheduleObj.offStatus = scheduleItem.optString("f_off_status","");
                            scheduleObj.firstOffLatestTime = scheduleItem.optString("first_off_latest_time","");
                            scheduleList.add(scheduleObj);
                        }
                        // rec.schedules is replaced only when at least one entry was parsed;
                        // otherwise it keeps the value AttendanceRecord gave it.
                        if (scheduleList != null && scheduleList.size() > 0) {
                            rec.schedules = scheduleList;
                        }
                    }
                    if (rec != null) {
                        this.records.add(rec);
                    }
                    // Runs after the record is already stored, over rec.schedules, which is either
                    // the freshly parsed list or the record's own initial value.
                    for (AttendanceRecord.AttendanceSchedule shift : rec.schedules) {
                        shift.shareNames();
                    }
                }
            }
        } catch (Exception e2) {
            // Any exception, including a JSON error or a schedules element that is not an object,
            // makes accepts return false; fields and records filled before it are kept.
            res = false;
        }

        return res;
    }

}
