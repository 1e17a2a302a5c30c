/*
 * Parses a day-by-day attendance calendar reply from JSON into CheckDetail days, each carrying its
 * schedule entries as steps. The caller passes the raw reply text to accepts, then reads code,
 * message and days from the public fields.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceCalendarResponse extends BaseResponse {

    /**
     * Stays "0" when the reply has no code and also when it cannot be parsed, since both the
     * optString default and the catch block set it.
     */
    public String code = "0";
    public String message;
    public List<CheckDetail> days = new ArrayList<CheckDetail>();

    public AttendanceCalendarResponse() {
        super(141);
    }

    @Override
    public boolean accepts(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            code = obj.optString("code", "0");
            message = obj.optString("message", "");
            JSONArray array = obj.optJSONArray("data");
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.optJSONObject(i);
                    if (jsonObj != null) {
                        CheckDetail day = new CheckDetail();
                        day.title = jsonObj.optString("date", "");
                        day.subtitle = jsonObj.optString("week", "");
                        JSONArray stepArray = jsonObj.optJSONArray("schedule");
                        if (stepArray != null && stepArray.length() > 0) {
                            for (int j = 0; j < stepArray.length(); j++) {
                                JSONObject stepObj = stepArray.optJSONObject(j);
                                // Step is an inner class, so each one is created through the day
                                // that owns it.
                                CheckDetail.Step step = day.new Step();
                                // Schedule values go into generically named slots: start_time into
                                // time, name into approver, end_time into comment.
                                step.time = stepObj.optString("start_time", "");
                                step.approver = stepObj.optString("name", "");
                                step.comment = stepObj.optString("end_time", "");
                                day.steps.add(step);
                            }
                        }
                        // Days are appended to the existing list, so calling accepts twice on one
                        // instance keeps both replies' days.
                        days.add(day);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = "0";
        }
        // Returns true even after a parse failure, so callers must judge success by code or days.
        return true;
    }
}
