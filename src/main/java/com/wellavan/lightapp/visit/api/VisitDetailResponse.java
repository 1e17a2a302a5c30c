/*
 * Parses the visit detail reply under id 805. Besides code, message and visitId, it writes several
 * form-configuration objects as JSON text into files under customFormDir. For record objects whose
 * visitId is positive, it saves the visitId and timestamp through VisitUtils. Finally it turns the
 * data array into TextItem entries, each carrying arrive/leave info and a function list. These
 * side effects happen in key order before data is read, so a later failure still leaves earlier
 * files written. Callers read the result through visits or getVisits.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.net.VisitResponse;
import com.wellavan.lightapp.visit.util.VisitUtils;

public class VisitDetailResponse extends VisitResponse {

    public String code = "";
    public String message = "";
    public String visitId = "";
    /**
     * Stays null until a reply containing a data key has been accepted; callers must allow for
     * null.
     */
    public ArrayList<TextItem> visits;

    public VisitDetailResponse() {
        super(805);
    }

    /**
     * Returns the field itself rather than a copy, so it may be null and is cleared by the next
     * accepts call that has data.
     */
    public ArrayList<TextItem> getVisits() {
        return visits;
    }

    @Override
    public boolean accepts(String response) {
        JSONObject jobj = null;
        try {
            // A reply that is not a JSON object throws here, so the method returns false before
            // any file is written.
            jobj = new JSONObject(response);
            if (jobj.has("code")) {
                this.code = jobj.getString("code");
            }
            if (jobj.has("message")) {
                this.message = jobj.getString("message");
            }
            // Only the top-level visitId sets this field; the same-named keys inside the record
            // objects below go to locals instead.
            if (jobj.has("visitId")) {
                this.visitId = jobj.getString("visitId");
            }
            // The object is written as JSON text to customFormDir plus "fc_data"; the name is
            // joined by plain concatenation, so customFormDir is expected to end with a separator.
            if (jobj.has("fc_data")) {
                JSONObject obj = jobj.getJSONObject("fc_data");
                FileUtil.writeText(PathConstants.customFormDir + "fc_data",
                    obj.toString());
            }
            // cuxiao_fc_data is stored under a file of the same name in the same directory.
            if (jobj.has("cuxiao_fc_data")) {
                JSONObject obj = jobj.getJSONObject("cuxiao_fc_data");
                FileUtil.writeText(PathConstants.customFormDir + "cuxiao_fc_data",
                    obj.toString());

            }
            // getString throws when visitId or timestamp is absent, which makes accepts return
            // false. A record is saved only when visitId parses to a long above zero, and the -1
            // fallback passed to parseLong also fails that test.
            if (jobj.has("cuxiao_record_data")) {
                JSONObject obj = jobj.getJSONObject("cuxiao_record_data");
                // This local shadows the visitId field, so the value set from the top level stays
                // unchanged.
                String visitId = obj.getString("visitId");
                String timestamp = obj.getString("timestamp");
                if (StringUtils.parseLong(visitId, -1L) > 0L) {
                    VisitUtils.saveCuxiaoRecord(visitId, timestamp);
                }
            }

            // assetinspect_fc_data is written to a file of the same name, like the other form
            // configurations.
            if (jobj.has("assetinspect_fc_data")) {
                JSONObject obj = jobj.getJSONObject("assetinspect_fc_data");
                FileUtil.writeText(PathConstants.customFormDir
                        + "assetinspect_fc_data", obj.toString());
            }
            // Same positive-id check as the cuxiao record, but the record is saved through
            // saveAssetInspectRecord.
            if (jobj.has("assetinspect_record_data")) {
                JSONObject obj = jobj.getJSONObject("assetinspect_record_data");
                String visitId = obj.getString("visitId");
                String timestamp = obj.getString("timestamp");
                if (StringUtils.parseLong(visitId, -1L) > 0L) {
                    VisitUtils.saveAssetInspectRecord(visitId, timestamp);
                }
            }
            
            // The terminal_fc_data key is saved under a different file name,
            // terminalcheck_fc_data, so anything reading it back must use that name.
            if (jobj.has("terminal_fc_data")) {
                JSONObject obj = jobj.getJSONObject("terminal_fc_data");
                FileUtil.writeText(PathConstants.customFormDir
                        + "terminalcheck_fc_data", obj.toString());
            }
            // Same positive-id check again, with the record saved through saveTerminalCheckRecord.
            if (jobj.has("terminal_record_data")) {
                JSONObject obj = jobj.getJSONObject("terminal_record_data");
                String visitId = obj.getString("visitId");
                String timestamp = obj.getString("timestamp");
                if (StringUtils.parseLong(visitId, -1L) > 0L) {
                    VisitUtils.saveTerminalCheckRecord(visitId, timestamp);
                }
            }
            
            

            // visits is reset only when data is present, so a reply without data keeps the list
            // from an earlier call.
            if (jobj.has("data")) {
                if (visits != null) {
                    visits.clear();
                } else {
                    visits = new ArrayList<TextItem>();
                }
                JSONArray array = jobj.getJSONArray("data");
                // An empty data array leaves visits empty but not null.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {

                        // jobj is reassigned to each element, so no top-level key can be read
                        // after this point.
                        jobj = array.getJSONObject(i);
                        TextItem item = new TextItem();
                        // A missing key falls back to an empty string for each field, so absent
                        // values never stay null.
                        item.id = (jobj.has("id") ? jobj.getString("id") : "");
                        item.flowName = (jobj.has("flowName") ? jobj
                            .getString("flowName") : "");
                        // Flags such as isArrive, isLeave and isNeedPosition are kept as the
                        // strings sent, not converted to booleans.
                        item.isArrive = (jobj.has("isArrive") ? jobj
                            .getString("isArrive") : "");
                        item.isLeave = (jobj.has("isLeave") ? jobj
                            .getString("isLeave") : "");
                        item.isNeedPosition = (jobj.has("isNeedPosition") ? jobj
                            .getString("isNeedPosition") : "");
                        item.photoSet = (jobj.has("photoSet") ? jobj
                            .getString("photoSet") : "");
                        item.isAllowedLeave = (jobj.has("isAllowedLeave") ? jobj
                            .getString("isAllowedLeave") : "");
                        item.visitId = (jobj.has("visitId") ? jobj
                            .getString("visitId") : "");
                        item.summary = (jobj.has("summary") ? jobj
                            .getString("summary") : "");
                        item.summaryImgs = (jobj.has("summaryImgs") ? jobj
                            .getString("summaryImgs") : "");
                        TextItem.VisitArriveLeaveInfo info = null;
                        // The nested data object holds arrival and departure details, with
                        // snake_case keys mapped to camelCase fields; each absent key becomes an
                        // empty string.
                        if (jobj.has("data")) {
                            JSONObject obj = jobj.getJSONObject("data");
                            info = new TextItem.VisitArriveLeaveInfo();
                            info.arriveTime = (obj.has("arrive_time") ? obj
                                .getString("arrive_time") : "");
                            info.leaveTime = (obj.has("leave_time") ? obj
                                .getString("leave_time") : "");
                            info.arriveLlc = (obj.has("arrive_llc") ? obj
                                .getString("arrive_llc") : "");
                            info.arriveLla = (obj.has("arrive_lla") ? obj
                                .getString("arrive_lla") : "");
                            info.arrivePosOffset = (obj.has("arrive_pos_offset") ? obj
                                .getString("arrive_pos_offset") : "");
                            info.arriveRemarks = (obj.has("arrive_remarks") ? obj
                                .getString("arrive_remarks") : "");
                            info.arrivePicturePath = (obj.has("arrive_picture_path") ? obj
                                .getString("arrive_picture_path") : "");
                            info.leaveLlc = (obj.has("leave_llc") ? obj
                                .getString("leave_llc") : "");
                            info.leaveLla = (obj.has("leave_lla") ? obj
                                .getString("leave_lla") : "");
                            info.leavePosOffset = (obj.has("leave_pos_offset") ? obj
                                .getString("leave_pos_offset") : "");
                            info.leaveRemarks = (obj.has("leave_remarks") ? obj
                                .getString("leave_remarks") : "");
                            info.leavePicturePath = (obj.has("leave_picture_path") ? obj
                                .getString("leave_picture_path") : "");

                        }
                        // An item without nested data still gets a blank info object, so
                        // arriveLeaveInfo is never null for items built here.
                        if (info == null) {
                            info = new TextItem.VisitArriveLeaveInfo();
                        }
                        item.arriveLeaveInfo = info;

                        // The list is created only for a non-empty functions array; an absent or
                        // empty array is covered by the fallback below.
                        ArrayList<TextItem.VisitFunction> functions = null;
                        if (jobj.has("functions")) {
                            JSONArray array2 = jobj.getJSONArray("functions");
                            if (array2 != null && array2.length() > 0) {
                                functions = new ArrayList<TextItem.VisitFunction>();
                                for (int j = 0; j < array2.length(); j++) {
                                    JSONObject sub = array2.getJSONObject(j);
                                    TextItem.VisitFunction function = new TextItem.VisitFunction();
                                    function.functionId = (sub.has("functionId") ? sub
                                        .getString("functionId") : "");
                                    function.functionName = (sub.has("functionName") ? sub
                                        .getString("functionName") : "");
                                    function.functionIsMust = (sub.has("functionIsMust") ? sub
                                        .getString("functionIsMust") : "");
                                    function.type = (sub.has("type") ? sub
                                        .getString("type") : "");
                                    function.tableName = (sub.has("tableName") ? sub
                                        .getString("tableName") : "");
                                    function.formUrl = (sub.has("formUrl") ? sub
                                        .getString("formUrl") : "");
                                    function.executed = (sub.has("executed") ? sub
                                        .getString("executed") : "");
                                    function.functionIsOnce = (sub.has("functionIsOnce") ? sub
                                        .getString("functionIsOnce") : "");
                                    function.functionIsCopy = (sub.has("functionIsCopy") ? sub
                                        .getString("functionIsCopy") : "");

                                    // Called only after every field of the function has been
                                    // assigned.
                                    function.copyNames();
                                    functions.add(function);

                                }
                            }
                        }
                        // item.functions ends up as an empty list when functions was absent or
                        // empty, never null.
                        if (functions == null) {
                            functions = new ArrayList<TextItem.VisitFunction>();
                        }
                        item.functions = functions;
                        // Items are appended in the order they appear in data.
                        visits.add(item);

                    }
                }

            }

        } catch (Exception ex) {
            // Any exception returns false, but files already written and records already saved
            // remain, and visits may hold only the items parsed before the error.
            return false;
        }
        return true;

    }
}
