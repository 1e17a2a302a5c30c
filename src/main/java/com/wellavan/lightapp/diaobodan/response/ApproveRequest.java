/*
 * Builds the approve call: a form POST to the approval action with the order id, token, isGoOnSave
 * and modifyTime as conditions fields, and the auth code as a header.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.MessageID;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

/**
 * Desc: 审批
 */
public class ApproveRequest extends AllocationRequest {
    public ApproveRequest(String authCode, String id, String modifyTime, String isGoOnSave, String token) {
        // RequestExecutor parses this code's reply as a SimpleResponse.
        super(MessageID.MSG_ID_DBD_APPROVE);
        this.label = "/app/esss/carsale/client/v2/shenPiDiaoBoDan.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        this.attributes.put("conditions.id", id);
        this.attributes.put("conditions.token", token);
        this.attributes.put("conditions.isGoOnSave", isGoOnSave);
        this.attributes.put("conditions.modifyTime",modifyTime);
    }
}
