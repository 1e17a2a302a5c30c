/*
 * Builds the CmRequest (id 20) for the saveSetting action, sending tradeType and strCodes as
 * parameters, with a form-urlencoded Content-Type and the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class SaveSettingRequest extends CmRequest {
    
    public SaveSettingRequest(String auth_code, String tradeType, String strCodes) {
        super(20);
        this.url = "/app/cm/client/querySetting_saveSetting.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("tradeType", tradeType);
        this.params.put("strCodes", strCodes);
        
    }
}
