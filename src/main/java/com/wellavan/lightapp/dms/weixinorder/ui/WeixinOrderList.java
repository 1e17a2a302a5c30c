/*
 * Reuses OrderDetailAdapter for an order's products and overrides only isCaigouEnabled. That
 * method returns WeixinOrderPermission's price-visibility setting, read afresh on every call, so
 * the action is off whenever prices are hidden.
 */
package com.wellavan.lightapp.dms.weixinorder.ui;

import android.content.Context;

import com.wellavan.lightapp.dms.order.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.weixinorder.permission.WeixinOrderPermission;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

/**
 * 微信订单Adapter 能看价格时才能点击采购下单
 */
public class WeixinOrderList extends OrderDetailAdapter{

    public WeixinOrderList(Context context, List<ProductInfo> products) {
        super(context, products);
    }
    
    @Override
    public boolean isCaigouEnabled() {
        return WeixinOrderPermission.getInstance().isPriceVisible();
    };

}
