/*
 * Copies code and message from a JSON reply into public fields, returning false only when parsing
 * or reading them throws.
 */
package com.wellavan.base.login.request;

import com.wellavan.base.login.net.LoginResponse;

import org.json.JSONObject;

public class ConfirmResponse   extends LoginResponse{
    
    public String code,message;
    public ConfirmResponse() {
        super(112);
    }
    
    @Override
    public boolean accepts(String s) {

        try {
            
            JSONObject jsonObject = new JSONObject(s);

            // Each key is read only if present, so a missing one leaves its field null rather than
            // empty.
            if(jsonObject.has("code")){ 
              this.code =  jsonObject.getString("code");
            }
            
            if(jsonObject.has("message")){ 
              this.message =  jsonObject.getString("message");
            }

        } catch (Exception e) {
            return false;
        }
        return  true ;
    }
}
