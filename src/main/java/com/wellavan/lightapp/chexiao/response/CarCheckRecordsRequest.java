/*
 * Sets up a form-encoded request for a filtered, paged list from a v2 action path. The auth code
 * goes in a header, and six filter values become conditions.* form parameters.
 */
package com.wellavan.lightapp.chexiao.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.request.ChexiaoRequest;

/**
 * 获取车辆盘点记录列表
 */
public class CarCheckRecordsRequest extends ChexiaoRequest {

	public CarCheckRecordsRequest(String authCode, String conditionsCarNo,
			String conditionsEmpId, String conditionsStartDate,
			String conditionsEndDate, String conditionsStatus,
			String conditionsCurPage) {
		super(35);

		path = "/app/esss/carsale/client/v2/huoQuCheLiangPanDianJiLu.action";

		headers.put("Content-Type", "application/x-www-form-urlencoded");

		try {
			headers.put("auth-code", authCode);
		} catch (Exception e) {
		}

		// Any filter that StringUtils.isEmpty flags is sent as an empty string, not dropped. Each
		// of these puts runs every time, so all six conditions keys are always present.
		params.put("conditions.carNo",
				StringUtils.isEmpty(conditionsCarNo) ? "" : conditionsCarNo);
		params.put("conditions.empId",
				StringUtils.isEmpty(conditionsEmpId) ? "" : conditionsEmpId);
		params.put("conditions.startDate",
				StringUtils.isEmpty(conditionsStartDate) ? "" : conditionsStartDate);
		params.put("conditions.endDate",
				StringUtils.isEmpty(conditionsEndDate) ? "" : conditionsEndDate);
		params.put("conditions.status",
				StringUtils.isEmpty(conditionsStatus) ? "" : conditionsStatus);
		// The page is the only filter with a non-empty default. For example, passing "" sends
		// conditions.curPage=1, while passing "3" sends 3.
		params.put("conditions.curPage",
				StringUtils.isEmpty(conditionsCurPage) ? "1" : conditionsCurPage);

	}
}
