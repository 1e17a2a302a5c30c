/*
 * Posts a personal password change; the value passed as oldPassword is sent under the form
 * parameter newpwd, and the auth code goes in the auth-code header.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

public class SavePasswordRequest extends LoginRequest {
    public SavePasswordRequest(String authCode, String oldPassword) {
        super(8);
        url = "/platform/gaea/person/savePersonalPassword.action";
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        
        params.put("newpwd",oldPassword);
       
    }
}
