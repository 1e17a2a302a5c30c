/*
 * Parses the check-record list reply into CheckListItem objects and keeps the top-level code,
 * message and row_num alongside them. Type code 101 is passed to the base class. parse returns
 * true whenever the JSON is well formed, whether or not data is present, and false on any
 * JSONException.
 */
package com.wellavan.lightapp.terminalcheck.request.protocol;

import com.wellavan.lightapp.terminalcheck.request.TerminalCheckResponse;
import com.wellavan.lightapp.terminalcheck.list.CheckListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListResponse extends TerminalCheckResponse {
    public String code;
    public String message;
    public int rowNum;
    public ArrayList<CheckListItem> customers = new ArrayList<CheckListItem>(0);

    public CustomerListResponse() {
        super(101);
    }

    @Override
    public boolean parse(String json) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            rowNum = jsonObject.optInt("row_num");
            // A reply without data still counts as parsed and leaves customers empty.
            if(jsonObject.has("data")) {
                JSONArray jArrayArray = jsonObject.getJSONArray("data");
                JSONObject jObject = null;
                // Items are appended, so calling parse twice on the same object gathers both
                // lists. A bad element midway leaves the earlier items added but returns false.
                for(int i=0;i < jArrayArray.length();i++) {
                    jObject = jArrayArray.getJSONObject(i);
                    CheckListItem item = new CheckListItem();
                    item.cmCode = jObject.optString("cm_code");
                    item.cmId = jObject.optString("cm_id");
                    item.cmName = jObject.optString("cm_name");
                    item.createTime = jObject.optString("create_time");
                    item.empName = jObject.optString("emp_name");
                    item.formId = jObject.optString("form_id");
                    item.id = jObject.optString("id");
                    item.templateName = jObject.optString("template_name");
                    customers.add(item);
                }
            }
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
