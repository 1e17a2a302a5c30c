/*
 * Response that accepts any body as success without parsing or storing anything from it.
 */
package com.wellavan.lightapp.visit.api;

import com.wellavan.lightapp.visit.net.VisitResponse;

public class AckResponse extends VisitResponse {
	public AckResponse() {
		super(813);
	}

	@Override
	public boolean accepts(String result) {
		return true;
	}

}
