package com.wellavan.lightapp.fahuo.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发货单：发货单列表（SentListRequest）的一行，或发货单详情（DeliveryDetailResponse）；
 * 也作为打印预览的数据通过 Intent 传递。
 */
public class DeliveryInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 发货单 id sent_id、编号 sent_no、发货时间 sent_time、发货人 sent_emp_name、发货金额 sent_amount */
	public String sentId;
	public String sentNo;
	public String sentTime;
	public String sentEmpName;
	public String sentAmount;
	/** 订单编号 order_no、品种数 prod_num */
	public String orderNo;
	public String prodNum;
	/** 客户 */
	public String cmName;
	public String customerId;
	public String customerName;
	/** 详情：金额（欠款、折扣、奖励、发货、核销） */
	public String debtAmount;
	public String discountAmount;
	public String incentivesAmount;
	public String sendAmount;
	public String writeOffAmount;
	/** 详情：配送员、下单员工、核销状态 hc_status、仓库 */
	public String distributionEmp;
	public String emp;
	public String hcStatus;
	public String storehouse;
	public String storehouseName;
	/** 详情：收货人、电话、地址 */
	public String receiveName;
	public String receivePhone;
	public String receiveAddr;

	/** 发货单详情页与列表行读取的字段 */
	public String title;
	public String type;
	public String typeName;
	public String status;
	public String billNo;
	public String orderType;
	public String sendDate;
	/** 发货时间的时刻部分：详情只给 sent_time（日期与时刻），接在 sentTime 后面显示 */
	public String sendTime = "";
	public String salesman;
	public String deliveryman;
	public String receiver;
	public String receiverPhone;
	public String receiverAddress;
	public String totalAmount;
	public String receivedAmount;
	public String unpaidAmount;
	public String creditAmount;

	/** 商品；items 与 products 是同一个列表 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	public List<ProductInfo> items = products;
	/** 接口返回的全部字段；fields 与 rawFields 是同一个表，供打印模板读取 */
	public HashMap<String, String> rawFields = new HashMap<String, String>();
	public HashMap<String, String> fields = rawFields;
}
