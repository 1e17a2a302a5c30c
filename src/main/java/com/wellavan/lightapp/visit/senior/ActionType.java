package com.wellavan.lightapp.visit.senior;

/**
 * 拜访步骤的种类：某个步骤完成后，以此告知正在拜访的界面。
 */
public enum ActionType {
	/** 订单 */
	ORDER,
	/** 销量上报 */
	SALES,
	/** 巡店 */
	STORE,
	/** 退换货 */
	RETURNGOODS,
	/** 铺货上报 */
	SKU,
	/** 车销销售单 */
	XS,
	/** 奖券兑换 */
	JQ,
	/** 收款 */
	SK,
	/** 自定义表单 */
	CUSTOMFORM,
	/** 拜访总结 */
	SUMMARY
}
