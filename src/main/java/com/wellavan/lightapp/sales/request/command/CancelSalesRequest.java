/*
 * Builds the cancel request: the order id and cancel reason go as form fields to the cancel
 * action, with the auth code sent as a header.
 */
package com.wellavan.lightapp.sales.request.command;

import com.wellavan.lightapp.sales.request.SalesRequest;

public class CancelSalesRequest extends SalesRequest{

    public CancelSalesRequest(String authCode, String id, String desc) {
        super(1010);
        
        label = "/app/xlsb/client/v1/cancelSales.action";
        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try{
            extras.put("auth-code", authCode);
        } catch(Exception e){
        }
        attributes.put("data.id", id);
        attributes.put("data.cancel_reason", desc);
    }

}
