/*
 * Builds the request for stock-check task parameters; request code 33 makes ApiExecutor parse the
 * reply as a StorehouseListResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

/**
 * 查询盘点任务参数
 */
public class CheckParamRequest extends ApiRequest {

	/**
	 * @param authCode
	 * @param dealerId
	 * @param menuId
	 */
	public CheckParamRequest(String authCode, String dealerId, String menuId) {
		super(33);
		label = "/app/dms/client/v1/huoQuJingXiaoShangPanDianParam.action";
		
		extras.put("Content-Type", "application/x-www-form-urlencoded");
		try{
			extras.put("auth-code", authCode);
		}catch(Exception e){}
		// Dealer and menu ids are added only when non-empty, so an empty input leaves the field
		// out entirely instead of sending an empty value.
		if(!StringUtils.isEmpty(dealerId)) attributes.put("conditions.dealerId", dealerId);
		if(!StringUtils.isEmpty(menuId)) attributes.put("conditions.menuId", menuId);
	}

}
