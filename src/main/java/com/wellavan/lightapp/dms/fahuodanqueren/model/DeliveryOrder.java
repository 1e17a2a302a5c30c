package com.wellavan.lightapp.dms.fahuodanqueren.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发货单: the sent record shown on the delivery-note detail and printed. Each value is also kept in
 * details under its server key, which is what the print templates look up.
 */
public class DeliveryOrder implements Serializable {
	public String cmId;
	public String cmKeyId;
	public String consignmentDate;
	public String createTime;
	public String creatorId;
	public String date;
	public String empId;
	public String empPhone;
	public String fromStorehouse;
	public String orderAmount;
	public String orderNo;
	public String receiveAddr;
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String remark;
	public String saleKinds;
	public String sentName;
	public String sentNo;
	public String sentPrintCount;
	public String sentTime;
	public String supplyId;
	public String supplyKeyId;
	public String totalSentAmount;
	// 图片路径,逗号分隔
	public String pictures;
	// 打印用: 发货金额与商品种数
	public String sentAmount;
	public String kindCount;
	// 按服务端字段名保存的显示值; fields is the same map under the name the printers use
	public HashMap<String, String> details = new HashMap<String, String>();
	public HashMap<String, String> fields = details;
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
