/*
 * Builds a fresh AttendanceStatus from a flat JSON reply, copying each status key only when
 * present, and keeps "code" and "message" alongside it. After parsing, even a failed one,
 * shareNames is called on the status.
 */
package com.wellavan.lightapp.kaoqin.request;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;

import org.json.JSONObject;

public class RecordStatusResponse extends BaseResponse {

    @Override
    public boolean accepts(String response) {
        boolean result = true;
        try {
            // Created before the JSON is parsed, so even unparseable text leaves a non-null status
            // with its fields unset. A second call replaces the previous status rather than
            // updating it.
            status = new AttendanceStatus();
            JSONObject json = new JSONObject(response);

            if (json.has("code")) {
                code = json.getString("code");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            // rg_id~time_status~lc_status~is_fill~rg_time~addr~loc~lc_loc~lc_addr~lc_deviation
            if (json.has("rg_id")) {
                // Each status field is taken only when its key exists. A missing key leaves the
                // field as AttendanceStatus initialized it.
                status.rgId = json.getString("rg_id");
            }

            if (json.has("time_status")) {
                status.timeStatus = json.getString("time_status");
            }

            if (json.has("lc_status")) {
                status.lcStatus = json.getString("lc_status");
            }

            if (json.has("is_fill")) {
                status.isFill = json.getString("is_fill");
            }

            if (json.has("rg_time")) {
                status.rgTime = json.getString("rg_time");
            }

            if (json.has("addr")) {
                status.addr = json.getString("addr");
            }

            if (json.has("loc")) {
                status.loc = json.getString("loc");
            }

            if (json.has("lc_loc")) {
                status.lcLoc = json.getString("lc_loc");
            }

            if (json.has("lc_addr")) {
                status.lcAddr = json.getString("lc_addr");
            }

            if (json.has("lc_deviation")) {
                status.lcDeviation = json.getString("lc_deviation");
            }

        } catch (Exception e) {
            result = false;
        }
        // By this point status has been assigned, so shareNames runs on both successful and failed
        // parses.
        if (status != null) {
            status.shareNames();
        }

        return result;
    }

    public String message = "";
    public String code = "";

    public AttendanceStatus status;

    /**
     * Returns null only before the first accepts call.
     */
    public AttendanceStatus getStatus() {
        return status;
    }

    public RecordStatusResponse() {
        super(110);
    }
}
