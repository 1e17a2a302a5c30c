package com.wellavan.lightapp.chexiao.model;

import com.wellavan.base.db.jxccache.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售单提交的数据，XiaoShouDanSubmitActivity 填写，SaveSaleOrderRequest 按字段拼成表单。
 */
public class SaleOrderData implements Serializable {
	public String token;// 防重复提交
	public String cmId;
	public String useBalanceTimeStr;// 余额的修改时间
	public String useBalanceAmount;// 使用预收款
	public String totalAmount;
	public String discountAmount;
	public String dealAmount;// 成交金额 = 总额 - 折让
	public String receiveAmount;// 本次收款
	public String debtAmount;// 本次欠款
	public String remark;
	public String locationStr;
	public String locationType;
	public String account;// 收款账户
	public String empId;// 业务员
	public String visitImplementId;// 高级拜访
	public String cacheKey;
	public List<CartItem> saleItems = new ArrayList<CartItem>();
	public List<CartItem> returnItems = new ArrayList<CartItem>();
	public List<CartItem> changeItems = new ArrayList<CartItem>();
	public List<CartItem> backItems = new ArrayList<CartItem>();// 订货会
}
