/*
 * Parses a single attendance-status reply into a fresh AttendanceStatus held in info, next to the
 * reply's code and message. Each key is copied only when present, so absent keys leave the
 * AttendanceStatus defaults, and shareNames is called on the result once parsing stops.
 */
package com.wellavan.lightapp.kaoqin.data.response;

import com.wellavan.lightapp.kaoqin.data.BaseResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;

import org.json.JSONObject;

public class AttendanceStatusResponse extends BaseResponse {

    public AttendanceStatus info;
    public String message = "";
    public String code = "";

    public AttendanceStatusResponse() {
        super(139);
    }

    public AttendanceStatus getInfo() {
        return info;
    }

    @Override
    public boolean accepts(String result) {
        boolean res = true;

        try {
            // info is replaced before the text is parsed, so a second call starts from a new
            // object and invalid JSON still leaves an empty AttendanceStatus in place.
            info = new AttendanceStatus();
            JSONObject obj = new JSONObject(result);

            if (obj.has("code")) {
                code = obj.getString("code");
            }

            if (obj.has("message")) {
                message = obj.getString("message");
            }
            if (obj.has("rg_id")) {
                info.rgId = obj.getString("rg_id");
            }

            if (obj.has("time_status")) {
                info.timeStatus = obj.getString("time_status");
            }

            if (obj.has("lc_status")) {
                info.lcStatus = obj.getString("lc_status");
            }

            if (obj.has("is_fill")) {
                info.isFill = obj.getString("is_fill");
            }

            if (obj.has("rg_time")) {
                info.rgTime = obj.getString("rg_time");
            }

            if (obj.has("addr")) {
                info.addr = obj.getString("addr");
            }

            if (obj.has("loc")) {
                info.loc = obj.getString("loc");
            }

            if (obj.has("lc_loc")) {
                info.lcLoc = obj.getString("lc_loc");
            }

            if (obj.has("lc_addr")) {
                info.lcAddr = obj.getString("lc_addr");
            }

            if (obj.has("lc_deviation")) {
                info.lcDeviation = obj.getString("lc_deviation");
            }
        } catch (Exception e2) {
            // A failure ends the copying at that key and makes accepts return false.
            res = false;
        }
        // Runs even after a failure, over whichever fields were set before it.
        if (info != null) {
            info.shareNames();
        }

        return res;
    }

}
