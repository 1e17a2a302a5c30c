/*
 * Parses the JSON reply for returnable orders into ReturnGoodsOrder objects, each holding its
 * ProductInfo lines. accepts is the single entry point: a code of "1" fills pageSize, total,
 * orderCount and orders, and any other code only captures message. It returns true when a code key
 * is present and parsing finishes, and false when code is missing or anything throws. Fields
 * filled before a failure keep their values. Missing string keys become "", and amounts that are
 * absent or unparseable become 0.
 */
package com.wellavan.lightapp.returngoods.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsOrder;
import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanReturnOrdersResponse extends ReturnResponse {
	public String code = null;
	public boolean success = true;
	public String message;
	public int pageSize;
	public int orderCount;
	public String total = "";
	/**
	 * Stays null unless the reply has a data key. When data is present, a fresh list is created,
	 * so a second accepts call replaces the list rather than appending to it.
	 */
	public List<ReturnGoodsOrder> orders;
	/** 按退货取订单（而非普通订单列表） */
	public boolean returnMode;
	/** 整表重载：刷新时用本次结果替换列表 */
	public boolean clearList;

	public CanReturnOrdersResponse() {
		// The number passed to the base constructor differs from those of the other response
		// classes in this package.
		super(508);
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject jresult = new JSONObject(content);
			if (jresult.has("code")) {
				code = jresult.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (jresult.has("recPerPage")) {
						this.pageSize = jresult.getInt("recPerPage");
					}
					if (jresult.has("total")) {
						this.total = jresult.getString("total");
					}
					if (jresult.has("data")) {
						this.orders = new ArrayList<ReturnGoodsOrder>();
						JSONArray jsr = jresult.getJSONArray("data");
						if (null != jsr) {
							// orderCount is the number of entries in data, taken before any entry
							// is parsed, so it can exceed orders.size() if a later entry throws.
							orderCount = jsr.length();
							for (int i = 0; i < jsr.length(); i++) {
								JSONObject j = jsr.getJSONObject(i);

								ReturnGoodsOrder rgo = new ReturnGoodsOrder();
								rgo.id = j.has("id") ? j.getString("id") : "";
								rgo.orderNo = j.has("orderNo") ? j.getString("orderNo") : "";
								rgo.orderDate = j.has("orderDate") ? j.getString("orderDate") : "";
								rgo.submitEmpId = j.has("submitEmpId") ? j.getString("submitEmpId") : "";
								rgo.submitEmpName = j.has("submitEmpName") ? j.getString("submitEmpName") : "";
								rgo.submitTime = j.has("submitTime") ? j.getString("submitTime") : "";
								rgo.modifyTime = j.has("modifyTimeStr") ? j.getString("modifyTimeStr") : "";
								rgo.createTime = j.has("createTimeStr") ? j.getString("createTimeStr") : "";
								rgo.cmId = j.has("cmId") ? j.getString("cmId") : "";
								rgo.cmName = j.has("cmName") ? j.getString("cmName") : "";
								try {
									// The amount is read as a string and then parsed. For example,
									// "12.50" gives 12.5, a missing key gives 0, and text that is
									// not a number is caught and also gives 0.
									rgo.orderAmount = j.has("orderAmount") ? Double.valueOf(j.getString("orderAmount")) : 0;
								} catch (Exception e) {
									rgo.orderAmount = 0;
								}
								rgo.locationA = j.has("locationA") ? j.getString("locationA") : "";
								rgo.locationC = j.has("locationC") ? j.getString("locationC") : "";
								rgo.pictures = j.has("pictures") ? j.getString("pictures") : "";
								rgo.orderStatus = j.has("orderStatus") ? j.getString("orderStatus") : "";
								rgo.receiveName = j.has("receiveName") ? j.getString("receiveName") : "";
								rgo.receivePhone = j.has("receivePhone") ? j.getString("receivePhone") : "";
								rgo.receiveTel = j.has("receiveTel") ? j.getString("receiveTel") : "";
								rgo.receiveAddr = j.has("receiveAddr") ? j.getString("receiveAddr") : "";
								rgo.remarks = j.has("remarks") ? j.getString("remarks") : "";
								rgo.confirmTime = j.has("confirmTime") ? j.getString("confirmTime") : "";
								rgo.cancelReason = j.has("cancelReason") ? j.getString("cancelReason") : "";
								// discountAmount follows the same rule as orderAmount, except that
								// the fallback to 0 is applied after the catch through this flag.
								boolean exception = false;
								try {
									rgo.discountAmount = j.has("discountAmount") ? Double.valueOf(j.getString("discountAmount")) : 0;
								} catch (Exception e) {
									exception = true;
								}
								if (exception) {
									rgo.discountAmount = 0;
								}
								try {
									rgo.actualAmount = j.has("actualAmount") ? Double.valueOf(j.getString("actualAmount")) : 0;
								} catch (Exception e) {
									rgo.actualAmount = 0;
								}
								rgo.consignmentDate = j.has("consignmentDate") ? j.getString("consignmentDate") : "";
								rgo.dealer = j.has("dealer") ? j.getString("dealer") : "";
								rgo.dealerName = j.has("dealerName") ? j.getString("dealerName") : "";
								rgo.storehouseName = j.has("storehouseName") ? j.getString("storehouseName") : "";
								rgo.storehouse = j.has("storehouse") ? j.getString("storehouse") : "";
								// Overwrites the remarks read above, so orderRemark wins when both
								// keys are present; if absent, the remarks read above are kept.
								rgo.remarks = j.has("orderRemark") ? j.getString("orderRemark") : rgo.remarks;
								rgo.confirmEmpId = j.has("confirmEmpId") ? j.getString("confirmEmpId") : "";
								rgo.confirmEmpName = j.has("confirmEmpName") ? j.getString("confirmEmpName") : "";

								if (j.has("products")) {
									JSONArray jsrproducts = j.getJSONArray("products");
									if (null != jsrproducts) {
										for (int k = 0; k < jsrproducts.length(); k++) {
											JSONObject jproduct = jsrproducts.getJSONObject(k);

											ProductInfo pi = new ProductInfo();
											pi.setId(jproduct.has("id") ? jproduct.getString("id") : "");
											String isGift = "";

											isGift = jproduct.has("is_gift") ? jproduct.getString("is_gift") : "";
											// Only "1" and "0" set the gift flag. Any other value,
											// including an absent key read as "", leaves whatever
											// default ProductInfo has.
											if ("1".equals(isGift)) {
												pi.setGift(true);
											} else if ("0".equals(isGift)) {
												pi.setGift(false);
											}

											// Product keys are stored under differently named
											// ProductInfo fields: name goes to productId, code to
											// imageUrl, barcode to description, spec to categoryId
											// and name_spec to categoryName.
											pi.productId = jproduct.has("name") ? jproduct.getString("name") : "";
											pi.imageUrl = jproduct.has("code") ? jproduct.getString("code") : "";
											pi.description = jproduct.has("barcode") ? jproduct.getString("barcode") : "";
											pi.categoryId = jproduct.has("spec") ? jproduct.getString("spec") : "";
											pi.categoryName = jproduct.has("name_spec") ? jproduct.getString("name_spec") : "";

											pi.setOrderPrice(StringUtils.parseNumber(jproduct.has("orderPrice") ? jproduct.getString("orderPrice") : ""));
											pi.setCount(StringUtils.parseNumber(jproduct.has("returnCount") ? jproduct.getString("returnCount") : ""));

											// chatIdStr holds the confirmCount value from the
											// reply.
											String chatIdStr = (jproduct.has("confirmCount") ? jproduct.getString("confirmCount") : "");
											Double returnedStr = pi.getReturnCount();

											// confirmed quantity minus the returned quantity
											double returnable = StringUtils.parseDouble(chatIdStr, 0d) - StringUtils.parseDouble(returnedStr, 0d);
											// The difference is stored as text by string
											// concatenation. If confirmCount parses as 10 and the
											// return count as 3, shelfLife becomes "7.0".
											pi.shelfLife = returnable + "";
											pi.origin = jproduct.has("brand") ? jproduct.getString("brand") : "";
											// Each tag flag is true only when its key is present
											// with a non-empty value. A missing key or "" gives
											// false.
											pi.enabled = jproduct.has("tagNew") ? !TextUtils.isEmpty(jproduct.getString("tagNew")) : false;
											pi.hasDiscount = jproduct.has("tagHot") ? !TextUtils.isEmpty(jproduct.getString("tagHot")) : false;
											pi.taxable = jproduct.has("tagGift") ? !TextUtils.isEmpty(jproduct.getString("tagGift")) : false;
											pi.trackStock = jproduct.has("tagSale") ? !TextUtils.isEmpty(jproduct.getString("tagSale")) : false;
											// fomat_num goes to unit, prop_values to brand, status
											// to supplier and saleStatus to storage.
											pi.unit = jproduct.has("fomat_num") ? jproduct.getString("fomat_num") : "";
											pi.brand = jproduct.has("prop_values") ? jproduct.getString("prop_values") : "";
											pi.setInputUnit(jproduct.has("inputUnit") ? jproduct.getString("inputUnit") : "");
											pi.setRemark(jproduct.has("productRemarks") ? jproduct.getString("productRemarks") : "");
											pi.supplier = jproduct.has("status") ? jproduct.getString("status") : "";
											pi.storage = jproduct.has("saleStatus") ? jproduct.getString("saleStatus") : "";
											pi.setOrderDetailId(jproduct.has("orderDetailId") ? jproduct.getString("orderDetailId") : "");

											// Products are appended in reply order to the order's
											// own products list.
											rgo.products.add(pi);
										}
									}
								}

								this.orders.add(rgo);
							}
						}
					}
				} else {
					// For any code other than "1", the orders and paging fields are left
					// untouched, and only message is read when it is present.
					if (jresult.has("message")) {
						message = jresult.getString("message");
					}
				}
				// True here does not mean success: callers must check code to tell a "1" result
				// from an error reply.
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as a non-object data entry or malformed JSON, returns false. The
			// code and any orders already added are kept.
			return false;
		}
		return false;
	}
}
