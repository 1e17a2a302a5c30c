/*
 * Parses a reply whose data is an array of value/text objects into KeyValueItem entries appended
 * to items. When their keys are absent, code defaults to "0" and message to an empty string.
 * accepts returns true unless parsing throws.
 */
package com.wellavan.lightapp.deptmanager.api.request;

import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.deptmanager.api.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyValueListResponse extends ApiResponse {

    public KeyValueListResponse() {
        super(110);
    }

    public String code = "0";
    public String message = "";
    /**
     * items is never cleared, so accepting a second reply appends its entries after those of the
     * first.
     */
    public ArrayList<KeyValueItem> items = new ArrayList<KeyValueItem>();

    @Override
    public boolean accepts(String json) {
        boolean result = false;

        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.has("code") ? jsonObject.getString("code") : code;
            message = jsonObject.has("message") ? jsonObject.getString("message") : message;
            if (jsonObject.has("data")) {
                // optJSONArray yields null when data is not an array, so such a reply adds nothing
                // yet still returns true.
                JSONArray array = jsonObject.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        KeyValueItem item = new KeyValueItem();
                        // Missing value or text keys become empty strings.
                        item.setValue(obj.optString("value", ""));
                        item.setText(obj.optString("text", ""));
                        items.add(item);
                    }
                }
            }
            result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
