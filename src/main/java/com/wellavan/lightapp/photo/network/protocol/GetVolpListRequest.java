/*
 * Builds the photo-list query with code 1001, whose reply PhotoUploadApi parses with
 * GetVolpListResponse. The label is appended to the base URL, extras are copied into the map
 * passed as the second argument to postFormWithCookie, and attributes carry the search conditions
 * and paging as form fields.
 */
package com.wellavan.lightapp.photo.network.protocol;

import com.wellavan.lightapp.photo.network.UploadRequest;
import com.wellavan.lightapp.photo.model.PhotoQuery;

public class GetVolpListRequest extends UploadRequest {

	public GetVolpListRequest(String token, PhotoQuery query) {
		super(1001);
		label = "/app/volpicup/gaea/client/v1/getVolpList.action";

		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
			// ignored
		}
		
		attributes.put("conditions.startDate", query.startDate);
		attributes.put("conditions.endDate", query.endDate);
		attributes.put("conditions.deptNameOrCode", query.department);
		attributes.put("conditions.userNameOrCode", query.submitter);
		attributes.put("conditions.cmNameOrCode", query.customerName);
		attributes.put("conditions.picTypes", query.picTypes);
		
		// Paging numbers are sent as decimal strings, so pageIndex 2 is sent as "2".
		attributes.put("page.currentPage", String.valueOf(query.pageIndex));
		attributes.put("page.recPerPage", String.valueOf(query.pageSize));
	}
}
