package com.wellavan.base.login.net.request;

import com.wellavan.base.login.net.LoginRequest;

import java.util.Map;

/**
 * The light-wall announcement of the tenant (code 34; params.tenantId, clientId, clientVer); the
 * reply is AnnouncementResponse, whose image_url is then downloaded.
 */
public class LightWallInfoRequest extends LoginRequest {

    public LightWallInfoRequest(String authCode, Map<String, String> params) {
        super(34);
        url = "/client/v1/getLightWallInfo.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            headers.put("auth-code", authCode);
        } catch (Exception e) {
        }
        this.params.putAll(params);
    }
}
