package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.net.CmRequest;

import java.util.HashMap;

public class EditApprovaRequest extends CmRequest {

    /**
     * The edit request is built entirely from params, copied in with putAll.
     */
    public EditApprovaRequest(String auth_code, HashMap<String, String> params) {
        super(30);
        this.url = "/app/cm/client/cm_approva/editApprova.action";

        this.headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.headers.put("auth-code", auth_code);
        } catch (Exception exception) {

        }

        this.params.putAll(params);

    }

}
