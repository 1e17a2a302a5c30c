/*
 * Builds the request for the cm_deleteDelivery action, with a form-urlencoded Content-Type and an
 * auth-code header. Any exception from adding the header is swallowed, and the caller's params are
 * then copied in.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class DeleteDeliveryRequest extends CmRequest {
    
    public DeleteDeliveryRequest(String auth_code, HashMap<String, String > params) {
        // Each request type passes its own distinct integer to CmRequest.
        super(36);
        this.url = "/app/cm/client/v2/cm_deleteDelivery.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.putAll(params);
        
    }
}
