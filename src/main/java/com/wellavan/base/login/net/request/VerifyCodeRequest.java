package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.MobileBindRequest;

/**
 * Binds the mobile number with the code received: MobileBindRequest (code 12) under the name the
 * change-password screen uses; the reply is ConfirmResponse.
 */
public class VerifyCodeRequest extends MobileBindRequest {

    public VerifyCodeRequest(String authCode, String mobile, String validateCode) {
        super(authCode, mobile, validateCode);
    }
}
