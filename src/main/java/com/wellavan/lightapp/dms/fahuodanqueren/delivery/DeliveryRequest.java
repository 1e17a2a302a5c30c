/*
 * Base request type whose code selects the result class in DeliveryApi.createResponse.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery;

import com.wellavan.compons.model.BaseInfo;

public class DeliveryRequest extends BaseInfo {

	public DeliveryRequest(int code) {
		super(code);
	}

}
