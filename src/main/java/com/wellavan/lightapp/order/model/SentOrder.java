package com.wellavan.lightapp.order.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发货单: one shipment of an order, with the products sent.
 */
@SuppressWarnings("serial")
public class SentOrder implements Serializable {
	public String id;
	/** 发货单号 */
	public String sentNo;
	public String orderNo;
	public String sendTime;
	public String sendName;
	/** The sender and warehouse as the shipment list shows them. */
	public String sender;
	public String warehouse;
	public String fromStorehouse;
	public String fromStorehouseName;
	public String cmId;
	public String cmName;
	public String productsCount;
	public String modifyTimeStr;
	public String writeOffStatus;
	public String writeOffStatusName;
	public String settlementStatus;
	public double sendAmount;
	public double incentivesAmount;
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
