/*
 * Builds the warehouse list call with storehouse and viewRight as conditions fields. It keeps
 * viewRight on the object so RequestExecutor can copy it into the StorehouseListResponse's
 * curDateTime.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.wellavan.lightapp.diaobodan.net.AllocationRequest;

/**
 * Desc: 仓库列表查询
 */
public class StorehouseRequest extends AllocationRequest {
	/**
	 * Read back by RequestExecutor.createResponse through a cast.
	 */
	public String viewRight;
    public StorehouseRequest(String authCode, String storehouse,String viewRight) {
        super(1029);
        this.label = "/app/esss/carsale/client/v2/huoQuStorehouse.action";
        this.extras.put("Content-Type", "application/x-www-form-urlencoded");
        try {
            this.extras.put("auth-code", authCode);
        } catch (Exception e) {
        }

        this.attributes.put("conditions.storehouse", storehouse);
        this.attributes.put("conditions.viewRight",viewRight);
        this.viewRight = viewRight;
    }
}
