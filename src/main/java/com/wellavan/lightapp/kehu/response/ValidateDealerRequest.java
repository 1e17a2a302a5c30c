/*
 * Builds the CmRequest (id 23) for the validateDealer action, sending dealers as dealerIds, with a
 * form-urlencoded Content-Type and the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class ValidateDealerRequest extends CmRequest {
    
    public ValidateDealerRequest(String auth_code, String dealers) {
        super(23);
        this.url = "/app/cm/client/validateDealer.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("dealerIds", dealers);
        
    }
}
