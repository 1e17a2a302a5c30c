package com.wellavan.base.login.net.request;

import com.wellavan.base.login.request.SendMobileVerifyCodeRequest;

/**
 * Sends the binding verify code to a mobile number: SendMobileVerifyCodeRequest (code 11) under
 * the name the change-password screen uses; the reply is SendMobileVerifyCodeResponse.
 */
public class SendSmsCodeRequest extends SendMobileVerifyCodeRequest {

    public SendSmsCodeRequest(String authCode, String mobile, String signName, String param) {
        super(authCode, mobile, signName, param);
    }
}
