/*
 * Builds the approve-or-cancel call under code 1035, posting the reason, operation type and order
 * id as form fields. operateType is also kept as a field because createResponse casts the command
 * to this type and copies it into ApproveOrderResponse.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

public class ApproveOrderRequest extends OrderCommand {
	public String operateType;
	public ApproveOrderRequest(String authCode, String operateType, 
			String orderId, String confirmReason){
		super(1035);
		label = "/app/dms/client/v1/purchasemanage_purchaseOrderApproveOrCancel.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		this.operateType = operateType;
		attributes.put("data.confirm_reason", confirmReason);
		attributes.put("data.operate_type", operateType);
		attributes.put("data.order_id", orderId);
	}

}
