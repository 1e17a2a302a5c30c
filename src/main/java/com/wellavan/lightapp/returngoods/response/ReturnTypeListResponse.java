/*
 * Parses the return-type reply into SelectableItem entries made from each element's "id" and
 * "name", with missing or null values becoming "", while non-"1" codes only record message.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnTypeListResponse extends ReturnResponse {

    public String code;

    public String message;

    /**
     * Items are appended without clearing, so a second accepts on the same instance adds to the
     * earlier entries.
     */
    public List<SelectableItem> items = new ArrayList<SelectableItem>();

    public ReturnTypeListResponse() {
        super(511);
    }

    @Override
    public boolean accepts(String string) {
        try {
            JSONObject json = new JSONObject(string);
            if (!json.isNull("code")) {
                code = json.getString("code");
            } else {
                // A reply without "code" or one that fails to parse is rejected; every other
                // outcome returns true.
                return false;
            }

            // On success message is never read, so it keeps null or an earlier value.
            if ("1".equalsIgnoreCase(code)) {
                if (!json.isNull("data")) {
                    JSONArray dataArray = json.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJson = dataArray.getJSONObject(i);
                        String id = itemJson.isNull("id") ? "" : itemJson.getString("id");
                        String name = itemJson.isNull("name") ? "" : itemJson.getString("name");

                        SelectableItem item = new SelectableItem(id, name);
                        items.add(item);
                    }
                }
            } else {
                if (!json.isNull("message")) {
                    message = json.getString("message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
