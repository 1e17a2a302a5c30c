/*
 * Parses a department-detail JSON reply into public string fields: code and message from the top
 * level, and id, code, parent_id, name, sequ and is_self from data.dept. accepts returns false
 * only when parsing throws. A reply with no data or no dept still returns true and leaves the
 * department fields as they were.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.lightapp.deptmanager.api.ApiResponse;

import org.json.JSONObject;

public class DeptDetailResponse extends ApiResponse {

    public DeptDetailResponse() {
        super(105);
    }

    public String code;
    public String message;
    public String deptId;
    public String deptCode;
    public String parentId;
    public String name;
    public String sequ;
    public String isSelf;

    @Override
    public boolean accepts(String json) {
        boolean result = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.has("code") ? jsonObject.getString("code") : code;
            message = jsonObject.has("message") ? jsonObject.getString("message") : message;
            JSONObject data = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
            if (data != null) {
                JSONObject dept = data.has("dept") ? data.getJSONObject("dept") : null;
                if (dept != null) {
                    // Each of these keys is read with getString, so a missing key throws and makes
                    // accepts return false, yet fields already assigned keep their new values.
                    deptId = dept.getString("id");
                    deptCode = dept.getString("code");
                    parentId = dept.getString("parent_id");
                    name = dept.getString("name");
                    sequ = dept.getString("sequ");
                    isSelf = dept.getString("is_self");
                }
            }
            result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
