/*
 * Builds a sales order header and its product lines from a JSON object. fromJson turns each
 * "products" entry into an OrderLine through OrderLine.parse. Header strings become "" when their
 * key is missing, and amounts become 0 when missing or unparsable. productChangeFlag scans the
 * parsed lines to report whether any line was discounted or priced below its list price.
 */
package com.wellavan.lightapp.syorder.model;

import com.welmerex.gaea.client.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOrder implements Serializable {
	public String id;
	public String bizId;
	public String linkItems;
	public String locationC;	// 下单位置
	public String locationA;	// 下单位置纬经度
	public double discountAmount;	// 优惠总金额
	public double orderAmount;	//订单总金额
	public double actualAmount;	//订单实际金额
	public String remark;		// 订单备注
	public String deleteReason;	// 删除原因
	public String visitImplementId;	// 拜访执行ID
	public String openBillCmId;	// 开票客户
	public String locationStr;	// 位置描述
					
	public String orderNo;		// 订单号

	public String orderDate;		// 订单日期
	public String submitTime;

	public String submitEmpId;	// 提交人
	
	public String submitEmpName;	// 提交人名字
	
	public String modifyTimeStr;
	public String createTimeStr;
	public String cmId;			// 下单客户ID
	public String cmName;	// 下单客户名称
	public String confirmEmpId;	//确认人
	public String confirmEmpName;	//确认人名字
	public String confirmTime;
	public String cancelReason;
	
	public String bmId;
	public String openBillBmId;	//开单经销商id
	public String openBillCmName;	//开单客户名称
	
	public String businessTypeSourceCode;	//订单类型SourceCode
	public String businessTypeName;		// 订单类型
	
	public String payTypeSourceCode;		// 付款方式SourceCode
	public String payType;					// 付款方式
	
	public String zycbSourceCode;
	public String zycbName;

	public String orderStatus;	// 订单状态
	
	public String storehouseSourceCode;	// 仓库源代码
	public String storehouseName;			// 仓库名称

	public String isJj;
	public String isPs;
	public String isOpenBill;
	/**
	 * Null when the JSON had no "products" key; an empty list when the key held an empty array.
	 */
	public List<OrderLine> products; 
	
	/**
	 * 图片名称
	 */
	public String pictures;

	public String deliveryDate;	// 配送日期

	
	/**
	 * Returns "" when products is null, and "1" as soon as any line has a discount or a lowered
	 * price. Otherwise it returns "0", which includes an empty list. For example, a line with
	 * price 10 and orderPrice 9 gives "1".
	 */
	public String productChangeFlag(){
		String productChangeFlag="";
		if (products!=null)
		{
			for (int i = 0; i < products.size(); i++) {
				//有明细折扣改价
				if(StringUtils.toDouble(products.get(i).discountAmount,0.0)>0 || products.get(i).orderPrice < products.get(i).price){
					productChangeFlag="1";
					return productChangeFlag;
				}
			}
			productChangeFlag = "0";
		}
		return productChangeFlag;
	}
	
	/**
	 * Returns null when anything in the block throws, including one product line that fails to
	 * parse, so the whole order is dropped; callers must check for null.
	 */
	public static SalesOrder fromJson(JSONObject cmItemObjectJson) {
		try
		{
			SalesOrder salesOrder = new SalesOrder();
			
			salesOrder.id = cmItemObjectJson.has("id") ? cmItemObjectJson.getString("id") : "";
			
			salesOrder.orderNo = cmItemObjectJson.has("orderNo") ? cmItemObjectJson.getString("orderNo") : "";
			salesOrder.orderDate = cmItemObjectJson.has("orderDate") ? cmItemObjectJson.getString("orderDate") : "";
			salesOrder.submitEmpId = cmItemObjectJson.has("submitEmpId") ? cmItemObjectJson.getString("submitEmpId") : "";
			salesOrder.submitEmpName = cmItemObjectJson.has("submitEmpName") ? cmItemObjectJson.getString("submitEmpName") : "";
			salesOrder.submitTime = cmItemObjectJson.has("submitTime") ? cmItemObjectJson.getString("submitTime") : "";
			salesOrder.modifyTimeStr = cmItemObjectJson.has("modifyTimeStr") ? cmItemObjectJson.getString("modifyTimeStr") : "";
			salesOrder.createTimeStr = cmItemObjectJson.has("createTimeStr") ? cmItemObjectJson.getString("createTimeStr") : "";
			salesOrder.cmId = cmItemObjectJson.has("cmId") ? cmItemObjectJson.getString("cmId") : "";
			salesOrder.cmName = cmItemObjectJson.has("cmName") ? cmItemObjectJson.getString("cmName") : "";
			// Each amount has its own try, so a bad amount becomes 0 instead of discarding the
			// whole order. For example, "12.50" gives 12.5, while "" or "n/a" gives 0.
			try {
				salesOrder.orderAmount = cmItemObjectJson.has("orderAmount") ?
						Double.valueOf(cmItemObjectJson.getString("orderAmount")) : 0.0;
			} catch (Exception e) {
				salesOrder.orderAmount = 0;
			}
			salesOrder.locationA = cmItemObjectJson.has("locationA") ? cmItemObjectJson.getString("locationA") : "";
			salesOrder.locationC =  cmItemObjectJson.has("locationC") ? cmItemObjectJson.getString("locationC") : "";
			salesOrder.pictures =  cmItemObjectJson.has("pictures") ? cmItemObjectJson.getString("pictures") : "";
			salesOrder.orderStatus = cmItemObjectJson.has("orderStatus") ? cmItemObjectJson.getString("orderStatus") : "";
			salesOrder.confirmEmpId = cmItemObjectJson.has("confirmEmpId") ? cmItemObjectJson.getString("confirmEmpId") : "";
			salesOrder.confirmEmpName =  cmItemObjectJson.has("confirmEmpName") ? cmItemObjectJson.getString("confirmEmpName") : "";
			salesOrder.confirmTime = cmItemObjectJson.has("confirmTime") ? cmItemObjectJson.getString("confirmTime") : "";
			salesOrder.cancelReason = cmItemObjectJson.has("cancelReason") ? cmItemObjectJson.getString("cancelReason") : "";
			salesOrder.remark = cmItemObjectJson.has("remark") ? cmItemObjectJson.getString("remark") : "";
			try {
				salesOrder.discountAmount = cmItemObjectJson.has("discountAmount") ?
						Double.valueOf(cmItemObjectJson.getString("discountAmount")) : 0.0;
			} catch (Exception e) {
				salesOrder.discountAmount = 0;
			}
			try {
				salesOrder.actualAmount = cmItemObjectJson.has("actualAmount") ?
						Double.valueOf(cmItemObjectJson.getString("actualAmount")) : 0.0;
			} catch (Exception e) {
				salesOrder.actualAmount = 0;
			}
			salesOrder.deliveryDate = cmItemObjectJson.has("deliveryDate") ? cmItemObjectJson.getString("deliveryDate") : "";
			salesOrder.isOpenBill = cmItemObjectJson.has("isOpenBill") ? cmItemObjectJson.getString("isOpenBill") : "";
			salesOrder.openBillBmId = cmItemObjectJson.has("openBillBmId") ? cmItemObjectJson.getString("openBillBmId") : "";
			salesOrder.openBillCmName = cmItemObjectJson .has("openBillCmName") ? cmItemObjectJson.getString("openBillCmName")	: "";
			salesOrder.businessTypeSourceCode = cmItemObjectJson.has("businessTypeSourceCode") ? cmItemObjectJson.getString("businessTypeSourceCode")	: "";
			salesOrder.businessTypeName =  cmItemObjectJson.has("businessTypeName") ? cmItemObjectJson.getString("businessTypeName"): "";
			// The warehouse keys use underscores, unlike every other key this method reads.
			salesOrder.storehouseSourceCode = cmItemObjectJson.has("storehouse_source_code") ? cmItemObjectJson.getString("storehouse_source_code")	: "";
			salesOrder.storehouseName = cmItemObjectJson.has("storehouse_name") ? cmItemObjectJson.getString("storehouse_name"): "";
			salesOrder.payType = cmItemObjectJson.has("payType") ? cmItemObjectJson.getString("payType")	: "";
			salesOrder.payTypeSourceCode = cmItemObjectJson.has("payTypeSourceCode") ? cmItemObjectJson.getString("payTypeSourceCode")	: "";
			salesOrder.zycbSourceCode = cmItemObjectJson.has("zycbSourceCode") ? cmItemObjectJson.getString("zycbSourceCode")	: "";
			salesOrder.zycbName = cmItemObjectJson.has("zycbName") ? cmItemObjectJson.getString("zycbName")	: "";
			salesOrder.isJj = cmItemObjectJson.has("isJj") ? cmItemObjectJson.getString("isJj") : "";
			salesOrder.isPs = cmItemObjectJson.has("isPs") ? cmItemObjectJson.getString("isPs") : "";
			// products is assigned only inside this branch, so it stays null when the key is
			// absent.
			if (cmItemObjectJson.has("products")) {
				List<OrderLine> prodList = new ArrayList<>();
				JSONArray array = cmItemObjectJson.getJSONArray("products");
				if(array !=null)
				{
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);	
						// Each line gets a fresh OrderLine, so no state carries over between
						// lines.
						OrderLine prod = new OrderLine();
						prod.parse(obj);
						prodList.add(prod);
					}
				}
				salesOrder.products = prodList;
			}
			return salesOrder;
		}
		catch (Exception e)
		{
		}
		return null;
	}
	
}
