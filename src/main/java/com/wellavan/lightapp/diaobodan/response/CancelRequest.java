/*
 * Builds the void call: a form POST to the cancel action with the order id, token and modifyTime
 * as conditions fields, and auth-code as a header.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.MessageID;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

/**
 * Desc: 作废调拨单
 */
public class CancelRequest extends AllocationRequest {
    public CancelRequest(String authCode, String id ,String modifyTime, String token) {
        // RequestExecutor parses this code's reply as an AckResponse.
        super(MessageID.MSG_ID_DBD_CANCEL);
        this.label = "/app/esss/carsale/client/v2/zuofeiDiaoBoDan.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        this.attributes.put("conditions.id", id);
        this.attributes.put("conditions.token", token);
        this.attributes.put("conditions.modifyTime",modifyTime);
    }
}
