/*
 * A request type whose constructor only passes its numeric code to BaseInfo.
 */
package com.wellavan.lightapp.docmanager.task;

import com.wellavan.compons.model.BaseInfo;

public class DocRequest extends BaseInfo {

	public DocRequest(int code) {
		super(code);
	}

}
