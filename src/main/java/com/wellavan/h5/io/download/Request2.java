package com.wellavan.h5.io.download;

import com.wellavan.compons.model.BaseInfo;

/**
 * Carries the command code that DownloadHelper switches on.
 */
public class Request2 extends BaseInfo {
	
	public Request2(int cmd) {
		super(cmd);
	}


	
}
