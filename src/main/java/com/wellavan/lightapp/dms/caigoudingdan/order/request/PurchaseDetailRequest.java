/*
 * Loads one purchase order under code 1022, which createResponse answers with
 * PurchaseDetailResponse; the id is posted as query.id through a local map merged into the
 * attributes.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

import java.util.HashMap;

public class PurchaseDetailRequest extends OrderCommand {
     public  PurchaseDetailRequest(String authCode,String id){
    	 super(1022);
		 label = "/app/dms/client/v1/purchasemanage_getPurchaseById.action";
		 extras.put("Content-Type", "application/x-www-form-urlencoded");
		 try {
			extras.put("auth-code", authCode);
		 } catch (Exception e) {
		 }
		 HashMap<String, String> attr = new HashMap<String, String>();
		 attr.put("query.id", id);
		 attributes.putAll(attr);
     }
}
