/*
 * Builds the CmRequest (id 6) for the shareAssistant action, sending the customer id as cmId and
 * emps as shareEmpIds, plus the auth-code header.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

public class ShareAssistantRequest extends CmRequest {

    public ShareAssistantRequest(String auth_code, String cmid, String emps) {
        super(6);
        this.url = "/app/cm/client/cm_shareAssistant.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }
        this.params.put("cmId", cmid);
        this.params.put("shareEmpIds", emps);
    }

}
