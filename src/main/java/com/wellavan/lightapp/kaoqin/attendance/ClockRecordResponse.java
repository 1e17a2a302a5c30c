/*
 * Parses the clock-in record body into a list of per-user entries. accepts reads the top-level
 * code, message and recPerPage, then walks the userAttInfos array. Each element becomes a
 * UserAttendanceInfo, and its attInfos list gets one AttendanceItem per element of the nested
 * attInfos array. Every key is optional, and a missing key leaves the matching field at its
 * default. Callers read the result through getRecords after accepts has run.
 */
package com.wellavan.lightapp.kaoqin.attendance;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;
import com.wellavan.lightapp.kaoqin.entity.UserAttendanceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡记录
 */
public class ClockRecordResponse extends BaseResponse {

    public String code;
    public String message;
    /**
     * Page size reported by the server; stays 0 when the body omits it.
     */
    public int recPerPage;
    /**
     * Null until accepts first runs, then replaced by a fresh list at the start of each call, so
     * results never mix between bodies.
     */
    private ArrayList<UserAttendanceInfo> records;

    public ClockRecordResponse() {
        super(132);

    }

    public ArrayList<UserAttendanceInfo> getRecords() {
        return records;
    }

    @Override
    public boolean accepts(String o) {

        // A JSONException at any point stops parsing; entries added before it stay in records, and
        // the method still returns true.
        try {

            records = new ArrayList<UserAttendanceInfo>(0);
            JSONObject json = new JSONObject(o);
            if (json.has("code")) {
                code = json.getString("code");
            }
            if (json.has("message")) {
                message = json.getString("message");
            }
            if (json.has("recPerPage")) {
                recPerPage = json.getInt("recPerPage");
            }

            if (json.has("userAttInfos")) {
                JSONArray JSONArray = json.getJSONArray("userAttInfos");
                // For a body whose userAttInfos holds one element with two attInfos elements, this
                // yields one UserAttendanceInfo holding two AttendanceItems, in server order.
                for (int i = 0; i < JSONArray.length(); i++) {

                    UserAttendanceInfo userAttendanceInfo = new UserAttendanceInfo();
                    JSONObject object = JSONArray.getJSONObject(i);

                    if (object.has("date")) {
                        userAttendanceInfo.date = object.getString("date");
                    }

                    if (object.has("week")) {
                        userAttendanceInfo.week = object.getString("week");
                    }

                    if (object.has("user_name")) {
                        userAttendanceInfo.userName = object.getString("user_name");
                    }

                    if (object.has("user_face_small")) {
                        userAttendanceInfo.userFaceSmall = object.getString("user_face_small");
                    }

                    if (object.has("otherInfo")) {
                        userAttendanceInfo.otherInfo = object.getString("otherInfo");
                    }

                    // Without attInfos the user entry is still added, with no items appended here.
                    if (object.has("attInfos")) {
                        JSONArray array = object.getJSONArray("attInfos");
                        for (int j = 0; j < array.length(); j++) {

                            AttendanceItem item = new AttendanceItem();
                            JSONObject jsonObject = array.getJSONObject(j);

                            if(jsonObject.has("att_id")){
                                item.attId = jsonObject.getString("att_id");
                            }

                            if(jsonObject.has("att_status")){
                                item.attStatus = jsonObject.getString("att_status");
                            }

                            if(jsonObject.has("att_validate_position")){
                                item.attValidatePosition = jsonObject.getString("att_validate_position");
                            }

                            if(jsonObject.has("att_type")){
                                item.attType = jsonObject.getString("att_type");
                            }

                            if(jsonObject.has("att_time")){
                                item.attTime = jsonObject.getString("att_time");
                            }

                            if(jsonObject.has("att_location")){
                                item.attLocation = jsonObject.getString("att_location");
                            }

                            if(jsonObject.has("att_location_a")){
                                item.attLocationA = jsonObject.getString("att_location_a");
                            }

                            if(jsonObject.has("att_remark")){
                                item.attRemark = jsonObject.getString("att_remark");
                            }

                            if(jsonObject.has("pictures")){
                                item.pictures = jsonObject.getString("pictures");
                            }

                            // shareNames runs only after every field is set, so it sees the
                            // complete item before it is appended.
                            item.shareNames();
                            userAttendanceInfo.attInfos.add(item);

                        }
                    }

                    // The user entry is finalized the same way, only after all of its items are
                    // attached.
                    userAttendanceInfo.shareNames();
                    records.add(userAttendanceInfo);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
