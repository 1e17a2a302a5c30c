/*
 * A request whose integer code picks the response class DirectoryRequester builds.
 */
package com.wellavan.lightwork.directory.net;

import com.wellavan.compons.model.BaseInfo;

public class DirectoryRequest extends BaseInfo{
	public DirectoryRequest(int code) {
		super(code);
	}
}
