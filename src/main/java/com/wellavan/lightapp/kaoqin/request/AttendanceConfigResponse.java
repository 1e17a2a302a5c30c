/*
 * Turns one JSON reply into public fields: result flags at the top level, an AttendanceConfig
 * built from "rg_parm" (locations, punch time slots, photo and upload settings) and a list of
 * AttendanceOption records built from "rg_info". The "isSchedule" flag picks between two layouts.
 * With "1", time slots and records arrive as arrays. Otherwise one flat object carries three fixed
 * slots under first_/second_/third_ (or f_/s_/t_) prefixed keys, which become items and records
 * with ids -1, -2 and -3. The work-day flag is copied into the config and every record only after
 * both are built. shareNames runs last, whether or not parsing succeeded.
 */
package com.wellavan.lightapp.kaoqin.request;

import android.text.TextUtils;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the attendance configuration: punch locations, punch time slots and
 * the punch records of the current day.
 */
public class AttendanceConfigResponse extends BaseResponse {

    public String code;
    public String message;
    /**
     * Filled from the JSON key "isHasEmp", which differs from the field name.
     */
    public String hasEmp;
    /**
     * Filled from the JSON key "isHasApprov".
     */
    public String hasApprov;
    public String locType;

    /**
     * Stays null unless the reply has "rg_parm", so getConfig can return null.
     */
    public AttendanceConfig config;

    /**
     * Defaults to "0" when the reply has no "isSchedule" key. Only "1" selects the array layout
     * for both time slots and records.
     */
    public String isSchedule = "0";

    /**
     * Starts empty and is only appended to. In the flat layout it gains exactly three records per
     * parse.
     */
    public List<AttendanceOption> records = new ArrayList<AttendanceOption>();

    public AttendanceConfigResponse() {
        super(108);
    }

    public AttendanceConfig getConfig() {
        return config;
    }

    @Override
    public boolean accepts(String s) {
        // Stays true unless a step throws. Each getString or getJSONObject on a missing key
        // throws, so one absent required key fails the whole parse.
        boolean result = true;
        try {

            JSONObject json = new JSONObject(s);

            // Optional top-level keys overwrite their field only when present. Absent keys leave
            // the current value: null for most strings here, "0" for isSchedule.
            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            if(json.has("isSchedule")){
                isSchedule = json.getString("isSchedule");
            }

            if (json.has("isHasEmp")) {
                hasEmp = json.getString("isHasEmp");
            }

            if (json.has("isHasApprov")) {
                hasApprov = json.getString("isHasApprov");
            }

            if (json.has("locType")) {
                locType = json.getString("locType");
            }

            if (json.has("rg_parm")) {

                // The config is assigned before any required key is read, so once this branch
                // starts, config is non-null even if a later read fails.
                config = new AttendanceConfig();
                // Reads the same key with the same "0" fallback as the top-level field, so both
                // flags hold the same value.
                config.isSchedule = json.optString("isSchedule", "0");

                JSONObject rg_parm = json.getJSONObject("rg_parm");

                // "lc_info" is required. A missing or non-array value throws and ends the parse.
                JSONArray lc_infos = rg_parm.getJSONArray("lc_info");

                for (int i = 0; i < lc_infos.length(); i++) {

                    JSONObject lc_object = lc_infos.getJSONObject(i);

                    // Each log comes from config.newLog() but is added to config.logs explicitly
                    // below.
                    AttendanceLog log = config.newLog();
                    // All six location keys are required. If one is missing, the locations already
                    // added are kept, but nothing after them is parsed.
                    log.lcId = lc_object.getString("lc_id");
                    log.name = lc_object.getString("lc_name");
                    log.addr = lc_object.getString("address");
                    log.type = lc_object.getString("lc_type");
                    log.loc = lc_object.getString("location");
                    log.deviation = lc_object.getString("deviation");
                    config.logs.add(log);
                }

                // The absence offsets and the photo and upload settings are all required string
                // keys, read before the time slots.
                config.onAbsenteeismOffset = rg_parm.getString("on_absenteeism_offset");
                config.offAbsenteeismOffset = rg_parm.getString("off_absenteeism_offset");

                config.isPhoto = rg_parm.getString("isphoto");
                config.maxPhoto = rg_parm.getString("max_photo");
                config.maxWidth = rg_parm.getString("max_width");
                config.isCanSelectPhoto = rg_parm.getString("is_can_select_photo");
                config.url = rg_parm.getString("url");
                config.tid = rg_parm.getString("tenantId");
                config.uploadHandler = rg_parm.getString("uploadHandler");
                config.uploadDir = rg_parm.getString("uploadDir");

                // Tests the top-level field rather than config.isSchedule; the two are equal, as
                // noted above.
                if(!TextUtils.isEmpty(isSchedule) && "1".equals(isSchedule)){
                    JSONArray timeInfoArray = rg_parm.optJSONArray("time_info");
                    // A missing or empty "time_info" assigns no list here, so config.timeItems
                    // keeps whatever AttendanceConfig gives it.
                    if(timeInfoArray != null && timeInfoArray.length() > 0){
                        // A fresh list replaces any earlier timeItems, so only this reply's slots
                        // remain.
                        config.timeItems = new ArrayList<AttendanceItem>();
                        for(int i = 0; i < timeInfoArray.length(); i ++){
                            JSONObject att_item = timeInfoArray.getJSONObject(i);
                            AttendanceItem item = new AttendanceItem();
                            // optString returns "" for absent keys, so slot fields read this way
                            // are never null.
                            item.mId = att_item.optString("id");
                            item.name = att_item.optString("name");
                            item.onTime = att_item.optString("on_time");
                            item.offTime = att_item.optString("off_time");
                            item.onEarliestTime = att_item.optString("on_earliest_time");
                            item.offLatestTime = att_item.optString("off_latest_time");
                            item.isEndNextday = att_item.optString("is_end_nextday");
                            config.timeItems.add(item);
                        }
                    }
                }else{
                    // Flat layout. Up to three slots are read from prefixed keys. Their ids -1,
                    // -2, -3 equal the scheduleId values given to the flat-layout records from
                    // "rg_info".
                    AttendanceItem item1 = new AttendanceItem();
                    item1.mId = "-1";
                    item1.name = "打卡时段1";
                    item1.onTime = rg_parm.optString("first_on_time", "");
                    item1.offTime = rg_parm.optString("first_off_time", "");
                    item1.onEarliestTime = rg_parm.optString("first_on_earliest_time", "");
                    item1.offLatestTime = rg_parm.optString("first_off_latest_time", "");
                    item1.isEndNextday = "0";
                    // A slot is kept only when both its on and off times are longer than three
                    // characters. For example, "09:00" (five characters) passes, while a missing
                    // key gives "" and fails. The list can therefore hold zero to three slots,
                    // with gaps such as ids -1 and -3 only.
                    if(item1.onTime != null && item1.onTime.length() > 3 && item1.offTime != null && item1.offTime.length() > 3){
                        // Appends to the timeItems list that AttendanceConfig provides; this
                        // branch creates no list of its own.
                        config.timeItems.add(item1);
                    }

                    AttendanceItem item2 = new AttendanceItem();
                    item2.mId = "-2";
                    item2.name = "打卡时段2";
                    item2.onTime = rg_parm.optString("second_on_time", "");
                    item2.offTime = rg_parm.optString("second_off_time", "");
                    item2.onEarliestTime = rg_parm.optString("second_on_earliest_time", "");
                    item2.offLatestTime = rg_parm.optString("second_off_latest_time", "");
                    item2.isEndNextday = "0";
                    if(item2.onTime != null && item2.onTime.length() > 3 && item2.offTime != null && item2.offTime.length() > 3){
                        config.timeItems.add(item2);
                    }

                    AttendanceItem item3 = new AttendanceItem();
                    item3.mId = "-3";
                    item3.name = "打卡时段3";
                    item3.onTime = rg_parm.optString("third_on_time", "");
                    item3.offTime = rg_parm.optString("third_off_time", "");
                    item3.onEarliestTime = rg_parm.optString("third_on_earliest_time", "");
                    item3.offLatestTime = rg_parm.optString("third_off_latest_time", "");
                    item3.isEndNextday = "0";
                    if(item3.onTime != null && item3.onTime.length() > 3 && item3.offTime != null && item3.offTime.length() > 3){
                        config.timeItems.add(item3);
                    }
                }
            }

            // Parsed after "rg_parm". Its expected shape follows isSchedule: an array of records
            // when "1", otherwise a single object.
            if(json.has("rg_info")){
                if(!TextUtils.isEmpty(isSchedule) && "1".equals(isSchedule)){
                    JSONArray rg_info_array = json.optJSONArray("rg_info");
                    if(rg_info_array != null && rg_info_array.length() > 0){
                        for(int i = 0; i < rg_info_array.length(); i ++){
                            // optJSONObject yields null for entries that are not objects, and
                            // those entries are skipped rather than failing the parse.
                            JSONObject rg_info_item = rg_info_array.optJSONObject(i);
                            if(rg_info_item != null){
                                AttendanceOption record = new AttendanceOption();

                                // Every record field falls back to "" when its key is absent, so a
                                // record can be built from a sparse entry.
                                record.rgId = rg_info_item.optString("rg_id", "");
                                record.scheduleId = rg_info_item.optString("schedule_id", "");
                                record.fOnRg = rg_info_item.optString("f_on_rg", "");
                                record.fOffRg = rg_info_item.optString("f_off_rg", "");
                                record.fOnAddr = rg_info_item.optString("f_on_addr", "");
                                record.fOffAddr = rg_info_item.optString("f_off_addr", "");
                                record.fOnStatus = rg_info_item.optString("f_on_status", "");
                                record.fOffStatus = rg_info_item.optString("f_off_status", "");
                                record.fOnLcStatus = rg_info_item.optString("f_on_lc_status", "");
                                record.fOffLcStatus = rg_info_item.optString("f_off_lc_status", "");
                                record.fOnIsFill = rg_info_item.optString("f_on_is_fill", "");
                                record.fOffIsFill = rg_info_item.optString("f_off_is_fill", "");
                                record.fOnLoc = rg_info_item.optString("f_on_loc", "");
                                record.fOffLoc = rg_info_item.optString("f_off_loc", "");
                                record.fOnLcLoc = rg_info_item.optString("f_on_lc_loc", "");
                                record.fOffLcLoc = rg_info_item.optString("f_off_lc_loc", "");
                                record.fOnLcAddr = rg_info_item.optString("f_on_lc_addr", "");
                                record.fOffLcAddr = rg_info_item.optString("f_off_lc_addr", "");
                                record.fOnLcDeviation = rg_info_item.optString("f_on_lc_deviation", "");
                                record.fOffLcDeviation = rg_info_item.optString("f_off_lc_deviation", "");
                                record.fOnLcOffset = rg_info_item.optString("f_on_lc_offset", "");
                                record.fOffLcOffset = rg_info_item.optString("f_off_lc_offset", "");

                                records.add(record);
                            }
                        }
                    }
                }else{
                    // If "rg_info" is not an object, this is null and the following getString
                    // throws. The catch then turns that into a false result.
                    JSONObject record_object = json.optJSONObject("rg_info");

                    // One object holds three slots. Keys prefixed f_, s_ and t_ go into the same
                    // f-named fields of three records. For example, the second record stores
                    // "s_on_rg" in fOnRg. All three records are added even when a slot had no time
                    // item above.
                    AttendanceOption record = new AttendanceOption();

                    // "rg_id" is required and shared by all three records.
                    record.rgId = record_object.getString("rg_id");
                    record.scheduleId = "-1";
                    record.fOnRg = record_object.optString("f_on_rg", "");
                    record.fOffRg = record_object.optString("f_off_rg", "");
                    record.fOnAddr = record_object.optString("f_on_addr", "");
                    record.fOffAddr = record_object.optString("f_off_addr", "");
                    record.fOnStatus = record_object.optString("f_on_status", "");
                    record.fOffStatus = record_object.optString("f_off_status", "");
                    record.fOnLcStatus = record_object.optString("f_on_lc_status", "");
                    record.fOffLcStatus = record_object.optString("f_off_lc_status", "");
                    record.fOnIsFill = record_object.optString("f_on_is_fill", "");
                    record.fOffIsFill = record_object.optString("f_off_is_fill", "");
                    record.fOnLoc = record_object.optString("f_on_loc", "");
                    record.fOffLoc = record_object.optString("f_off_loc", "");
                    record.fOnLcLoc = record_object.optString("f_on_lc_loc", "");
                    record.fOffLcLoc = record_object.optString("f_off_lc_loc", "");
                    record.fOnLcAddr = record_object.optString("f_on_lc_addr", "");
                    record.fOffLcAddr = record_object.optString("f_off_lc_addr", "");
                    record.fOnLcDeviation = record_object.optString("f_on_lc_deviation", "");
                    record.fOffLcDeviation = record_object.optString("f_off_lc_deviation", "");
                    record.fOnLcOffset = record_object.optString("f_on_lc_offset", "");
                    record.fOffLcOffset = record_object.optString("f_off_lc_offset", "");

                    records.add(record);

                    // Second slot: keys prefixed s_, scheduleId "-2".
                    AttendanceOption record2 = new AttendanceOption();

                    record2.rgId = record_object.getString("rg_id");
                    record2.scheduleId = "-2";
                    record2.fOnRg = record_object.optString("s_on_rg", "");
                    record2.fOffRg = record_object.optString("s_off_rg", "");
                    record2.fOnAddr = record_object.optString("s_on_addr", "");
                    record2.fOffAddr = record_object.optString("s_off_addr", "");
                    record2.fOnStatus = record_object.optString("s_on_status", "");
                    record2.fOffStatus = record_object.optString("s_off_status", "");
                    record2.fOnLcStatus = record_object.optString("s_on_lc_status", "");
                    record2.fOffLcStatus = record_object.optString("s_off_lc_status", "");
                    record2.fOnIsFill = record_object.optString("s_on_is_fill", "");
                    record2.fOffIsFill = record_object.optString("s_off_is_fill", "");
                    record2.fOnLoc = record_object.optString("s_on_loc", "");
                    record2.fOffLoc = record_object.optString("s_off_loc", "");
                    record2.fOnLcLoc = record_object.optString("s_on_lc_loc", "");
                    record2.fOffLcLoc = record_object.optString("s_off_lc_loc", "");
                    record2.fOnLcAddr = record_object.optString("s_on_lc_addr", "");
                    record2.fOffLcAddr = record_object.optString("s_off_lc_addr", "");
                    record2.fOnLcDeviation = record_object.optString("s_on_lc_deviation", "");
                    record2.fOffLcDeviation = record_object.optString("s_off_lc_deviation", "");
                    record2.fOnLcOffset = record_object.optString("s_on_lc_offset", "");
                    record2.fOffLcOffset = record_object.optString("s_off_lc_offset", "");

                    records.add(record2);

                    // Third slot: keys prefixed t_, scheduleId "-3".
                    AttendanceOption record3 = new AttendanceOption();

                    record3.rgId = record_object.getString("rg_id");
                    record3.scheduleId = "-3";
                    record3.fOnRg = record_object.optString("t_on_rg", "");
                    record3.fOffRg = record_object.optString("t_off_rg", "");
                    record3.fOnAddr = record_object.optString("t_on_addr", "");
                    record3.fOffAddr = record_object.optString("t_off_addr", "");
                    record3.fOnStatus = record_object.optString("t_on_status", "");
                    record3.fOffStatus = record_object.optString("t_off_status", "");
                    record3.fOnLcStatus = record_object.optString("t_on_lc_status", "");
                    record3.fOffLcStatus = record_object.optString("t_off_lc_status", "");
                    record3.fOnIsFill = record_object.optString("t_on_is_fill", "");
                    record3.fOffIsFill = record_object.optString("t_off_is_fill", "");
                    record3.fOnLoc = record_object.optString("t_on_loc", "");
                    record3.fOffLoc = record_object.optString("t_off_loc", "");
                    record3.fOnLcLoc = record_object.optString("t_on_lc_loc", "");
                    record3.fOffLcLoc = record_object.optString("t_off_lc_loc", "");
                    record3.fOnLcAddr = record_object.optString("t_on_lc_addr", "");
                    record3.fOffLcAddr = record_object.optString("t_off_lc_addr", "");
                    record3.fOnLcDeviation = record_object.optString("t_on_lc_deviation", "");
                    record3.fOffLcDeviation = record_object.optString("t_off_lc_deviation", "");
                    record3.fOnLcOffset = record_object.optString("t_on_lc_offset", "");
                    record3.fOffLcOffset = record_object.optString("t_off_lc_offset", "");

                    records.add(record3);
                }
            }

            // Must run after the "rg_info" parsing so that the records exist. A missing
            // "is_work_day" defaults to "1" for the config and for every record alike.
            if (json.has("rg_parm")) {
                JSONObject obj_rg_parm = json.getJSONObject("rg_parm");
                if(obj_rg_parm.has("is_work_day")){
                    config.isWorkDay = obj_rg_parm.getString("is_work_day");
                }else{
                    config.isWorkDay = "1";
                }
                if(records != null && records.size() > 0){
                    // Overwrites isWorkDay on every record in the list, including any left from an
                    // earlier call.
                    for(int i = 0; i < records.size(); i ++){
                        if(obj_rg_parm.has("is_work_day")){
                            records.get(i).isWorkDay = obj_rg_parm.getString("is_work_day");
                        }else{
                            records.get(i).isWorkDay = "1";
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Fields and list entries filled before the failure keep their values; nothing is
            // rolled back.
            result = false;
        }
        // Runs after the try, so names are shared even for a partial parse that returned false.
        shareNames();

        return result;
    }

    /** The screens read the config and records under other names (see AttendanceConfig.shareNames). */
    void shareNames() {
        // The config is null when the reply had no "rg_parm". The record loop then still covers
        // whatever records were added.
        if (config != null) {
            config.shareNames();
        }
        for (AttendanceOption record : records) {
            record.shareNames();
        }
    }
}
