package com.wellavan.lightapp.dms.caigoudingdan.model;

import com.wellavan.lightapp.product.model.DeliveryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条发货（配货）记录及其商品.
 */
public class SentRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 发货单ID、单号 */
	public String sentId;
	public String sentNo;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 订单编号 */
	public String orderNo;
	public String consignmentDate;
	public String receiveAddr;
	public String orderRemark;
	public String createTime;
	public String creatorName;
	/** 品种数 */
	public String saleKinds;
	/** 发货时间、发货人 */
	public String sentTime;
	public String sentName;
	/** 入库仓库 */
	public String toStorehouse;
	public String toStorehouseName;
	/** 签收 */
	public String signTime;
	public String signName;
	public String signStatus;
	public String recordTime;
	/** 物流 */
	public String logisticsStatus;
	public String logisticsName;
	/** 显示用的状态和日期 */
	public String status;
	public String date;

	/** 本次发货的商品 */
	public List<DeliveryItem> products = new ArrayList<DeliveryItem>();
	public List<DeliveryItem> items = products;
}
