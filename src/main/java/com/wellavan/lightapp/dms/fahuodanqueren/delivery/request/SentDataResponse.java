/*
 * Parses a delivery-note reply into a DeliveryOrder held in sentData. accepts reads the top-level
 * code into code3, and only "1" leads to parsing data. Each field is stored on the order, and most
 * are also put, some in a display form, into its details map under the server's key. Products
 * become ProductInfo entries with shipped-count and amount fields filled. Other codes keep only
 * the message, and the return value reports whether the reply could be read, not whether the
 * server reported success.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryResult;
import com.wellavan.lightapp.dms.fahuodanqueren.model.DeliveryOrder;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentDataResponse extends DeliveryResult {
	/**
	 * The server's code as text, separate from the inherited int code that DeliveryApi sets on
	 * failed calls.
	 */
	public String code3;
	/**
	 * Filled only when code3 is not "1" and a non-null message is present.
	 */
	public String message;
	/**
	 * Stays null until a reply with code "1" and a data object is parsed.
	 */
	public DeliveryOrder sentData;

	public SentDataResponse() {
		// 104 goes to the Option constructor; the int code field is not set here and stays 0.
		super(104);
	}

	@Override
	public boolean accepts(String responseInfo) {
		boolean responseSuccess = true;
		try {
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (!jsonObject.isNull("code")) {
				this.code3 = jsonObject.getString("code");

				if ("1".equalsIgnoreCase(this.code3)) {
					if (!jsonObject.isNull("data")) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						if (jsonData != null) {
							this.sentData = new DeliveryOrder();

							this.sentData.cmId = !jsonData
									.isNull("cm_id") ? jsonData
									.getString("cm_id") : "";
							// Most fields are mirrored into details under their JSON keys.
							// emp_phone, receive_name, receive_phone, receive_tel and pictures get
							// no entry of their own.
							this.sentData.details.put("cm_id", this.sentData.cmId);
							this.sentData.cmKeyId = !jsonData
									.isNull("cm_keyid") ? jsonData
									.getString("cm_keyid") : "";
							this.sentData.details.put("cm_keyid", this.sentData.cmKeyId);
							this.sentData.consignmentDate = !jsonData
									.isNull("consignment_date") ? jsonData
									.getString("consignment_date") : "";
							this.sentData.details.put("consignment_date", this.sentData.consignmentDate);
							this.sentData.createTime = !jsonData
									.isNull("create_time") ? jsonData
									.getString("create_time") : "";
							this.sentData.details.put("create_time", this.sentData.createTime);
							this.sentData.creatorId = !jsonData
									.isNull("creator_id") ? jsonData
									.getString("creator_id") : "";
							this.sentData.details.put("creator_id", this.sentData.creatorId);
							this.sentData.date = !jsonData
									.isNull("date") ? jsonData
									.getString("date") : "";
							this.sentData.details.put("date", this.sentData.date);
							this.sentData.empId = !jsonData
									.isNull("emp_id") ? jsonData
									.getString("emp_id") : "";
							this.sentData.empPhone = !jsonData
									.isNull("emp_phone") ? jsonData
									.getString("emp_phone") : "";
							// Example: emp_id "E01" and emp_phone "555" give "E01  555". A missing
							// phone leaves two trailing spaces.
							this.sentData.details.put("emp_id", this.sentData.empId + "  " + this.sentData.empPhone);
							this.sentData.fromStorehouse = !jsonData
									.isNull("from_storehouse") ? jsonData
									.getString("from_storehouse") : "";
							this.sentData.details.put("from_storehouse", this.sentData.fromStorehouse);
							this.sentData.orderAmount = !jsonData
									.isNull("order_amount") ? jsonData
									.getString("order_amount") : "";
							this.sentData.details.put("order_amount", this.sentData.orderAmount);
							this.sentData.orderNo = !jsonData
									.isNull("order_no") ? jsonData
									.getString("order_no") : "";
							this.sentData.details.put("order_no", this.sentData.orderNo);
							this.sentData.receiveAddr = !jsonData
									.isNull("receive_addr") ? jsonData
									.getString("receive_addr") : "";
							this.sentData.receiveName = !jsonData
									.isNull("receive_name") ? jsonData
									.getString("receive_name") : "";
							this.sentData.receivePhone = !jsonData
									.isNull("receive_phone") ? jsonData
									.getString("receive_phone") : "";
							this.sentData.receiveTel = !jsonData
									.isNull("receive_tel") ? jsonData
									.getString("receive_tel") : "";
							
							// Join the non-empty receiver name, phone, tel and address with commas
							String str = "";
							// Example: name "N", phone "", tel "T1" and address "Road 5" give
							// "N,T1,Road 5"; if all four are empty, the entry is "".
							if (!StringUtils.isEmpty(this.sentData.receiveName)){
								if(StringUtils.isEmpty(str)){
									str = str + this.sentData.receiveName;
								} else {
									str = str + "," + this.sentData.receiveName;
								}
							}
							
							if (!StringUtils.isEmpty(this.sentData.receivePhone)){
								if(StringUtils.isEmpty(str)){
									str = str + this.sentData.receivePhone;
								} else {
									str = str + "," + this.sentData.receivePhone;
								}
							}
							
							if (!StringUtils.isEmpty(this.sentData.receiveTel)){
								if(StringUtils.isEmpty(str)){
									str = str + this.sentData.receiveTel;
								} else {
									str = str + "," + this.sentData.receiveTel;
								}
							}
							
							if (!StringUtils.isEmpty(this.sentData.receiveAddr)){
								if(StringUtils.isEmpty(str)){
									str = str + this.sentData.receiveAddr;
								} else {
									str = str + "," + this.sentData.receiveAddr;
								}
							}
							
							// The receiveAddr field keeps the address alone; only this details
							// entry holds the joined text.
							this.sentData.details.put("receive_addr", str);
							this.sentData.remark = !jsonData
									.isNull("remark") ? jsonData
									.getString("remark") : "";
							this.sentData.details.put("remark", this.sentData.remark);
							this.sentData.saleKinds = !jsonData
									.isNull("sale_kinds") ? jsonData
									.getString("sale_kinds") : "";
							this.sentData.details.put("sale_kinds", this.sentData.saleKinds);
							// kindCount and saleKinds hold the same string.
							this.sentData.kindCount = this.sentData.saleKinds;
							this.sentData.sentName = !jsonData
									.isNull("sent_name") ? jsonData
									.getString("sent_name") : "";
							this.sentData.details.put("sent_name", this.sentData.sentName);
							this.sentData.sentNo = !jsonData
									.isNull("sent_no") ? jsonData
									.getString("sent_no") : "";
							this.sentData.details.put("sent_no", this.sentData.sentNo);
							this.sentData.sentPrintCount = !jsonData
									.isNull("sent_print_count") ? jsonData
									.getString("sent_print_count") : "";
							this.sentData.details.put("sent_print_count", this.sentData.sentPrintCount);
							this.sentData.sentTime = !jsonData
									.isNull("sent_time") ? jsonData
									.getString("sent_time") : "";
							this.sentData.details.put("sent_time", this.sentData.sentTime);
							this.sentData.supplyId = !jsonData
									.isNull("supply_id") ? jsonData
									.getString("supply_id") : "";
							this.sentData.details.put("supply_id", this.sentData.supplyId);
							this.sentData.supplyKeyId = !jsonData
									.isNull("supply_keyid") ? jsonData
									.getString("supply_keyid") : "";
							this.sentData.details.put("supply_keyid", this.sentData.supplyKeyId);
							this.sentData.totalSentAmount = !jsonData
									.isNull("total_sent_amount") ? jsonData
									.getString("total_sent_amount") : "";
							// The details entry is formatted to the app's amount decimal length,
							// while totalSentAmount and sentAmount keep the raw server text.
							this.sentData.details.put("total_sent_amount", ProductPriceHelper.formatNumberFixed("" +this.sentData.totalSentAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
							this.sentData.sentAmount = this.sentData.totalSentAmount;
							this.sentData.pictures = !jsonData
									.isNull("pictures") ? jsonData
									.getString("pictures") : "";
							// The product list is cleared only when products is present; otherwise
							// the new order's list is not touched here.
							if (!jsonData.isNull("products")) {
								this.sentData.products.clear();
								
								JSONArray jsonProducts = jsonData
										.getJSONArray("products");

								if (jsonProducts != null) {
									for (int i = 0; i < jsonProducts.length(); i++) {
										JSONObject jsonProd = jsonProducts
												.getJSONObject(i);
										ProductInfo product = new ProductInfo();

										product.barcode = !jsonProd
												.isNull("barcode") ? jsonProd
												.getString("barcode") : "";
										product.brand = !jsonProd
												.isNull("brand") ? jsonProd
												.getString("brand") : "";
										// Only the exact string "Y" marks a gift; an absent key
										// gives false without reading it.
										product.setGift(jsonProd.has("is_gift") && "Y".equals(jsonProd.getString("is_gift")));
										product.orderAmount = !jsonProd
												.isNull("order_amount") ? jsonProd
												.getString("order_amount") : "";
										product.orderCount = !jsonProd
												.isNull("order_count") ? jsonProd
												.getString("order_count") : "";
										product.setOrderInputUnitName(!jsonProd
												.isNull("order_input_unit_name") ? jsonProd
												.getString("order_input_unit_name") : "");
										product.setOrderPrice(StringUtils
												.normalizePrice(!jsonProd
														.isNull("order_price") ? jsonProd
														.getString("order_price")
														: ""));
										// This reply names fields differently from the sale-order
										// detail: the product id comes from prod_keyid and the
										// product name from prod_id.
										product.setProductId(!jsonProd
												.isNull("prod_keyid") ? jsonProd
												.getString("prod_keyid") : "");
										product.productName = !jsonProd
												.isNull("prod_id") ? jsonProd
												.getString("prod_id") : "";
										product.setRemark(!jsonProd
												.isNull("remark") ? jsonProd
												.getString("remark")
												: "");
										
										product.sentAmount = !jsonProd
												.isNull("sent_amount") ? jsonProd
												.getString("sent_amount") : "";
										product.sentCount = !jsonProd
												.isNull("sent_num") ? jsonProd
												.getString("sent_num") : "";
										product.spec = !jsonProd
												.isNull("spec") ? jsonProd
												.getString("spec") : "";
										// the detail's rows and the delivery note print read the line under these names
										product.name = product.productName;
										// shippedCount and numUnit get the same string: the
										// normalized sent count followed directly by the unit
										// name, with no separator.
										product.shippedCount = product.numUnit = StringUtils.normalizeNumber(product.sentCount) + product.getUnitName();
										product.shippedAmount = product.sentAmount;
										// amount is the numeric form of the same sent-amount text
										// that shippedAmount keeps as a string.
										product.amount = StringUtils.parseNumber(product.sentAmount);
										this.sentData.products.add(product);
									}
								}
							}
						}
					}
				} else {
					// This branch still returns true, so a server-side error shows only in code3
					// and message.
					if (!jsonObject.isNull("message")) {
						this.message = jsonObject.getString("message");
					}
				}
			} else {
				// A readable reply without a code returns false, which DeliveryApi records as code
				// 1005.
				responseSuccess = false;
			}
		} catch (Exception e) {
			responseSuccess = false;
		}

		return responseSuccess;
	}
}
