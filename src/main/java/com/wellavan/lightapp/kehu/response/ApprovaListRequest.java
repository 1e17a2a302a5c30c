/*
 * Builds the CmRequest (id 27) for the "cm_approva/list" action, with a form-urlencoded
 * Content-Type, the auth-code header and the caller's params copied in.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class ApprovaListRequest extends CmRequest {

    public ApprovaListRequest(String auth_code, HashMap<String, String> params) {
        super(27);
        this.url = "/app/cm/client/cm_approva/list.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }

        this.params.putAll(params);

    }

}
