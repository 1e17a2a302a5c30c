package com.wellavan.base.print;

import java.io.Serializable;

/**
 * 发货单打印数据：单据信息和商品明细
 */
public class PrintModel implements Serializable {

	/** 单据信息 */
	public static class PrintBaseInfo implements Serializable {
		public String code;
		public String customerName;
		public String address;
		public String supplyName;
		public String orderCode;
		public String contact;
		public String submitDate;
		public String remark;
		public String totalAmount;
	}

	/** 商品明细 */
	public static class PrintItem implements Serializable {
		public String code;
		public String spec;
		public String productName;
		public String count;
		public String productId;
		public String type;
		public String priceText;
		public String barcode;
		public String amountText;
		public String description;
	}
}
