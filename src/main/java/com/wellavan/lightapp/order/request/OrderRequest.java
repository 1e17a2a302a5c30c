/*
 * A request carrying only its API code, which is passed to BaseInfo.
 */
package com.wellavan.lightapp.order.request;

import com.wellavan.compons.model.BaseInfo;

public class OrderRequest extends BaseInfo{

	public OrderRequest(int api){
		super(api);
	}
	
}
