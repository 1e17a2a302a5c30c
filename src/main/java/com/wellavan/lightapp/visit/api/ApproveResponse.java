/*
 * Reads the result of an approval submission: code, message and data are copied from the top-level
 * JSON when present and stay null otherwise. accepts returns false if the text is not a JSON
 * object or a present field can't be read as a string, and any fields already set are kept.
 */
package com.wellavan.lightapp.visit.api;

import org.json.JSONObject;

import com.wellavan.lightapp.visit.net.VisitResponse;

/**
 * 审核请求接口返回状态值
 *
 */
public class ApproveResponse extends VisitResponse
{
    public String code;
    public String message;
    public String data;

    public ApproveResponse()
    {
        super(814);
    }

    @Override
    public boolean accepts(String jsonText)
    {
        boolean handled = false;
        try {
            JSONObject jo = new JSONObject(jsonText);
            if(jo.has("code"))
                code = jo.getString("code");
            if(jo.has("message"))
                message = jo.getString("message");
            if(jo.has("data"))
                data = jo.getString("data");
            handled = true;
        } catch(Exception e) {
        }
        return handled;
    }
}
