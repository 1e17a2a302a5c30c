/*
 * Builds the delete call: a form POST to the delete action with the order id, token and modifyTime
 * as conditions fields, and auth-code as a header.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.MessageID;
import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

/**
 * Desc: 删除调拨单
 */
public class DeleteRequest extends AllocationRequest {
    public DeleteRequest(String authCode, String id ,String modifyTime, String token) {
        // RequestExecutor parses this code's reply as an ActionResponse.
        super(MessageID.MSG_ID_DBD_DELETE);
        this.label = "/app/esss/carsale/client/v2/shanChuDiaoBoDan.action";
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
