/*
 * Parses the sale-order detail reply into an OrderItem held in saleOrder. accepts reads the
 * top-level code into code2, and only "1" leads to parsing data. Each string field that is missing
 * or JSON null becomes "". store_houses fills the order's storehouse list and its default, and
 * products become ProductInfo entries with per-storehouse quantities. Any other code keeps only
 * the server's message, and the returned boolean reports whether the reply could be read, not
 * whether the server reported success.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryResult;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleOrderDetailResponse extends DeliveryResult {
	/**
	 * Holds the server's code as text, apart from the inherited int code that DeliveryApi uses for
	 * failed calls.
	 */
	public String code2;
	/**
	 * Filled only when code2 is not "1" and the reply carries a non-null message.
	 */
	public String message;
	/**
	 * Stays null until a reply with code "1" and a data object is parsed.
	 */
	public OrderItem saleOrder;

	public SaleOrderDetailResponse() {
		// 102 goes to the Option constructor; the int code field is not set here and stays 0.
		super(102);
	}

	@Override
	public boolean accepts(String responseInfo) {
		boolean responseSuccess = false;
		try {
			// Set before parsing, so only the missing-code branch and the catch turn it false.
			responseSuccess = true;
			JSONObject jsonObject = new JSONObject(responseInfo);
			if (!jsonObject.isNull("code")) {
				this.code2 = jsonObject.getString("code");

				// Only "1" counts as success; a data object sent with any other code is ignored.
				if ("1".equalsIgnoreCase(this.code2)) {
					if (!jsonObject.isNull("data")) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						if (jsonData != null) {
							this.saleOrder = new OrderItem();

							// isNull is true for an absent key and for JSON null, and both become
							// "", so no field read this way is left null.
							this.saleOrder.orderId = !jsonData
									.isNull("order_id") ? jsonData
									.getString("order_id") : "";
							this.saleOrder.cmId = !jsonData.isNull("cm_id") ? jsonData
									.getString("cm_id") : "";
							this.saleOrder.cmName = !jsonData.isNull("cm_name") ? jsonData
									.getString("cm_name") : "";
							this.saleOrder.orderNo = !jsonData
									.isNull("order_no") ? jsonData
									.getString("order_no") : "";
							this.saleOrder.consignmentDate = !jsonData
									.isNull("consignment_date") ? jsonData
									.getString("consignment_date") : "";
							this.saleOrder.receiveAddr = !jsonData
									.isNull("receive_addr") ? jsonData
									.getString("receive_addr") : "";
							this.saleOrder.orderRemark = !jsonData
									.isNull("order_remark") ? jsonData
									.getString("order_remark") : "";
							
							this.saleOrder.pictures = !jsonData
									.isNull("pictures") ? jsonData
											.getString("pictures") : "";

							this.saleOrder.createTime = !jsonData
									.isNull("create_time") ? jsonData
									.getString("create_time") : "";
							this.saleOrder.creatorName = !jsonData
									.isNull("creator_name") ? jsonData
									.getString("creator_name") : "";
							this.saleOrder.saleKinds = !jsonData
									.isNull("sale_kinds") ? jsonData
									.getString("sale_kinds") : "";
							this.saleOrder.totalSentAmount = !jsonData
									.isNull("total_sent_amount") ? jsonData
									.getString("total_sent_amount") : "";
							this.saleOrder.sentTime = !jsonData
									.isNull("sent_time") ? jsonData
									.getString("sent_time") : "";
							this.saleOrder.sentName = !jsonData
									.isNull("sent_name") ? jsonData
									.getString("sent_name") : "";
							this.saleOrder.signStatus = !jsonData
									.isNull("sign_status") ? jsonData
									.getString("sign_status") : "";

							this.saleOrder.fromStorehouseName = !jsonData
									.isNull("from_storehouse_name") ? jsonData
									.getString("from_storehouse_name") : "";
							this.saleOrder.fromStorehouse = !jsonData
									.isNull("from_storehouse") ? jsonData
									.getString("from_storehouse") : "";
							
							// The storehouse list is cleared only when store_houses is present.
							// Without it, the list is left as the new OrderItem holds it.
							if (!jsonData.isNull("store_houses")) {
								this.saleOrder.storeHouses.clear();
								
								JSONArray jsonItems = jsonData.getJSONArray("store_houses");
								if (jsonItems != null) {
									for (int i = 0; i < jsonItems.length(); i++) {
										JSONObject jsonItem = jsonItems.getJSONObject(i);
										
										ChexiaoCheckItem storeHouse = new ChexiaoCheckItem();
										storeHouse.code = jsonItem.isNull("id") ? "" : jsonItem.getString("id");
										storeHouse.label = jsonItem.isNull("name") ? "" : jsonItem.getString("name");
										// Entries lacking either id or name are skipped, so they
										// can never become the default. Example:
										// [{id:"7",name:""},{id:"8",name:"Main",is_default:"1"}]
										// yields one entry, 8/Main, which is also the default.
										if (StringUtils.isEmpty(storeHouse.code) || StringUtils.isEmpty(storeHouse.label)) {
											continue;
										}
										this.saleOrder.storeHouses.add(storeHouse);
										
										// When several entries are marked "1", the last one wins;
										// with none, defaultStoreHouse is not assigned here.
										if (!jsonItem.isNull("is_default") && "1".equals(jsonItem.getString("is_default"))) {
											this.saleOrder.defaultStoreHouse = storeHouse;
										}
									}
								}
							}

							// Like the storehouse list, the product list is cleared only when
							// products is present.
							if (!jsonData.isNull("products")) {
								this.saleOrder.products.clear();
								
								JSONArray jsonProducts = jsonData
										.getJSONArray("products");

								if (jsonProducts != null) {
									for (int i = 0; i < jsonProducts.length(); i++) {
										JSONObject jsonProd = jsonProducts
												.getJSONObject(i);
										ProductInfo product = new ProductInfo();

										product.setDetailId(!jsonProd
												.isNull("detail_id") ? jsonProd
												.getString("detail_id") : "");
										product.setProductId(!jsonProd
												.isNull("product_id") ? jsonProd
												.getString("product_id") : "");
										product.productName = !jsonProd
												.isNull("product_name") ? jsonProd
												.getString("product_name") : "";
										product.productCode = !jsonProd
												.isNull("product_code") ? jsonProd
												.getString("product_code") : "";
										product.spec = !jsonProd
												.isNull("product_spec") ? jsonProd
												.getString("product_spec") : "";
										product.brand = !jsonProd
												.isNull("product_brand") ? jsonProd
												.getString("product_brand")
												: "";
										// A missing order_num or await_send passes "" to
										// parseDouble along with the 0 fallback.
										product.setOrderNum(StringUtils.parseDouble(!jsonProd
												.isNull("order_num") ? jsonProd
												.getString("order_num") : "", 0d));
										product.setAwaitSend(StringUtils.parseDouble(
												!jsonProd
														.isNull("await_send") ? jsonProd
														.getString("await_send")
														: "", 0d));
										// order_count, sent_count and sent_amount are kept as raw
										// strings next to the parsed order and await-send numbers.
										product.orderCount = !jsonProd
												.isNull("order_count") ? jsonProd
												.getString("order_count") : "";
										product.sentCount = !jsonProd
												.isNull("sent_count") ? jsonProd
												.getString("sent_count") : "";
										product.sentAmount = !jsonProd
												.isNull("sent_amount") ? jsonProd
												.getString("sent_amount") : "";

										// The price string goes through normalizePrice before
										// being stored; a missing price passes "".
										product.setOrderPrice(StringUtils
												.normalizePrice(!jsonProd
														.isNull("order_price") ? jsonProd
														.getString("order_price")
														: ""));
										product.setOrderInputUnit(!jsonProd
												.isNull("order_input_unit") ? jsonProd
												.getString("order_input_unit") : "");
										product.setOrderInputUnitName(!jsonProd
												.isNull("order_input_unit_name") ? jsonProd
												.getString("order_input_unit_name") : "");
										
										// Only the exact string "Y" marks a gift; a missing key
										// short-circuits to false before getString is called.
										product.setGift(jsonProd.has("is_gift") && "Y".equals(jsonProd.getString("is_gift")));
										
										// Each quantity entry supplies storehouse, store_count and
										// store_num. getString throws on a missing key, and the
										// inner catch then stops reading further entries. The
										// product is still kept, with the pairs already added.
										if (!jsonProd.isNull("quantity")) {
											try {
												JSONArray jsonCounts = jsonProd
														.getJSONArray("quantity");
												if (jsonCounts != null) {
													for (int k = 0; k < jsonCounts
															.length(); k++) {
														JSONObject jsonCount = jsonCounts
																.getJSONObject(k);
														product.putCountPair(
																jsonCount
																		.getString("storehouse"),
																jsonCount
																		.getString("store_count"),
																jsonCount
																		.getString("store_num"));
													}
												}
											} catch (Exception e) {
											}
										}
										
										// Only a product whose getOrigin() returns null gets
										// getDefaultRemark() as its remark; no remark is set here
										// for the others.
										if (product.getOrigin() == null) {
											product.setRemark(product.getDefaultRemark());
										}
										
										this.saleOrder.products.add(product);
									}
								}
							}
						}
					}
				} else {
					// This branch still returns true, so a server-side error is told apart from
					// success only by code2 and message.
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
