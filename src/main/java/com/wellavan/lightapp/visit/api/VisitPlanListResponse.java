/*
 * Parses a reply under id 819 into code, message and a VisitPlan list, one per element of the data
 * array, with every field read as a string.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitPlanListResponse extends VisitResponse {

    public String code = "";
    public String message = "";
    /**
     * Stays null until a reply with data arrives; each such reply replaces it with a fresh list
     * instead of appending.
     */
    public ArrayList<VisitPlan> plans;

    public VisitPlanListResponse() {
        super(819);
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
                plans = new ArrayList<VisitPlan>();
                // The array null check sits in the loop condition. Each element is read with
                // optString, so missing keys become empty strings instead of exceptions.
                for (int i = 0; array != null && i < array.length(); i++) {
                    jobj = array.getJSONObject(i);
                    VisitPlan info = new VisitPlan();
                    // customer maps to customerId, cus_name to customerName and sequ to sequence;
                    // the sequence and the status flags all remain strings.
                    info.customerId = jobj.optString("customer");
                    info.customerName = jobj.optString("cus_name");
                    info.customerCode = jobj.optString("cus_code");
                    info.visitDate = jobj.optString("visit_date");
                    info.visitId = jobj.optString("visit_id");
                    info.sequence = jobj.optString("sequ");
                    info.locationC = jobj.optString("location_c");
                    info.locationA = jobj.optString("location_a");
                    info.tradeType = jobj.optString("trade_type");
                    info.visitStatus = jobj.optString("visit_status");
                    info.visitType = jobj.optString("visit_type");
                    info.isFinished = jobj.optString("is_finished");
                    info.isToday = jobj.optString("is_today");

                    // fillAliases is called only after every field of the plan has been set.
                    info.fillAliases();
                    plans.add(info);
                }

            }
        } catch (JSONException ex) {
            // A malformed element returns false, leaving plans holding only the plans read before
            // it.
            return false;
        }
        return true;

    }
}
