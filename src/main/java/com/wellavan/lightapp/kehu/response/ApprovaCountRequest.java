/*
 * Builds the CmRequest (id 26) for the "cm_approva/count" action, with a form-urlencoded
 * Content-Type, the auth-code header and the caller's params copied in.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class ApprovaCountRequest extends CmRequest {

    public ApprovaCountRequest(String auth_code, HashMap<String, String> params) {
        super(26);
        this.url = "/app/cm/client/cm_approva/count.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }

        this.params.putAll(params);

    }

}
