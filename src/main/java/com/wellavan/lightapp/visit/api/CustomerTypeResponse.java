/*
 * Turns the customer-type reply into SelectOption entries, each taking id as its value and name as
 * its label, alongside the reply's code and message.
 */
package com.wellavan.lightapp.visit.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.visit.model.SelectOption;
import com.wellavan.lightapp.visit.net.VisitResponse;

public class CustomerTypeResponse extends VisitResponse {
    public String code;
    public String message;
    public ArrayList<SelectOption> items = new ArrayList<SelectOption>();

    public CustomerTypeResponse() {
        super(818);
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
            // Every element must have both "id" and "name". One missing key throws, accepts
            // returns false, and the options added before it stay in items. The list is never
            // cleared, so calling accepts twice appends a second copy.
            if(jo.has("data")) {
                JSONArray ja = jo.getJSONArray("data");
                for(int i = 0; i < ja.length(); ++i) {
                    JSONObject oo = ja.getJSONObject(i);
                    SelectOption fi = new SelectOption();
                    fi.value = oo.getString("id");
                    fi.label = oo.getString("name");
                    items.add(fi);
                }
            }

            handled = true;
        } catch(Exception e) {
        }

        return handled;
    }
}
