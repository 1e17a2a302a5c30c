/*
 * Builds the form-encoded save-visit request by copying each VisitSaveParams field into a data.*
 * parameter, together with the token and a mock-location flag.
 */
package com.wellavan.lightapp.visit.api;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.visit.model.VisitSaveParams;
import com.wellavan.lightapp.visit.net.VisitRequest;

public class VisitSaveRequest extends VisitRequest {

	public VisitSaveRequest(String authCode, VisitSaveParams params, String token) {
		super(2);
		this.path = "/app/visit/gaea/client/v2/visitSave.action";
		
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}
		// Each form name is filled from the params field on its line; for example data.llc takes
		// location and data.lla takes address.
		this.params.put("data.visit_type",params.visitKind);
		this.params.put("data.plan_status",params.status);
		this.params.put("data.id",params.planId);
		this.params.put("data.customer",params.customerId);
		this.params.put("data.cus_location",params.customerLocation);
		this.params.put("data.cus_locationa",params.cusLocationA);
		this.params.put("data.visitor",params.userId);
		this.params.put("data.lc_type",params.lcType);
		this.params.put("data.llc",params.location);
		this.params.put("data.lla",params.address);
		this.params.put("data.positionOffset",params.offset);
		this.params.put("data.isSynCusLoc",params.markLocation);
		this.params.put("data.visit_log",params.summary);
		this.params.put("data.pics",params.photos);
		this.params.put("data.cellid",params.cellId);
		this.params.put("data.mcc",params.countryCode);
		this.params.put("data.mnc",params.networkCode);
		this.params.put("data.lac",params.areaCode);
		this.params.put("data.radioType",params.radioType);
		this.params.put("data.os",params.osVersion);
		this.params.put("data.phoneModel",params.deviceModel);
		this.params.put("data.province",params.province);
		this.params.put("data.city",params.city);
		this.params.put("data.area",params.district);
		this.params.put("data.street",params.street);
		this.params.put("data.city_code",params.cityCode);
		// Unlike EditVisitPlanRequest, the token is always added here, even when it is null or
		// empty.
		this.params.put("data.token", token);
		
		// The flag is read while the request is being built, so it reflects the device state at
		// that moment.
		this.params.put("data.locateLie", LocationUtils.getMockLocationState(ExmobiApp.getInstance()));//是否有模拟定位
		
	}
}
