/*
 * Builds the CmRequest (id 15) for the province short-code action; it sends no parameters, only
 * the form-urlencoded Content-Type and auth-code headers.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class ProvinceShortCodeRequest extends CmRequest {
    
    public ProvinceShortCodeRequest(String auth_code) {
        super(15);
        this.url = "/app/cm/client/cm_getProvinceShortCode.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        
    }
}
