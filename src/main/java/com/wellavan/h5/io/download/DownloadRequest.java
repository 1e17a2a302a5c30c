/*
 * Base download request, holding only the command code passed to BaseInfo.
 */
package com.wellavan.h5.io.download;

import com.wellavan.compons.model.BaseInfo;

public class DownloadRequest extends BaseInfo {
	
	public DownloadRequest(int cmd) {
		super(cmd);
	}


	
}
