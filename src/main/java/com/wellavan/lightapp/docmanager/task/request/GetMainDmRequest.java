/*
 * Builds the request with code 1 for the main document list, posting to the getMainDm action with
 * at most one query attribute.
 */
package com.wellavan.lightapp.docmanager.task.request;

import android.text.TextUtils;

import com.wellavan.lightapp.docmanager.task.DocRequest;

public class GetMainDmRequest extends DocRequest {

	/**
	 * parentFolder 不为空时按文件夹查询，否则按创建时间查询
	 */
	public GetMainDmRequest(String mQueryTime,String parentFolder) {
		super(1);
		
		this.label = "/app/dm/v1/getMainDm.action";
		
		// When both arguments are set, only parent_folder is sent; when both are empty, no
		// attribute is added.
		if(!TextUtils.isEmpty(parentFolder)){
			attributes.put("params.parent_folder", parentFolder);
		}else if(!TextUtils.isEmpty(mQueryTime)){
			attributes.put("params.create_time", mQueryTime);
		}		
	}

}
