/*
 * Builds the CmRequest (id 18) for the getQueryField action, sending tradeType and funcType as
 * parameters, with a form-urlencoded Content-Type and the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class QueryFieldRequest extends CmRequest {
    
    public QueryFieldRequest(String auth_code, String tradeType, String funcType) {
        super(18);
        this.url = "/app/cm/client/querySetting_getQueryField.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("tradeType", tradeType);
        this.params.put("funcType", funcType);
        
    }
}
