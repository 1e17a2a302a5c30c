/*
 * Builds the recordMenuLog request under id 713. The function id travels in the URL query string,
 * and the constructor adds no form parameters.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * 更新进入拜访工作菜单记录
 */
public class RecordMenuLogRequest extends VisitRequest {

	/**
	 * 更新进入拜访工作菜单记录
	 */
	public RecordMenuLogRequest(String authCode, String id) {
		super(713);
		StringBuffer sb = new StringBuffer();

		// The id is appended exactly as given; a null id becomes the literal text null in the URL.
		sb.append(
				"/app/customer_visit/client/v1/recordMenuLog.action?funcId=")
				.append(id);

		url = sb.toString();

		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
	}
}
