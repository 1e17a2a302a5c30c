package com.wellavan.lightapp.kehu.api.request;

import com.wellavan.lightapp.kehu.net.CmRequest;

/**
 * Shares a customer with the given employees (ids comma separated); reply type 7, an
 * OperationResult.
 */
public class ShareRequest extends CmRequest {

	public ShareRequest(String authCode, String cmId, String employeeIds) {
		super(7);
		url = "/app/cm/client/cm_share.action";
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("auth-code", authCode == null ? "" : authCode);
		params.put("cmId", cmId == null ? "" : cmId);
		params.put("shareEmpIds", employeeIds == null ? "" : employeeIds);
	}
}
