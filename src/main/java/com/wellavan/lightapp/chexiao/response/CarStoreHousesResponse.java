/*
 * Parses a car's warehouse reply: car id and number, three approval and scheduling flags, and the
 * store houses as check items. All of these are read only when code is "1"; any other code stores
 * the server message. Flags count as true only for the exact string "1". Any exception returns
 * false, and store houses added before it stay in the list.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarStoreHousesResponse extends ChexiaoResponse {
    public String message;
    public String code;
    public String carId = "";
    public String carNo = "";
    /**
     * Appended by accepts and never cleared, so repeated calls accumulate entries.
     */
    public List<ChexiaoCheckItem> storeHouses = new ArrayList<ChexiaoCheckItem>();
    public boolean hasApprovePickUp;
    public boolean hasApproveBack;
    /**
     * Set from "is_has_dist_sched". Stays false when that field is absent or holds anything but
     * "1".
     */
    public boolean hasDistSched;

    public CarStoreHousesResponse() {
        super(257);
    }

    @Override
    public boolean accepts(String result) {
        boolean flag = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("code")) {
                flag = true;
                code = jsonObj.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (!jsonObj.isNull("car_id")) {
                        carId = jsonObj.getString("car_id");
                    }
                    if (!jsonObj.isNull("car_no")) {
                        carNo = jsonObj.getString("car_no");
                    }
                    if (!jsonObj.isNull("is_has_approve_pick_up")) {
                    	hasApprovePickUp = "1".equals(jsonObj.getString("is_has_approve_pick_up"));
                    }
                    if (!jsonObj.isNull("is_has_approve_back")) {
                    	hasApproveBack = "1".equals(jsonObj.getString("is_has_approve_back"));
                    }
                    if (!jsonObj.isNull("is_has_dist_sched")) {
                    	hasDistSched = "1".equals(jsonObj.getString("is_has_dist_sched"));
                    }
                    if (!jsonObj.isNull("store_houses")) {
                        JSONArray jsonArrCheckItems = jsonObj.getJSONArray("store_houses");
                        if (jsonArrCheckItems != null) {
                            for (int i = 0; i < jsonArrCheckItems.length(); i++) {
                                JSONObject jsonObj2 = jsonArrCheckItems.getJSONObject(i);
                                // Both "id" and "name" must be present and non-null; other entries
                                // are skipped silently.
                                if (jsonObj2 != null && !jsonObj2.isNull("id") && !jsonObj2.isNull("name")) {
                                	ChexiaoCheckItem checkItem = new ChexiaoCheckItem();
                                	checkItem.code = jsonObj2.getString("id");
                                	checkItem.label = jsonObj2.getString("name");
                                	// remark carries the entry's "type", or "" when it is missing.
                                	checkItem.remark = !jsonObj2.isNull("type") ? jsonObj2.getString("type") : "";
                                	// required is true only when is_locked is exactly "1". A
                                	// missing or null is_locked becomes "", which gives false.
                                	checkItem.required = "1".equals(!jsonObj2.isNull("is_locked") ? jsonObj2.getString("is_locked") : "");
                                	storeHouses.add(checkItem);
                                }
                            }
                        }
                    }
                } else {
                    if (!jsonObj.isNull("message")) {
                        message = jsonObj.getString("message");
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
