/*
 * Builds the CmRequest (id 19) for the prepareSetting action, sending tradeType as its only
 * parameter, with a form-urlencoded Content-Type and the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class PrepareSettingRequest extends CmRequest {
    
    public PrepareSettingRequest(String auth_code, String tradeType) {
        super(19);
        this.url = "/app/cm/client/querySetting_prepareSetting.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("tradeType", tradeType);
        
    }
}
