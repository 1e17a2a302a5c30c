/*
 * Puts info_id and status into headers and also keeps infoId on the object.
 */
package com.wellavan.lightapp.dailyreport.request;

/**
 * 更新日报状态
 */
public class UpdateStatusRequest extends BlogRequest {
	public String infoId;

	public UpdateStatusRequest(String infoId, String status) {
		super(8);
		this.infoId = infoId;
		headers.put("params.info_id", infoId);
		headers.put("params.status", status);
	}
}
