package com.wellavan.lightapp.fahuo.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发货订单：待发货列表（DeliveryListResponse）的一行，或订单详情（OrderDetailResponse），
 * 发货时据此保存发货单。
 */
public class FaHuoDanItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 订单 id order_id、编号 order_no、金额 amount、品种数 prod_num */
	public String orderId;
	public String orderNo;
	public String amount;
	public String prodNum;
	/** 客户 */
	public String customerId;
	public String customerName;
	public String cmName;
	/** 下单人、提交人、提交时间 */
	public String emp;
	public String empName;
	public String submitter;
	public String submitTime;
	/** 订单状态 status_code / status_name */
	public String statusCode;
	public String statusName;
	/** 详情：配送员、仓库、收货信息、备注、修改时间（保存时原样带回） */
	public String distributionEmpId;
	public String storehouse;
	public String storehouseId;
	public String storehouseName;
	public String receiveName;
	public String receivePhone;
	public String receiveAddr;
	public String remark;
	public String modifyTimeStr;

	/** 详情页与列表行读取的字段 */
	public String id;
	public String code;
	public String title;
	public String type;
	public String typeName;
	public String orderType;
	public String date;
	public String time;
	public String submitDate;
	public String deliveryDate;
	public String consignmentDate;
	public String productCount;
	public String province;
	public String city;
	public String address;

	/** 订单商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
