/*
 * errorCode stays 0 unless set; networkError marks a timeout or an unresolved host in
 * DirectoryRequester.
 */
package com.wellavan.lightwork.directory.net;

import com.wellavan.compons.model.Option;

public class DirectoryResponse extends Option {
	public int errorCode = 0;
    protected boolean parsed = true;
    protected boolean networkError = false;
	public DirectoryResponse(int position) {
		super(position);
	}
}
