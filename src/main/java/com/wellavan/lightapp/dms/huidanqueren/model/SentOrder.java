package com.wellavan.lightapp.dms.huidanqueren.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发货单(回单确认): one row of the receipt-confirmation list, and the sent record with its products
 * and receiving warehouses on the detail screen.
 */
public class SentOrder implements Serializable {
	public String sentId;
	public String cmId;
	public String cmName;
	public String orderNo;
	// 商品种数
	public String saleKinds;
	public String sentTime;
	public String sentName;
	public String consignmentDate;
	public String createTime;
	public String creatorName;
	public String orderRemark;
	public String receiveAddr;
	// 签收状态(FH_DQS 待签收, FH_YQS 已签收)
	public String signStatus;
	public String signName;
	public String signTime;
	// 入库仓库
	public String toStorehouse;
	public String toStorehouseName;
	public List<ChexiaoCheckItem> storeHouses = new ArrayList<ChexiaoCheckItem>();
	public ChexiaoCheckItem defaultStoreHouse;
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
