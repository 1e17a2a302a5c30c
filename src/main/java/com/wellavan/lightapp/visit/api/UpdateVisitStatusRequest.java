/*
 * Builds the request that records either arrival or departure for a visit under id 715. The
 * isArrive flag picks both the action URL and the remark parameter's name, while visitData.id is
 * sent in either case.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 *
 * 调到服务器上更新签到离店状态
 * 
 */
public class UpdateVisitStatusRequest extends VisitRequest {

	/**
	 * Holds which of the two branches the constructor took, so the caller can read it back later.
	 */
	public boolean isArrive;

	/**
	 * 
	 * @param isArrive
	 *            true 签到，否则离店
	 */
	public UpdateVisitStatusRequest(String authCode, boolean isArrive, String visitId, String remark) {
		super(715);
		this.isArrive = isArrive;
		if (isArrive) {
			url = "/app/customer_visit/client/v1/updateArriveInfo.action";
			params.put("visitData.arriveRemarks", remark);
		} else {
			url = "/app/customer_visit/client/v1/updateLeaveInfo.action";
			params.put("visitData.leaveRemarks", remark);
		}
		params.put("visitData.id", visitId);
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
