/*
 * Builds the code 1022 request, answered by ContendDetailResponse, which loads one record by id.
 */
package com.wellavan.lightapp.salesJP.net.api;

import android.text.TextUtils;

import com.wellavan.lightapp.salesJP.model.ContendQuery;
import com.wellavan.lightapp.salesJP.net.ContendRequest;

import java.util.HashMap;

public class ContendDetailRequest extends ContendRequest
{
	public ContendDetailRequest(final String authencode, ContendQuery query)
	{
		super(1022);
		label = "/app/bas_pd/client/v1/contend/contendManage_getBaseDetailInfoById.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authencode);
		}catch(Exception ex){}
		
		HashMap<String, String> attr = new HashMap<String, String>();
		
		// An empty id is left out, so the form then carries no query.id at all.
		if (!TextUtils.isEmpty(query.id))
		{
			attr.put("query.id", query.id);
		}
		
		attributes.putAll(attr);
	}
}
