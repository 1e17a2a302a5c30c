package com.wellavan.lightapp.dms.caigoudingdan.model;

import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;

/**
 * 采购订单配置：读取 {@link PurchaseConfig} 中的设置.
 */
public class PurchaseOrderConfig {

	private static PurchaseOrderConfig instance;

	public static synchronized PurchaseOrderConfig getInstance() {
		if (instance == null) {
			instance = new PurchaseOrderConfig();
		}
		return instance;
	}

	/**
	 * 是否显示价格
	 */
	public boolean isShowPrice() {
		return PurchaseConfig.getInstance().isPriceVisible();
	}
}
