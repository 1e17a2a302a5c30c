package com.wellavan.lightapp.photo.network;

import com.wellavan.compons.model.Option;

/**
 * BASE CLASS, Common features only can be retrieved from this base class.Such
 * as the extra data holder。
 * 
 */
public class UploadResponse extends Option {

	/**
	 * Set only on failure: 1001 unknown host, 1002 timeout, 1004 other error, 1005 unparsable
	 * reply.
	 */
	public int resultCode;

	public UploadResponse(int code) {
		super(code);
	}

}
