/*
 * Asks the server to send a verification code for binding a mobile number, posting the number,
 * sign name, extra param and a country area code.
 */
package com.wellavan.base.login.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.net.LoginRequest;

public class SendMobileVerifyCodeRequest extends LoginRequest {
    public SendMobileVerifyCodeRequest(String authCode, String mobile, String signName, String param) {
        super(11);
        url = "/platform/gaea/person/mobileBindingSendVerfiyCode.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("re", "sc");
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        params.put("personVo.mobile", mobile);
        params.put("personVo.signName", signName);
        params.put("personVo.param",param);

		// The area code is read from the stored setting cuslogin_select_country_code; when that
		// setting is empty or absent, "86" is sent instead.
		String areacode = AppHelper.getString2(ExmobiApp.getInstance(),
				"cuslogin_select_country_code", "");
		if(TextUtils.isEmpty(areacode)){
			areacode = "86";
		}
		params.put("personVo.areaCode",areacode);

    }
}
