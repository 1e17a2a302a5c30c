/*
 * Requests the delivery list for one customer, with the id sent as cmId, a form-urlencoded
 * Content-Type and the auth-code header; the request id is 31.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class GetDeliveryListRequest extends CmRequest {
    
    public GetDeliveryListRequest(String auth_code, String cmid) {
        super(31);
        this.url = "/app/cm/client/v2/cm_getDeliveryList.action";
        
        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {}
        this.params.put("cmId", cmid);
        
    }
}
