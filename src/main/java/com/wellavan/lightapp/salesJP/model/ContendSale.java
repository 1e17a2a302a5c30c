package com.wellavan.lightapp.salesJP.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: 竞品销量上报单，列表、详情与提交共用
 */
public class ContendSale implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID与编号 */
	public String id;
	public String code;
	/** 销售日期与提交时间 */
	public String saleTime;
	public String submitTime;
	/** 提交人 */
	public String submitName;
	/** 客户 */
	public String customerId;
	public String customerName;
	/** 品项数 */
	public String count;
	/** 金额 */
	public Double amount = 0.0;
	/** 图片，逗号分隔 */
	public String pictures;
	/** 备注 */
	public String remarks;
	/** 类型（列表中有值时显示） */
	public String typeName;
	/** 提交时填写的销售日期 yyyy-MM-dd */
	public String submitSaleTime;
	/** 拜访执行ID、高端拜访单ID */
	public String visitImplementId;
	public String seniorVisitId;
	/** 竞品明细 */
	public List<ProductInfo> details = new ArrayList<ProductInfo>();
}
