/*
 * Posts the caller's string unchanged as the single form parameter shortMenuJsonStr to the
 * shortcut-menu save endpoint, with the auth code in the auth-code header.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

public class SaveShortMenuRequest extends LoginRequest {
    public SaveShortMenuRequest(String authCode, String shortMenuJsonStr) {
        super(32);
        url = "/client/v1/saveShortMenu.action";

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        
        params.put("shortMenuJsonStr", shortMenuJsonStr);

    }
}
