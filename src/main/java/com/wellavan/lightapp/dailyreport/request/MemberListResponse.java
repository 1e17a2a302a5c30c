/*
 * Parses a "data_new" array of members into SupportUser entries holding id and name; query only
 * holds the value given to the constructor.
 */
package com.wellavan.lightapp.dailyreport.request;

import com.wellavan.lightapp.dailyreport.model.SupportUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListResponse extends BaseResponse {

    public String code;
    public String message;
    public ArrayList<SupportUser> members;
    public String query;

    public MemberListResponse(String query) {
        super(207);
        this.query = query;
    }

    @Override
    public boolean parse(String respString) {
        try {
            // A fresh list is made before parsing, so members is empty rather than null when the
            // reply is bad or has no data_new.
            members = new ArrayList<SupportUser>();

            JSONObject reqObj = new JSONObject(respString);

            if (reqObj.has("code"))
            {
                this.code = reqObj.getString("code");
            }

            if (reqObj.has("message"))
            {
                this.message = reqObj.getString("message");
            }

            if(reqObj.has("data_new")){
                JSONArray dataArray = reqObj.getJSONArray("data_new");
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject member = dataArray.getJSONObject(i);

                    SupportUser supportUser = new SupportUser();
                    // id and name are required. A member missing either throws, parse returns
                    // false, and members keeps only the entries before it.
                    supportUser.id = member.getString("id");
                    supportUser.name = member.getString("name");
                    members.add(supportUser);
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
