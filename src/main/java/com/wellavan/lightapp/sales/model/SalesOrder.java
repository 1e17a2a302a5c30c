package com.wellavan.lightapp.sales.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: 销量上报单，列表、详情与提交共用
 */
public class SalesOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID与单号 */
	public String id;
	public String sodNo;
	/** 销售日期与提交时间 */
	public String submitDate;
	public String submitTime;
	/** 提交人 */
	public String empId;
	public String empName;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 金额 */
	public Double amount = 0.0;
	/** 定位坐标与地址 */
	public String locationC;
	public String locationA;
	/** 图片，逗号分隔 */
	public String pictures;
	/** 状态：0 待确认，1 已确认，2 已作废 */
	public String orderStatus;
	/** 备注 */
	public String remarks;
	/** 确认人与确认时间 */
	public String confirmEmpId;
	public String confirmEmpName;
	public String confirmTime;
	/** 品项数 */
	public String prodNum;
	/** 类型（列表中有值时显示） */
	public String type;
	/** 作废原因、作废人、作废时间 */
	public String cancelReason;
	public String cancelUserId;
	public String cancelTime;
	/** 提交时填写的销售日期 yyyy-MM-dd */
	public String saveSubmitDate;
	/** 拜访执行ID、高端拜访单ID */
	public String visitImplementId;
	public String seniorVisitId;
	/** 商品明细 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
