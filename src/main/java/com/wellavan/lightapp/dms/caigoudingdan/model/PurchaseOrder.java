package com.wellavan.lightapp.dms.caigoudingdan.model;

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
 * 采购订单：列表、详情的返回数据和保存采购单的请求数据.
 * <p>
 * 字段名对应服务端 JSON 的 key（purchase_no -> purchaseNo 等）。
 * </p>
 */
public class PurchaseOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 采购单ID */
	public String id;
	public String orderId;
	/** 单号 */
	public String purchaseNo;
	public String orderNo;
	public String title;
	public String name;
	/** 客户（经销商） */
	public String cmId;
	public String cmName;
	/** 业务员 */
	public String empId;
	public String empName;
	/** 创建人、创建时间 */
	public String createName;
	public String createTime;
	public String createTimeStr;
	public String modifyTime;
	public String modifyTimeStr;
	/** 日期 */
	public String date;
	public String orderDate;
	public String businessDate;
	public String deliveryDate;
	public String consignmentDate;
	public String consignmentDateStr;
	public String orderType;
	/** 订单状态（CG_DQR、CG_DFH、CG_DRK、CG_YWC ...）和名称 */
	public String purchaseStatus;
	public String purchaseStatusName;
	/** 订单进度状态 */
	public String purchaseBusinessStatus;
	public String purchaseBusinessStatusName;
	public String status;
	public String statusCode;
	public String statusName;
	public String state;
	public String stateCode;
	/** 确认人 */
	public String confirmEmp;
	/** 提交人 */
	public String submitterName;
	public String submitTime;
	/** 入库人 */
	public String stockInUser;
	public String stockInTime;
	/** 备注 */
	public String remark;
	/** 照片，逗号分隔 */
	public String pictures;
	/** 定位 */
	public String locationC;
	public String locationA;
	/** 收货人、地址 */
	public String contactName;
	public String contactPhone;
	public String province;
	public String city;
	public String area;
	public String street;
	public String address;
	/** 收货信息（提交） */
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	/** 供货方 */
	public String supplierId;
	public String supplierName;
	public String supplyId;
	public String supplyName;
	/** 出库、入库仓库 */
	public String fromStorehouse;
	public String fromStorehouseName;
	public String toStorehouse;
	public String toStorehouseName;
	/** 签收 */
	public String signId;
	public String signName;
	public String signTimeStr;
	/** 拜访 */
	public String visitImplementId;
	public String seniorVisitId;

	/** 金额 */
	public double orderAmount;
	public double amount;
	public double totalAmount;
	public double payableAmount;
	public double orderDiscountAmount;
	public Double orderTaxAmount;
	public Double orderCostAmount;
	/** 商品品种数 */
	public int productCount;
	public int orderCount;
	public int typeNum;

	/** 订单商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	/** 促销方案（组） */
	public List<ProductValidity> promotions = new ArrayList<ProductValidity>();
	public List<ProductValidity> promotionGroups = promotions;
	/** 审批日志 */
	public List<ApproveLog> approveLogs = new ArrayList<ApproveLog>();
	public List<ApproveLog> exeLogs = approveLogs;
	/** 自定义字段的值，按字段编码 */
	public LinkedHashMap<String, ChexiaoContact> extColumns = new LinkedHashMap<String, ChexiaoContact>();
	public LinkedHashMap<String, ChexiaoContact> customFields = extColumns;
	public LinkedHashMap<String, ChexiaoContact> formValues = extColumns;
	/** 自定义表单数据（data.key -> value），保存时原样提交 */
	public Map<String, String> customExtData = new HashMap<String, String>();
	public Map<String, String> extraParams = customExtData;
}
