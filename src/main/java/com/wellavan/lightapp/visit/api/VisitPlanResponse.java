/*
 * Parses the visit-plan reply into one VisitDetailInfo per user, each holding that user's PlanItem
 * entries, plus a limit and a set of enabled column headers. accepts walks from data to each user
 * to that user's plans, copying each present key into a field and leaving absent ones at the
 * model's defaults. It returns true only when the whole text parsed. On any exception the users
 * and fields read so far stay and false is returned.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.visit.model.PlanItem;
import com.wellavan.lightapp.visit.model.VisitDetailInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class VisitPlanResponse extends VisitResponse {
    public String code = "";
    public String message = "";
    public int limit = 0;
    /**
     * Starts empty and is only appended to, so a second accepts call adds the users again after
     * the first set.
     */
    public ArrayList<VisitDetailInfo> planUsers = new ArrayList<VisitDetailInfo>(0);
    /**
     * Null until a reply with "header_data" arrives; it then holds only the enabled headers.
     */
    public HashMap<String, String> headers;

    public VisitPlanResponse() {
        super(802);
    }

    @Override
    public boolean accepts(String jsonText) {
        boolean handled = false;

        try {
            JSONObject jo = new JSONObject(jsonText);

            if(jo.has("code")) {
                code = jo.getString("code");
            }
            if(jo.has("message")) {
                message = jo.getString("message");
            }
            if (jo.has("limit")) {
                limit = jo.getInt("limit");
            }
            if(jo.has("data")) {
                JSONArray ja = jo.getJSONArray("data");
                for(int i = 0; i < ja.length(); ++i) {
                    JSONObject oo = ja.getJSONObject(i);
                    VisitDetailInfo info = new VisitDetailInfo();
                    // User fields reuse VisitDetailInfo's generic slots: userId goes to remark,
                    // userName to address, cycle_num to location and canApproval to time. Readers
                    // must look in these slots, not in fields named after the keys.
                    if(oo.has("userId")) {
                        info.remark = oo.getString("userId");
                    }
                    if(oo.has("userName")) {
                        info.address = oo.getString("userName");
                    }

                    if (oo.has("cycle_num")) {
                        info.location = oo.getString("cycle_num");
                    }
                    if (oo.has("canApproval")) {
                        info.time = oo.getString("canApproval");
                    }
                    if (oo.has("plans")) {
                        JSONArray jarr = oo.getJSONArray("plans");
                        for (int k = 0; k < jarr.length(); k++) {
                            JSONObject joo = jarr.getJSONObject(k);
                            PlanItem item = new PlanItem();
                            if(joo.has("id")) {
                                item.id = joo.getString("id");
                            }
                            if(joo.has("customer")) {
                                item.customerId = joo.getString("customer");
                            }
                            if (joo.has("approvalStatus")) {
                                // optString with fallback "0" runs only after has() confirms the
                                // key. When the key is missing, approveStatus keeps PlanItem's
                                // default.
                                item.approveStatus = joo.optString("approvalStatus", "0");
                            }
                            if(joo.has("customerName")) {
                                item.customerName = joo.getString("customerName");
                            }
                            if(joo.has("visitDate")) {
                                item.visitTime = joo.getString("visitDate");
                            }
                            if(joo.has("visitStatus")) {
                                item.visitStatus = joo.getString("visitStatus");
                            }
                            if(joo.has("visitType")) {
                                item.visitType = joo.getString("visitType");
                            }
                            if(joo.has("planContent")) {
                                item.planContent = joo.getString("planContent");
                            }
                            if(joo.has("active")) {
                                item.active = joo.getString("active");
                            }

                            if (joo.has("isFinished")) {
                                item.isFinished = joo.getString("isFinished");
                            }

                            // locationC fills location and locationA fills address.
                            if (joo.has("locationC")) {
                                item.location = joo.getString("locationC");
                            }
                            if (joo.has("locationA")) {
                                item.address = joo.getString("locationA");
                            }
                            if (joo.has("remindTime")) {
                                item.remindTime = joo.getString("remindTime");
                            }
                            // A plan is added to its user even when none of its keys were present.
                            info.entries.add(item);
                        }
                    }
                    // Users without a "plans" key are still added, just with no PlanItem added
                    // here.
                    planUsers.add(info);
                }
            }

            if (jo.has("header_data")) {
                JSONObject jObject = jo.getJSONObject("header_data");
                // Keeps a header only when its value, read through StringUtils.parseInt with
                // fallback 0, is above zero. It is stored with hyphens removed, as both key and
                // value. For example, "visit-date": "2" gives "visitdate" → "visitdate", while a
                // value of "0" is left out.
                Iterator<String> it = jObject.keys();
                headers = new HashMap<String, String>();
                while (it.hasNext()) {
                    String header = it.next();
                    if (StringUtils.parseInt(jObject.getString(header), 0) > 0) {
                        headers.put(header.replaceAll("-", ""), header.replaceAll("-", ""));
                    }
                }
            }

            handled = true;

        } catch(Exception ex) {
        }
        return handled;
    }
}
