package com.wellavan.lightapp.order.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 订单信息: one sales order as the list, the detail, the draft and the submit read it.
 * <p>
 * The lists and maps that screens name in two ways are one object under both names (products and
 * items, fieldValues and fields, ...), so what a parser fills is what the screen reads.
 */
@SuppressWarnings("serial")
public class OrderInfo implements Serializable {

	/** 订单ID */
	public String id;
	/** The id as the draft and history lists name it. */
	public String orderId;
	/** 订单编号 */
	public String orderNo;
	/** The order number as the list shows it. */
	public String code;
	public String title;
	/** 订单状态: 0 unapproved, 1 approved, 2 returned, 3 cancelled, 4 closed. */
	public String status;
	public String orderStatus;
	public String approvalStatus;
	public String approveMode;
	public String approvalMode;
	public String version;
	/** Paging key of the list (the last create time seen). */
	public String pageKey;

	/** 客户 */
	public String cmId;
	public String cmName;
	public String cmCode;
	public String customerId;
	public String customerName;
	public String customerCode;
	public String customerApprovalStatus;
	public String cmApprovalStatus;
	public String cmCreditLine;
	public String creditLine;

	/** 日期 */
	public String date;
	public String orderDate;
	public String submitDate;
	public String submitTime;
	public String createTime;
	public String modifyTime;
	public String modifyTimeStr;
	public String deliveryDate;
	public String consignmentDate;
	public String confirmTime;

	/** 人员 */
	public String creatorId;
	public String submitEmpId;
	public String submitEmpName;
	public String confirmEmp;
	public String confirmEmpId;
	public String confirmEmpName;
	public String reconfirmEmpId;
	public String reconfirmEmpName;
	public String reconfirmReason;
	public String reconfirmTime;

	/** 金额 */
	public double orderAmount;
	public double totalAmount;
	public double actualAmount;
	public double discountAmount;
	public double originalAmount;
	public double receivedAmount;
	public double receiveAmount;
	public double returnAmount;
	public double amount;
	public double price;
	public double discount;
	public boolean priceModified;
	public boolean isChangePrice;

	/** 类型、仓库、供货商 */
	public String orderType;
	public String orderTypeId;
	public String orderTypeCode;
	public String orderTypeName;
	public String saleOrderType;
	public String saleOrderTypeName;
	public String storehouse;
	public String storehouseId;
	public String storeHouseId;
	public String storehouseName;
	public String supplier;
	public String supplierId;
	public String supplierName;
	public String dealer;
	public String dealerName;

	/** 编号、备注 */
	public String outNo;
	public String outOrderNo;
	public String sourceNo;
	public String remark;
	public String remarks;
	public String orderRemark;
	public String returnFlag;

	/** 审批 */
	public String confirmRemark;
	public String passRemark;
	public String cancelReason;
	public String cancelReasonText;
	public String cancelRemark;
	public String rejectReason;
	public String rejectRemark;

	/** 收货信息 */
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	public String shContactId;
	public String shAddressId;
	public String shAddressName;
	public String shRegion;
	public String shSetting;

	/** 位置和照片 */
	public String locationA;
	public String locationC;
	public String pictures;
	public String pics;
	public String photoNames;
	public String province;
	public String city;
	public String cityCode;
	public String area;
	public String street;
	public String poi;
	public String locateLie;
	public String cellId;
	public String lac;
	public String mcc;
	public String mnc;
	public String radioType;
	public String os;
	public String phoneModel;
	public String isEscapePhone;
	public String region;
	public String extraInfo;
	/** "1" when the device allowed mock locations at the fix, else "0". */
	public String mockLocation;
	public String seniorVisitId;
	public String visitImplementId;

	/** 权限和显示 */
	public boolean canModify;
	public boolean canDelete;
	public boolean canConfirm;
	public boolean canApproval;
	public boolean returned;
	public boolean showButton;
	public boolean showOrderType;
	public boolean showOutNo;
	public boolean outOrderNoEditable;
	public boolean saleOrderTypeEditable;

	/** 商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	/** The same lines, as the print template names them. */
	public List<ProductInfo> items = products;
	public List<ProductInfo> allItems = new ArrayList<ProductInfo>();
	public ProductInfo oneProduct;
	/** The product line of a product-history row. */
	public ProductInfo product;
	public int productCount;
	public int productTypeCount;
	public int prodColNum;
	public List<ProductValidity> promotions = new ArrayList<ProductValidity>();
	/** The promotions of a draft, as the submit names them. */
	public List<ProductValidity> validities = promotions;

	/** Every scalar of the order as text, keyed as the server names it. */
	public HashMap<String, String> fieldValues = new HashMap<String, String>();
	/** The same map, as the print template names it. */
	public HashMap<String, String> fields = fieldValues;
	/** The order's own custom columns, by code. */
	public LinkedHashMap<String, ChexiaoContact> contacts = new LinkedHashMap<String, ChexiaoContact>();
	/** The same columns, as the detail screen names them. */
	public LinkedHashMap<String, ChexiaoContact> extFields = contacts;
	/** The same columns, as the order form names them. */
	public LinkedHashMap<String, ChexiaoContact> customFields = contacts;
	/** Values of the custom form sent with a save. */
	public HashMap<String, Object> formData = new HashMap<String, Object>();
	/** Form keys sent as they are with a save, after all others. */
	public HashMap<String, String> extraParams = new HashMap<String, String>();

	/** 审批记录 (kaoqin ApproveLog entries) */
	@SuppressWarnings("rawtypes")
	public List approveLogs = new ArrayList();
	/** The same records, as the detail screen names them. */
	@SuppressWarnings("rawtypes")
	public List exeLogs = approveLogs;
	public List<OrderOption> nextApprovers = new ArrayList<OrderOption>();
	/** The same approvers, as the detail screen names them. */
	public List<OrderOption> approvers = nextApprovers;

	/** 签收评价 (review text in orderId, review images in orderNo). */
	public OrderDraft signAppraise;
	public OrderDraft evaluation;
	public OrderDraft pingJia;
}
