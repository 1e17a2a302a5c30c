package com.wellavan.lightapp.photo.network.protocol;

import com.wellavan.lightapp.photo.network.UploadRequest;
import com.wellavan.lightapp.photo.model.PhotoData;

public class SaveVolpDataRequest extends UploadRequest {

	public SaveVolpDataRequest(String token, PhotoData photo) {
		// 1002 maps to UploadInfoResponse in createResponse, not to a save-specific response.
		super(1002);
		label = "/app/volpicup/gaea/client/v1/saveVolpData.action";

		// Every field goes into the form body as-is; the server reads these exact key names.
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
			// ignored
		}
		
		attributes.put("data.customer", photo.customer);
		attributes.put("data.pic_type", photo.picType);
		attributes.put("data.pics", photo.pics);
		attributes.put("data.description", photo.description);
		attributes.put("data.lc_type", photo.lcType);
		attributes.put("data.llc", photo.llc);
		attributes.put("data.lla", photo.lla);
		attributes.put("data.cellid", photo.cellId);
		attributes.put("data.mcc", photo.mcc);
		attributes.put("data.mnc", photo.mnc);
		attributes.put("data.lac", photo.lac);
		attributes.put("data.radioType", photo.radioType);
		attributes.put("data.os", photo.os);
		attributes.put("data.phoneModel", photo.phoneModel);
		attributes.put("data.province", photo.province);
		attributes.put("data.city", photo.city);
		attributes.put("data.area", photo.area);
		attributes.put("data.street", photo.street);
		attributes.put("data.city_code", photo.cityCode);
		attributes.put("data.locate_lie", photo.locateLie);
		attributes.put("data.is_escape_phone", photo.isEscapePhone);
		attributes.put("data.terminal_type", photo.terminalType);
	}
}
