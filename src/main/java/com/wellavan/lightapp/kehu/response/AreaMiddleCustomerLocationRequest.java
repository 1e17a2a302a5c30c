/*
 * Builds the CmRequest (id 44) for the area-middle customer-location action, with a
 * form-urlencoded Content-Type, the auth-code header and the caller's params copied in.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class AreaMiddleCustomerLocationRequest extends CmRequest {

    public AreaMiddleCustomerLocationRequest(String auth_code, HashMap<String, String> params) {
        super(44);
        this.url = "/app/cm/client/v2/cm_getAreaMiddleCustomerLocation.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }

        this.params.putAll(params);

    }

}
