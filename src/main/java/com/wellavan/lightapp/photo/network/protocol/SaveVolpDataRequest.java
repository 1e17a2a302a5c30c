/*
 * Builds the photo save request with code 1002, so PhotoUploadApi parses its reply with
 * UploadInfoResponse. Each PhotoData field is sent as a form attribute under a server key that
 * often differs from the field name; for example radius goes as data.lc_type, location as data.llc
 * and address as data.lla.
 */
package com.wellavan.lightapp.photo.network.protocol;

import com.wellavan.lightapp.photo.network.UploadRequest;
import com.wellavan.lightapp.photo.model.PhotoData;

public class SaveVolpDataRequest extends UploadRequest {

	public SaveVolpDataRequest(String token, PhotoData photo) {
		super(1002);
		label = "/app/volpicup/gaea/client/v1/saveVolpData.action";

		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
			// ignored
		}
		
		attributes.put("data.customer", photo.customerId);
		attributes.put("data.pic_type", photo.picType);
		attributes.put("data.pics", photo.photos);
		attributes.put("data.description", photo.remark);
		attributes.put("data.lc_type", photo.radius);
		attributes.put("data.llc", photo.location);
		attributes.put("data.lla", photo.address);
		attributes.put("data.cellid", photo.cellId);
		attributes.put("data.mcc", photo.countryCode);
		attributes.put("data.mnc", photo.networkCode);
		attributes.put("data.lac", photo.areaCode);
		attributes.put("data.radioType", photo.radioType);
		attributes.put("data.os", photo.osVersion);
		attributes.put("data.phoneModel", photo.model);
		attributes.put("data.province", photo.province);
		attributes.put("data.city", photo.city);
		attributes.put("data.area", photo.district);
		attributes.put("data.street", photo.street);
		attributes.put("data.city_code", photo.cityCode);
		// The key strings are what the reply side reads, so renaming a PhotoData field must keep
		// them; mockLocation is sent as data.locate_lie, dataType as data.is_escape_phone and
		// sourceType as data.terminal_type.
		attributes.put("data.locate_lie", photo.mockLocation);
		attributes.put("data.is_escape_phone", photo.dataType);
		attributes.put("data.terminal_type", photo.sourceType);
	}
}
