/*
 * Builds the confirm request, posting the order id as data.id to the confirm action with the auth
 * code header.
 */
package com.wellavan.lightapp.sales.request.command;

import com.wellavan.lightapp.sales.request.SalesRequest;

public class ConfirmSalesRequest extends SalesRequest{

    public ConfirmSalesRequest(String authCode, String id) {
        super(1009);
        
        label = "/app/xlsb/client/v1/confirmSales.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code", authCode);
        } catch(Exception e){
        }
        attributes.put("data.id", id);
    }

}
