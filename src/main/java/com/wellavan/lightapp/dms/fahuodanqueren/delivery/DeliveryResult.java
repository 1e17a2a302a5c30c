/*
 * Base result type adding a code field that DeliveryApi sets to record failed calls and rejected
 * replies.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery;

import com.wellavan.compons.model.Option;

public class DeliveryResult extends Option {
	
	public int code = 0;

	public DeliveryResult(int code) {
		super(code);
	}

}
