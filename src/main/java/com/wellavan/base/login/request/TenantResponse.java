/*
 * Parses a tenant lookup reply: code and message come from the top level, and tenantId, userCode
 * and keyId come from an optional data object.
 */
package com.wellavan.base.login.request;

import org.json.JSONObject;

import com.wellavan.base.login.net.LoginResponse;

/**
 * 获取租用Id
 *
 */
public class TenantResponse extends LoginResponse {
    public String code;
    public String message;
    public String tenantId;
    public String userCode;

    public String keyId;

    public TenantResponse() {
        super(115);
    }

    @Override
    public boolean accepts(String responsestr) {
        try {
            JSONObject jsonData = new JSONObject(responsestr);

            // optString gives an empty string for a missing key, so code and message are non-null
            // after a successful parse; the data fields stay null when data is absent, and keyId
            // is read from "keyid".
            code = jsonData.optString("code");
            message = jsonData.optString("message");

            if (jsonData.has("data")) {
                JSONObject obj = jsonData.getJSONObject("data");
                tenantId = obj.optString("tenantId");
                userCode = obj.optString("userCode");
                keyId = obj.optString("keyid");
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
