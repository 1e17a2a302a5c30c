/*
 * Parses a reply under id 820 into code, message and a list of CyclePlanItem objects, one for each
 * element of the data array.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.CyclePlanItem;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 拜访周期计划列表返回
 * 
 */
public class VisitCycleListResponse extends VisitResponse {

    public String code = "";
    public String message = "";
    /**
     * Created in the constructor and never cleared by accepts, so each call adds its items after
     * any that are already present.
     */
    public ArrayList<CyclePlanItem> cycles;

    public VisitCycleListResponse() {
        super(820);
        cycles = new ArrayList<CyclePlanItem>();
    }

    @Override
    public boolean accepts(String response) {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(response);
            this.code = jobj.has("code") ? jobj.getString("code") : "";

            this.message = jobj.has("message") ? jobj.getString("message") : "";

            if (jobj.has("data")) {
                JSONArray array = jobj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {

                    // jobj is reassigned to each element, so after the loop it no longer refers to
                    // the top-level reply.
                    jobj = array.getJSONObject(i);
                    CyclePlanItem item = new CyclePlanItem();
                    // Fields are filled by position rather than by matching names: cus_num goes
                    // into state, end_date into code and id into remark. optInt yields 0 and
                    // optString yields an empty string for a missing key.
                    item.state = jobj.optInt("cus_num");
                    item.count = jobj.optInt("days_remaining");
                    item.level = jobj.optInt("visit_cus_num");
                    item.name = jobj.optString("cycle_name");
                    item.code = jobj.optString("end_date");
                    item.remark = jobj.optString("id");
                    item.extra = jobj.optString("start_date");
                    // the visit frequency the plan manager's header shows
                    item.frequency = jobj.optString("frequency");
                    item.cycleUnit = jobj.optString("cycle_unit");

                    cycles.add(item);

                }
            }
        } catch (JSONException ex) {
            // A malformed element makes the method return false, but the items added before it
            // stay in cycles.
            return false;
        }
        return true;

    }
}
