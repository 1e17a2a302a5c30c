/*
 * Builds the CmRequest (id 42) for the administrative customer-list action, sending a
 * form-urlencoded Content-Type, the caller's key as the auth-code header and every entry of
 * params, which must be non-null.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class AdministrativeCustomerListRequest extends CmRequest {
    
    public AdministrativeCustomerListRequest(String auth_key, HashMap<String, String> params) {
        super(42);
        this.url = "/app/cm/client/v2/cm_getCustomerListForAdministrative.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_key);
        } catch (Exception exception) {
            
        }
        this.params.putAll(params);
        
    }
    
}
