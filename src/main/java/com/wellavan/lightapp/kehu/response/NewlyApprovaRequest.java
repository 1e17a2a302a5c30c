/*
 * Builds the CmRequest (id 28) for the "cm_approva/newlyApprova" action, with a form-urlencoded
 * Content-Type, the auth-code header and every entry of the caller's params.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class NewlyApprovaRequest extends CmRequest {

    public NewlyApprovaRequest(String auth_code, HashMap<String, String> params) {
        super(28);
        this.url = "/app/cm/client/cm_approva/newlyApprova.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }

        this.params.putAll(params);

    }

}
