/*
 * Posts a menu id to the menu log endpoint as the form parameter menuId, with the auth code sent
 * in the auth-code header.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginRequest;

public class SaveMenuLogRequest extends LoginRequest {
    public SaveMenuLogRequest(String authCode, String menuId) {

        super(3);
        url = "/client/saveMenuLog.action";

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }
        
        params.put("menuId",menuId);
       
    }
}
