package com.wellavan.lightapp.kehu.net.response;

import com.wellavan.lightapp.kehu.response.FieldMetadataResponse;

/**
 * Reply of the new-customer form (type 1): the configured fields and contact-person fields, read
 * by FieldMetadataResponse; pepsiCn tells the tenant's own form rules apply.
 */
public class CustomerAddFormResponse extends FieldMetadataResponse {

	public boolean pepsiCn;

	@Override
	public boolean accepts(String text) {
		boolean ok = super.accepts(text);
		pepsiCn = tenantVerdict;
		return ok;
	}
}
