/*
 * Builds the call that fetches one order: a form POST with the auth code header and the order id
 * as conditions.id, parsed by RequestExecutor as an AllocationDetailResponse.
 */
package com.wellavan.lightapp.diaobodan.response;

import android.text.TextUtils;

import com.wellavan.lightapp.diaobodan.MessageID;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 调拨单详情
 */
public class DetailRequest extends AllocationRequest {
    public DetailRequest(String authCode, String id) {
        super(MessageID.MSG_ID_DBD_DETAIL);
        this.label = "/app/esss/carsale/client/v2/huoQuDiaoBoDanById.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        // A null or empty id sends no conditions.id field at all, rather than an empty one.
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("conditions.id", id);
        }
        this.attributes.putAll(paramsMap);
    }
}
