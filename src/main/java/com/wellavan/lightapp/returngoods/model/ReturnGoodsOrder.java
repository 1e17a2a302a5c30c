package com.wellavan.lightapp.returngoods.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: 可退货的关联订单（订货单），选择关联订单与按订单退货时使用
 */
public class ReturnGoodsOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 订单ID与单号 */
	public String id;
	public String orderNo;
	/** 下单日期 */
	public String orderDate;
	/** 提交人与提交时间 */
	public String submitEmpId;
	public String submitEmpName;
	public String submitTime;
	public String modifyTime;
	public String createTime;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 订单金额、优惠金额、实际金额 */
	public double orderAmount;
	public double discountAmount;
	public double actualAmount;
	/** 定位地址与坐标 */
	public String locationA;
	public String locationC;
	/** 图片，逗号分隔 */
	public String pictures;
	/** 订单状态 */
	public String orderStatus;
	/** 收货人信息 */
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	/** 备注 */
	public String remarks;
	/** 确认人与确认时间 */
	public String confirmEmpId;
	public String confirmEmpName;
	public String confirmTime;
	/** 作废原因 */
	public String cancelReason;
	/** 发货日期 */
	public String consignmentDate;
	/** 经销商 */
	public String dealer;
	public String dealerName;
	/** 仓库 */
	public String storehouse;
	public String storehouseName;
	/** 订单中可退的商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
