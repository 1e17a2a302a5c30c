package com.wellavan.lightapp.store.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: 门店上报单（网点拜访订单），列表、详情、最近一次上报与提交共用
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID */
	public String id;
	/** 上报单号 */
	public String orderNo;
	/** 提交日期 */
	public String submitDate;
	/** 提交时间，列表翻页时作为lastTime */
	public String submitTime;
	/** 提交人 */
	public String empId;
	public String empName;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 金额 */
	public double amount;
	/** 定位坐标 "纬度,经度" */
	public String locationC;
	/** 定位地址 */
	public String locationA;
	/** 图片ID，逗号分隔 */
	public String pictures;
	/** 备注 */
	public String remarks;
	/** 确认人、确认时间 */
	public String confirmEmpId;
	public String confirmEmpName;
	public String confirmTime;
	/** 品项数（仅列表） */
	public String prodNum;
	/** 类型（列表中有值时显示） */
	public String type;

	/** 拜访执行ID */
	public String visitImplementId;
	/** 高端拜访单ID */
	public String seniorVisitId;

	/** 商品明细 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	/** 同一份商品明细（回包与提交中的叫法） */
	public List<ProductInfo> items = products;

	// 以下为分销（DMS）铺货页面填写的字段
	public String code;
	public String unit;
	public String address;
	public String coordinates;
	public String latLng;
	public String searchText;
	public String filterText;
	public String orderId;
}
