/*
 * Posts sent_id as data.sent_id under code 1033, which createResponse answers with
 * LogisticsInfoResponse, sending the auth-code header as well.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.wellavan.lightapp.dms.caigoudingdan.order.OrderCommand;

public class LogisticsRecordsRequest extends OrderCommand {
	public LogisticsRecordsRequest(String authCode,String sent_id){
		super(1033);
		label = "/app/dms/client/v1/getCurSentBillLogisticsRecords.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", authCode);
		} catch (Exception e) {
		}
		attributes.put("data.sent_id", sent_id);
	}
}
