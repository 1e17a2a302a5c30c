/*
 * Posts a location-setting status update, copying every entry of the caller's map into the form
 * parameters, with the auth code in the auth-code header.
 */
package com.wellavan.base.login.request;

import java.util.HashMap;

import com.wellavan.base.login.net.LoginRequest;

public class UpdateLocationStatusRequest extends LoginRequest {
	public UpdateLocationStatusRequest(String authCode, HashMap<String, String> params) {
        super(2);
        url = "/app/location/locationset/locationset_updateStatusNew.action";

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        
        try{
        	headers.put("auth-code", authCode);
        }catch(Exception e){
        }

        // this.params is required here because the constructor argument is also named params and
        // would otherwise hide the inherited map.
        this.params.putAll(params);
    }
}
