package com.wellavan.lightapp.returngoods.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 描述: 客户退货单，列表、详情、修改/复制与打印共用
 */
public class CustomerReturnOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 退货单ID与单号 */
	public String id;
	public String returnNo;
	/** 关联订单ID与单号 */
	public String orderId;
	public String orderNo;
	/** 退货日期 */
	public String returnDate;
	/** 退货人（提交人）与提交时间 */
	public String returnEmpId;
	public String returnEmpName;
	public String returnTime;
	public String modifyTimeStr;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 退货数量与金额 */
	public int returnCount;
	public String returnAmount;
	/** 确认（可出库）数量与金额 */
	public int confirmCount;
	public String confirmAmount;
	/** 图片，逗号分隔 */
	public String pictures;
	/** 状态：0 待审核，1 已完结，2 已打回，3 已审批 */
	public String returnStatus;
	/** 红冲状态：1 被红冲，2 红冲 */
	public String hcStatus;
	/** 备注 */
	public String remarks;
	/** 审核人、审核时间 */
	public String confirmEmpId;
	public String confirmEmpName;
	public String confirmTime;
	/** 打回原因 */
	public String cancelReason;
	/** 经销商（供货商） */
	public String dealer;
	public String dealerName;
	public String distributor;
	/** 仓库 */
	public String storehouse;
	public String storehouseName;
	/** 退货类型 */
	public String returnOrderType;
	public String returnOrderTypeName;
	/** 表单中是否有退货类型 */
	public boolean isReturnOrderType;
	/** 退货联系人 */
	public String returnName;
	public String returnPhone;
	public String returnTel;
	public String returnAddr;
	/** 配送员 */
	public String deliveryManName;
	/** 是否改过价 */
	public boolean isChangePrice;
	/** 品项数 */
	public int productCount;
	/** 打印标题 */
	public String title;

	/** 详情中全部字段的显示值（含扩展字段），键为接口字段名 */
	public HashMap<String, String> fieldValues = new HashMap<String, String>();
	/** 同一份字段值（打印模板中的叫法） */
	public HashMap<String, String> fields = fieldValues;
	/** 扩展字段，键为字段编码；联系人对象中 phone 存字段名，name 存值 */
	public LinkedHashMap<String, ChexiaoContact> contacts = new LinkedHashMap<String, ChexiaoContact>();
	/** 退货商品 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	/** 同一份退货商品（打印模板中的叫法） */
	public List<ProductInfo> items = products;
	/** 关联订单中可退的商品 */
	public List<ProductInfo> canReturnProducts = new ArrayList<ProductInfo>();
}
