package com.wellavan.lightapp.dms.order.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 经销商订单：列表、详情的返回数据和保存订单的请求数据.
 * <p>
 * 字段名对应服务端 JSON 的 key（cm_name -> cmName 等）；订单填写页面用到的收货、
 * 客户、供应商字段另列在后面。
 * </p>
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 订单ID */
	public String id;
	/** 订单ID（填写页面修改订单时使用） */
	public String orderId;
	/** 订单编号 */
	public String purchaseNo;
	public String orderNo;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 业务员 */
	public String empId;
	public String empName;
	/** 创建人、创建时间 */
	public String createName;
	public String createTime;
	public String createTimeStr;
	public String modifyTimeStr;
	/** 订单日期 */
	public String date;
	/** 要求送达日期 */
	public String consignmentDate;
	public String consignmentDateStr;
	/** 订单状态编码（XS_DQR、XS_DFH ...）和名称 */
	public String orderStatus;
	public String orderStatusName;
	public String status;
	/** 金额 */
	public double orderAmount;
	public double orderDiscountAmount;
	public Double orderTaxAmount;
	public Double orderCostAmount;
	/** 商品品种数 */
	public int productCount;
	public String typeCount;
	/** 定位 */
	public String locationC;
	public String locationA;
	/** 照片，逗号分隔 */
	public String pictures;
	public String picUrls;
	public String remark;
	/** 收货信息 */
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	/** 供货方 */
	public String supplyId;
	public String supplyName;
	public String supplier;
	/** 出库、入库仓库 */
	public String fromStorehouse;
	public String fromStorehouseName;
	public String toStorehouse;
	public String toStorehouseName;
	/** 签收 */
	public String signId;
	public String signName;
	public String signTimeStr;
	public String signDate;
	public String signTime;
	/** 确认 */
	public String confirmEmpName;
	public String confirmTimeStr;
	public String confirmDate;
	public String confirmTime;
	/** 提交 */
	public String submitDate;
	public String submitTime;
	public String ywDate;
	/** 拜访执行ID */
	public String visitImplementId;
	public String visitId;
	/** 下单用户（微信订单） */
	public String userId;
	public String customerName;
	public String customerId;
	public String province;
	public String city;
	public String district;
	/** 操作权限 */
	public boolean canBack;
	public boolean canApproval;
	public boolean canCancel;

	/** 订单商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	public List<ProductInfo> items = products;
	/** 促销方案 */
	public List<ProductValidity> promotions = new ArrayList<ProductValidity>();
	/** 审批日志 */
	public List<ApproveLog> approveLogs = new ArrayList<ApproveLog>();
	/** 自定义字段，按字段编码 */
	public Map<String, ChexiaoContact> extColumnValues = new LinkedHashMap<String, ChexiaoContact>();
	public Map<String, ChexiaoContact> contacts = extColumnValues;
	/** 自定义表单数据，data.key -> value；保存时原样提交 */
	public HashMap<String, String> formData = new HashMap<String, String>();
	public Map<String, String> extraParams = formData;

	/* 订单填写页面 */
	public String deliveryDate;
	public String receiverName;
	public String receiverPhone;
	public String receiverAddress;
	public String receiverArea;
	public double payPrice;
	/** 勾选的库存商品（含促销） */
	public List<ProductValidity> stockProducts = new ArrayList<ProductValidity>();
}
