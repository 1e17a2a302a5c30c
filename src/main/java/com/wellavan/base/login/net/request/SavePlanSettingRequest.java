package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.SaveVisitMessageSettingsRequest;

import java.util.Map;

/**
 * Saves the visit-plan reminder settings: SaveVisitMessageSettingsRequest (code 39) under the
 * name the reminder screen uses; the reply is SafeEmptyResultResponse.
 */
public class SavePlanSettingRequest extends SaveVisitMessageSettingsRequest {

    public SavePlanSettingRequest(String authCode, Map<String, String> params) {
        super(authCode, params);
    }
}
