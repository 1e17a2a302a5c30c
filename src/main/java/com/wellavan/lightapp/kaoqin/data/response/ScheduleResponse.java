/*
 * Parses the scheduled clock-in body into an AttendanceConfig and a list of AttendanceOption
 * entries. Top-level flags are read first. When rg_parm is present it builds settings with
 * check-in locations, photo limits, upload details and shift times, and each object in rg_info
 * becomes one option. A final pass copies rg_parm's is_work_day flag onto settings and every
 * option, then shareNames finalizes them all. accepts returns true after a full parse and false on
 * any exception.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceOption;
import com.wellavan.lightapp.kaoqin.data.model.ScheduleTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排班打卡
 */
public class ScheduleResponse extends BaseResponse {

    public String code;
    public String message;
    /**
     * Starts as "0", but accepts overwrites it with "" when the body has no isSchedule key.
     */
    public String isSchedule = "0";
    public String hasEmployee;
    public String hasApproval;
    public String locType;
    /**
     * Null whenever the body has no rg_parm, so callers of getSettings must check for null.
     */
    public AttendanceConfig settings;
    /**
     * Created once per object and never cleared, so a second accepts call appends to the options
     * of the first.
     */
    public List<AttendanceOption> records = new ArrayList<AttendanceOption>();

    public ScheduleResponse() {
        super(142);
    }

    public AttendanceConfig getSettings() {
        return settings;
    }

    @Override
    public boolean accepts(String o) {

        try {

            JSONObject json = new JSONObject(o);

            // optString with a default never throws for a missing key, so absent flags become
            // empty strings instead of staying null.
            code = json.optString("code", "");
            message = json.optString("message", "");
            isSchedule = json.optString("isSchedule", "");
            hasEmployee = json.optString("isHasEmp", "");
            hasApproval = json.optString("isHasApprov", "");
            locType = json.optString("locType", "");

            if (json.has("rg_parm")) {

                // settings.isSchedule defaults to "0", unlike the top-level field, which defaults
                // to "".
                settings = new AttendanceConfig();
                settings.isSchedule = json.optString("isSchedule", "0");
                // getJSONObject throws when rg_parm is not an object, which ends the parse with
                // false.
                JSONObject object = json.getJSONObject("rg_parm");
                JSONArray array = object.optJSONArray("lc_info");

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jo = array.getJSONObject(i);
                        // Each lc_info element becomes one location, in array order; without
                        // lc_info this code adds no locations.
                        AttendanceLog log = settings.newLog();

                        log.id = jo.optString("lc_id", "");
                        log.name = jo.optString("lc_name", "");
                        log.address = jo.optString("address", "");
                        log.type = jo.optString("lc_type", "");
                        log.location = jo.optString("location", "");
                        log.deviation = jo.optString("deviation", "");
                        settings.locations.add(log);

                    }
                }

                settings.onAbsenteeismOffset = object.optString("on_absenteeism_offset", "");
                settings.offAbsenteeismOffset = object.optString("off_absenteeism_offset", "");

                settings.isPhoto = object.optString("isphoto", "");
                settings.maxPhoto = object.optString("max_photo", "");
                settings.maxWidth = object.optString("max_width", "");
                settings.isCanSelectPhoto = object.optString("is_can_select_photo", "");

                settings.url = object.optString("url", "");
                settings.tenantId = object.optString("tenantId", "");
                settings.uploadHandler = object.optString("uploadHandler", "");
                settings.uploadDir = object.optString("uploadDir", "");



                // times is replaced by a new list only when time_info has elements; otherwise this
                // code leaves it untouched.
                JSONArray time_info = object.optJSONArray("time_info");
                if (time_info != null && time_info.length() > 0) {
                    settings.times = new ArrayList<ScheduleTime>();
                    for (int i = 0; i < time_info.length(); i++) {

                        JSONObject jo = time_info.getJSONObject(i);
                        ScheduleTime date = new ScheduleTime();
                        date.id = jo.optString("id", "");
                        date.name = jo.optString("name", "");
                        date.onTime = jo.optString("on_time", "");
                        date.offTime = jo.optString("off_time", "");
                        date.onEarliestTime = jo.optString("on_earliest_time", "");
                        date.offLatestTime = jo.optString("off_latest_time", "");
                        date.isEndNextday = jo.optString("is_end_nextday", "");
                        settings.times.add(date);

                    }
                }

            }

            if (json.has("rg_info")) {

                // optJSONArray returns null when rg_info is not an array, so that case is skipped
                // rather than failing.
                JSONArray array = json.optJSONArray("rg_info");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.optJSONObject(i);
                        // Non-object elements are skipped, so the option count can be lower than
                        // the array length.
                        if (object == null) {
                            continue;
                        }

                        AttendanceOption option = new AttendanceOption();
                        // Keys starting f_on_ fill the on-prefixed fields and keys starting f_off_
                        // the matching off-prefixed fields; any missing key gives "".
                        option.rgId = object.optString("rg_id", "");
                        option.scheduleId = object.optString("schedule_id", "");
                        option.onRg = object.optString("f_on_rg", "");
                        option.offRg = object.optString("f_off_rg", "");
                        option.onAddr = object.optString("f_on_addr", "");
                        option.offAddr = object.optString("f_off_addr", "");
                        option.onStatus = object.optString("f_on_status", "");
                        option.offStatus = object.optString("f_off_status", "");
                        option.onLcStatus = object.optString("f_on_lc_status", "");
                        option.offLcStatus = object.optString("f_off_lc_status", "");
                        option.onIsFill = object.optString("f_on_is_fill", "");
                        option.offIsFill = object.optString("f_off_is_fill", "");
                        option.onLoc = object.optString("f_on_loc", "");
                        option.offLoc = object.optString("f_off_loc", "");
                        option.onLcLoc = object.optString("f_on_lc_loc", "");
                        option.offLcLoc = object.optString("f_off_lc_loc", "");
                        option.onLcAddr = object.optString("f_on_lc_addr", "");
                        option.offLcAddr = object.optString("f_off_lc_addr", "");
                        option.onLcDeviation = object.optString("f_on_lc_deviation", "");
                        option.offLcDeviation = object.optString("f_off_lc_deviation", "");
                        option.onLcOffset = object.optString("f_on_lc_offset", "");
                        option.offLcOffset = object.optString("f_off_lc_offset", "");
                        records.add(option);

                    }

                }
            }
            
            // Runs after rg_info so every option already exists; when rg_parm lacks is_work_day,
            // settings and each option get "1", otherwise they get its value.
            if (json.has("rg_parm")) {
                JSONObject object = json.getJSONObject("rg_parm");
                // settings is non-null here because the first rg_parm block created it under the
                // same condition.
                settings.isWorkDay = object.has("is_work_day") ? object.optString("is_work_day", "") : "1";
                if (records != null && records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        records.get(i).isWorkDay = object.has("is_work_day") ? object.optString("is_work_day", "") : "1";
                    }
                }
            }
            // Covers a body without rg_parm, where settings was never created.
            if (settings != null) {
                settings.shareNames();
            }
            // shareNames runs last, after isWorkDay is set, so it sees the finished values.
            for (AttendanceOption record : records) {
                record.shareNames();
            }

            return true;

        } catch (Exception ignored) {
        }

        // On false, fields may still hold values read before the failure.
        return false;
    }

}
