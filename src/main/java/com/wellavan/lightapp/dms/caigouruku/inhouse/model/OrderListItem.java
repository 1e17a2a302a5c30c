package com.wellavan.lightapp.dms.caigouruku.inhouse.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购入库单: one row of the inbound list, and the full record on the detail screen (the detail
 * reply also fills the warehouses and the products with their sent and sign quantities).
 */
public class OrderListItem implements Serializable {
	// 采购入库ID
	public String id;
	// 发货单号
	public String sentNo;
	// 分销订单(order_type FX)
	public boolean fxOrder;
	// 门店微信下单(order_source MDWXXD)
	public boolean mdwxxdOrder;
	// 采购订单ID
	public String orderId;
	// 采购单号
	public String purchaseNo;
	public String date;
	public String empId;
	public String empName;
	// 发货时间
	public String sendTime;
	public String sendName;
	public String cmId;
	public String cmName;
	// 状态编码(FH_DQS 待签收, FH_YQS 已签收)
	public String status;
	public String statusName;
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	public String remark;
	// 商品种数
	public String productsCount;
	// 交货日期
	public String consignmentDate;
	// 供货商
	public String supplyId;
	public String supplyName;
	public String toStorehouse;
	public String toStorehouseName;
	public String modifyTime;
	// 可选仓库与默认仓库
	public List<ChexiaoCheckItem> storeHouses = new ArrayList<ChexiaoCheckItem>();
	public ChexiaoCheckItem defaultStoreHouse;
	// 商品
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
