/*
 * Builds the paged query for stock-check records; request code 35 makes ApiExecutor parse the
 * reply as an InventoryListResponse.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiRequest;

public class CheckRecordListRequest extends ApiRequest {

    /**
     * @param authCode
     * @param storehouseName
     * @param empId
     * @param startDate
     * @param endDate
     * @param status
     * @param curPage
     * @param inventoryType
     */
    public CheckRecordListRequest(String authCode, String storehouseName,
                                  String empId, String startDate, String endDate, String status,
                                  String curPage, String inventoryType, String dealerId) {
        super(35);
        label = "/app/dms/client/v1/huoQuJingXiaoShangPanDianJiLu.action";

        extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            extras.put("auth-code", authCode);
        } catch (Exception e) {
        }
        // Every filter key is always sent, with null or empty inputs turned into an empty string,
        // so the form always has the same keys; storehouses are filtered by name, and the id is
        // always sent empty.
        attributes.put("conditions.storehouseId", "");
        attributes.put("conditions.storehouseName", StringUtils.isEmpty(storehouseName) ? "" : storehouseName);
        // dealerId goes out as given under the conditions.menuId key, without the empty check the
        // other filters get.
        attributes.put("conditions.menuId", dealerId);
        attributes
                .put("conditions.empId", StringUtils.isEmpty(empId) ? "" : empId);
        attributes.put("conditions.startDate",
                StringUtils.isEmpty(startDate) ? "" : startDate);
        attributes
                .put("conditions.endDate", StringUtils.isEmpty(endDate) ? "" : endDate);
        attributes.put("conditions.status",
                StringUtils.isEmpty(status) ? "" : status);
        // A null or empty page becomes "1", so curPage null asks for the first page.
        attributes.put("conditions.curPage",
                StringUtils.isEmpty(curPage) ? "1" : curPage);
        attributes.put("conditions.inventoryType",
                StringUtils.isEmpty(inventoryType) ? "" : inventoryType);
    }

}
