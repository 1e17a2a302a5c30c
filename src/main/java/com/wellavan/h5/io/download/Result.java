/*
 * Download outcome posted to the handler: an enabled state from Option, a success flag, a message
 * text and the saved file path.
 */
package com.wellavan.h5.io.download;

import com.wellavan.compons.model.Option;

public class Result extends Option {
	
	protected boolean success = false;
	
	public int code = 0;
	
	public String message = "";
	
	public String filePath = "";

	public Result(int cmd) {
		super(cmd);
	}
	
}
