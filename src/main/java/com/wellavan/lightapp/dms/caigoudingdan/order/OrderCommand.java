/*
 * Base for purchase-order requests; its code picks the response type and the handler message id.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order;

import com.wellavan.compons.model.BaseInfo;

public class OrderCommand extends BaseInfo{
	public OrderCommand(int code) {
        super(code);
    }
}
