/*
 * Builds the CmRequest (id 24) that sends one logId to the modify-verify-log-details action, with
 * a form-urlencoded Content-Type and the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class ModifyVerifyLogRequest extends CmRequest {
    
    public ModifyVerifyLogRequest(String auth_code, String logId) {
        super(24);
        this.url = "/app/cm/client/cm_modifyVerifyLogDetails.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("logId", logId);
        
    }
}
