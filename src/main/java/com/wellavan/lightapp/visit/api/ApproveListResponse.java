/*
 * Parses the reply listing plans that await approval into code, message and a list of
 * VisitItemInfo entries. accepts builds one entry per element of the "data" array. It returns true
 * only when the whole text parsed without an exception.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.VisitItemInfo;
import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 获取待审核的计划列表的返回结果
 * 
 */
public class ApproveListResponse extends VisitResponse {
    public String code = "";
    public String message = "";
    public ArrayList<VisitItemInfo> items;

    public ApproveListResponse() {
        super(809);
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
            // When "data" is present the list is emptied or created first, so a repeated call
            // replaces the entries rather than appending to them. Without "data" the previous
            // list, or null, stays.
            if(jo.has("data")) {
                if (items != null) {
                    items.clear();
                } else {
                    items = new ArrayList<VisitItemInfo>();
                }
                JSONArray ja = jo.getJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject oo = ja.getJSONObject(i);
                        VisitItemInfo data = new VisitItemInfo();
                        // Fields are stored under VisitItemInfo's own names: id goes into title,
                        // reason into time and remarks into remark. A missing key becomes an empty
                        // string.
                        data.title = oo.has("id") ? oo.getString("id") : "";
                        data.time = oo.has("reason") ? oo.getString("reason") : "";// 申请原因
                        data.remark = oo.has("remarks") ? oo.getString("remarks") : "";
                        items.add(data);
                    }
                }
            }
            handled = true;
        } catch(Exception e) {
        }

        return handled;
    }
}
