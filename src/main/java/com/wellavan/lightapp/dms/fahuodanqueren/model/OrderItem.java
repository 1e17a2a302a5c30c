package com.wellavan.lightapp.dms.fahuodanqueren.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售订单(待发货/待签收/已完成): one row of the delivery-confirmation list, and the order to ship
 * on the confirm screen (warehouses and products come with the detail reply).
 */
public class OrderItem implements Serializable {
	public String orderId;
	// 发货单ID
	public String sentId;
	public String cmId;
	public String cmName;
	public String orderNo;
	// 订单状态(XS_DFH 待发货, XS_DQS 待签收, XS_YWC 已完成)
	public String orderStatus;
	public String orderStatusName;
	public String orderAmount;
	// 商品种数
	public String saleKinds;
	public String createTime;
	public String creatorName;
	public String consignmentDate;
	public String receiveAddr;
	public String orderRemark;
	// 图片路径,逗号分隔
	public String pictures;
	public String totalSentAmount;
	public String sentTime;
	public String sentName;
	public String signStatus;
	public String fromStorehouse;
	public String fromStorehouseName;
	// 发货仓库
	public List<ChexiaoCheckItem> storeHouses = new ArrayList<ChexiaoCheckItem>();
	public ChexiaoCheckItem defaultStoreHouse;
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
