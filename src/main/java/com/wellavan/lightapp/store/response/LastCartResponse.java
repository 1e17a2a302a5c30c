/*
 * Parses the reply to request 1023 into an OrderInfo whose items are ready for display. accepts
 * reads the header fields, then turns each entry of "products" into a ProductInfo. In ONLY_COUNT
 * display mode each item goes straight into order.items. Otherwise, items with a unit name are
 * merged by product id, production date and unit, and one summary ProductInfo is built per
 * product. needLatestSign must be set before accepts runs, which StoreReportHelper.createResponse
 * does.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.upload.StoreResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastCartResponse extends StoreResponse {

	/**
	 * When true, parsed quantities start as null and productsById is left empty.
	 */
	public boolean needLatestSign;

	public LastCartResponse() {
		// 123 is the option code passed to the Option base; it is request code 1023 that selects
		// this class.
		super(123);
	}

	public String code;
	public String message;
	public OrderInfo order;
	// 按商品id分组的商品
	public HashMap<String, List<ProductInfo>> productsById = new HashMap<String, List<ProductInfo>>();

	/**
	 * Returns false when the text is not JSON, lacks "code", or parsing throws partway. Any order
	 * and productsById entries built before the failure are kept.
	 */
	@Override
	public boolean accepts(String res) {
		boolean result = false;
		try {
			JSONObject jo = new JSONObject(res);
			if (jo.has("code")) {

				code = jo.getString("code");
				// Only "1", case-insensitive, counts as success; any other code just records
				// message.
				if ("1".equalsIgnoreCase(code)) {
					// 请求成功
					if (jo.has("data")) {
						JSONObject obj = jo.getJSONObject("data");
						order = new OrderInfo();
						order.id = obj.has("id") ? obj.getString("id") : "";
						order.orderNo = obj.has("orderNo") ? obj.getString("orderNo")
								: "";
						order.submitDate = obj.has("submitDate") ? obj
								.getString("submitDate") : "";

						order.submitTime = obj.has("submitTime") ? obj
								.getString("submitTime") : "";
						order.empId = obj.has("empId") ? obj.getString("empId") : "";
						order.empName = obj.has("empName") ? obj.getString("empName")
								: "";
						order.cmId = obj.has("cmId") ? obj.getString("cmId") : "";
						order.cmName = obj.has("cmName") ? obj.getString("cmName")
								: "";
						// The amount is not read from the reply and stays 0.
						order.amount = 0;
						order.locationC = obj.has("locationC") ? obj
								.getString("locationC") : "";
						order.locationA = obj.has("locationA") ? obj
								.getString("locationA") : "";
						order.pictures = obj.has("pictures") ? obj
								.getString("pictures") : "";

						order.remarks = obj.has("remarks")?obj.getString("remarks") : "";
						order.confirmEmpId = obj.has("confirmEmpId") ? obj
								.getString("confirmEmpId") : "";
						order.confirmEmpName = obj.has("confirmEmpName") ? obj
								.getString("confirmEmpName") : "";
						order.confirmTime = obj.has("confirmTime") ? obj
								.getString("confirmTime") : "";

						if (obj.has("products")) {
							JSONArray products = obj.getJSONArray("products");
							if (products != null) {
								// Local grouping by product id, used for the summary pass below;
								// it is filled only outside ONLY_COUNT mode.
								HashMap<String, List<ProductInfo>> map = new HashMap<String, List<ProductInfo>>();
								for (int i = 0; i < products.length(); ++i) {
									JSONObject o = products.getJSONObject(i);

									ProductInfo item = new ProductInfo();

									// Several JSON keys land in fields with other names, e.g. spec
									// in categoryId, code in imageUrl, barcode in description,
									// propValues in brand. Code that reads these items must follow
									// this same mapping.
									item.setProductId(o.has("id") ? o.getString("id") : "");

									item.productId = o.has("name") ? o
											.getString("name") : "";

									item.categoryId = o.has("spec") ? o
											.getString("spec") : "";

									// A missing or unparsable inputPrice becomes 0.0.
									item.setPrice(Double.valueOf(StringUtils
											.parseDouble(
													o.has("inputPrice") ? o
															.getString("inputPrice")
															: "", 0.0)));

									// Outside ONLY_COUNT mode, the quantity is parsed again from
									// "qty" below whatever this sets.
									if (needLatestSign) {
										item.setQty((Double) null);
									} else {
										item.setQty(Double.valueOf(StringUtils
												.parseDouble(
														o.has("qty") ? o
																.getString("qty")
																: "", 0.0)));
									}

									item.barcode = ("");

									item.setRemarks(o.has("remarks") ? o
											.getString("remarks") : "");

									item.origin = (o.has("brand") ? o
											.getString("brand") : "");

									// Each tag flag is true only when the key is present and its
									// string is non-empty.
									item.enabled = o
											.has("tagNew")
											&& !TextUtils
													.isEmpty(o
															.getString("tagNew")) ? true
											: false;
									item.hasDiscount = o
											.has("tagHot")
											&& !TextUtils.isEmpty(o
													.getString("tagHot"));
									item.taxable = o.has("tagGift")
											&& !TextUtils.isEmpty(o
													.getString("tagGift"));
									item.trackStock = o
											.has("tagSale")
											&& !TextUtils
													.isEmpty(o.getString("tagSale"));

									item.imageUrl = o.has("code") ? o
											.getString("code") : "";

									item.description = o.has("barcode") ? o
											.getString("barcode") : "";
									item.supplier = o.has("status") ? o
											.getString("status") : "";
									item.storage = o.has("saleStatus") ? o
											.getString("saleStatus") : "";
									item.categoryName = o.has("nameSpec") ? o
											.getString("nameSpec") : "";
									item.setUnitId(o.has("inputUnit") ? o
											.getString("inputUnit") : "");
									item.setUnitName(o.has("inputUnitName") ? o
											.getString("inputUnitName") : "");
									item.brand = (o.has("propValues") ? o
											.getString("propValues") : "");

									// productsById keeps every raw item per product id, unmerged
									// and in reply order.
									if (!needLatestSign) {
										if (productsById.containsKey(item.getProductId())) {
											productsById.get(item.getProductId()).add(item);
										} else {
											List<ProductInfo> list = new ArrayList<ProductInfo>();
											list.add(item);
											productsById.put(item.getProductId(), list);
										}
									}

									// 仅显示品项 和数量 的
									if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT) {
										// In ONLY_COUNT mode the item, with its formatted number,
										// takes no part in merging or summaries.
										item.setFormatNum(o.has("fomatNum") ? o
												.getString("fomatNum") : "");
										order.items.add(item);
									} else {
										item.setQty(Double.valueOf(StringUtils
												.parseDouble(
														o.has("qty") ? o
																.getString("qty")
																: "", 0.0)));

										item.setProductionDate(o.has("scDate") ? o
												.getString("scDate") : "");

										item.setDueDate(o.has("dqDate") ? o
												.getString("dqDate") : "");

										item.setIntervalName(o.has("intervalName") ? o
												.getString("intervalName") : "");
										// Items without a unit name are not added to map and never
										// reach order.items.
										if (!StringUtils.isEmpty(item.getUnitName())) {
											boolean isUpdated = false;
											if (map.containsKey(item.getProductId())) {
												List<ProductInfo> list = map
														.get(item.getProductId());
												Iterator<ProductInfo> iter = list
														.iterator();
												// 同一生产日期和单位的数量合并
												while (iter.hasNext()) {
													ProductInfo p = iter.next();
													// Appending "" turns null into "null" on both sides,
													// so two null dates or units still count as equal.
													// Example: two items, both with null dates, unit
													// "box" and quantities 2 and 3, merge into 5.0 on
													// the earlier item, and the later item is not added.
													if ((p.getProductionDate() + "")
															.equals(item
																	.getProductionDate()
																	+ ""
																	+ "")
															&& (p.getUnitName() + "")
																	.equals(item
																			.getUnitName()
																			+ ""
																			+ "")) {
														p.setQty(Double.valueOf(StringUtils.parseDouble(p.getQty(), 0.0)
																+ StringUtils.parseDouble(item.getQty(), 0.0)));
														isUpdated = true;
														break;
													}
												}
												if (!isUpdated) {
													list.add(item);
												}

											} else {
												List<ProductInfo> list = new ArrayList<ProductInfo>();
												list.add(item);
												map.put(item.getProductId(), list);
											}
										}
									}
								}
								// One summary item is built per product id. HashMap iteration
								// gives no fixed order of products.
								for (String key : map.keySet()) {
									List<ProductInfo> productList = map.get(key);
									ProductInfo firstProductInfo = productList
											.get(0);

									StringBuilder builderDetail = new StringBuilder();
									// When the first item has no production date, unit view
									// formats only that item's quantity, while the other view
									// summarizes the whole list.
									if (StringUtils.isEmpty(firstProductInfo
											.getProductionDate())) {
										if (StoreCountHelper.getInstance()
												.isShowUnit()) {
											builderDetail
													.append(ProductPriceHelper
															.formatQuantityWithUnit(
																	firstProductInfo
																			.getProductId(),
																	StringUtils
																			.parseDouble(firstProductInfo
																					.getQty(),
																					0.0),
																	StoreCountHelper
																			.getInstance()
																			.isShowUnit(),
																	firstProductInfo
																			.getQty() != null));
										} else {
											builderDetail
													.append(ProductPriceHelper
															.buildPriceSummary(productList));
										}
									} else {
										// Otherwise the items are regrouped by production date and
										// sorted by date string. Each group becomes one line: the
										// count label, the quantity, a date chosen by display type
										// and the interval name, joined by two spaces. Lines are
										// separated by newlines.
										HashMap<String, List<CartItem>> dateInfos = new HashMap<String, List<CartItem>>();
										for (int i = 0; i < productList.size(); ++i) {
											CartItem cartItem = productList
													.get(i);
											if (dateInfos
													.containsKey(cartItem
															.getProductionDate())) {
												dateInfos.get(
														cartItem.getProductionDate())
														.add(cartItem);
											} else {
												List<CartItem> dateList = new ArrayList<CartItem>();
												dateList.add(cartItem);
												dateInfos.put(
														cartItem.getProductionDate(),
														dateList);
											}
										}
										List<Map.Entry<String, List<CartItem>>> infos = new ArrayList<Map.Entry<String, List<CartItem>>>(
												dateInfos.entrySet());
										Collections.sort(infos,
												new EntryKeyComparator());
										for (int i = 0; i < infos
												.size(); ++i) {

											Map.Entry<String, List<CartItem>> infoItem = infos
													.get(i);
											String date = infoItem
													.getKey();
											List<CartItem> itemList = dateInfos
													.get(date);
											// The first item of the group supplies the quantity in
											// unit view, plus the date and the interval name;
											// buildPriceSummary receives the whole group.
											CartItem item = itemList
													.get(0);
											if (builderDetail.length() != 0) {
												builderDetail
														.append("\n");
											}
											builderDetail
													.append(ExmobiApp
															.getInstance()
															.getString(
																	R.string.order_product_count));
											builderDetail
													.append("  ");
											if (StoreCountHelper
													.getInstance()
													.isShowUnit()) {
												builderDetail
														.append(ProductPriceHelper
																.formatQuantityWithUnit(
																		item.getProductId(),
																		StringUtils
																				.parseDouble(item.getQty(),
																						0.0),
																		StoreCountHelper
																				.getInstance()
																				.isShowUnit(),
																		item.getQty() != null));
											} else {
												builderDetail
														.append(ProductPriceHelper
																.buildPriceSummary(itemList));
											}
											builderDetail
													.append("  ");
											// In display types other than PRODUCTION_DATE and
											// DUE_DATE no date is written, so the two separators
											// end up next to each other.
											if (StoreCountHelper.DisplayType.PRODUCTION_DATE == StoreCountHelper
													.getInstance()
													.getDisplayType()) {
												builderDetail
														.append(item
																.getProductionDate());
											} else if (StoreCountHelper.DisplayType.DUE_DATE == StoreCountHelper
													.getInstance()
													.getDisplayType()) {
												builderDetail
														.append(item
																.getDueDate());
											}
											builderDetail
													.append("  ");
											builderDetail
													.append(item
															.getIntervalName());
										}
									}
									// The summary carries only the product id and the text; no
									// quantity, unit or price is copied to it.
									ProductInfo sub = new ProductInfo();
									sub.setProductId(firstProductInfo
											.getProductId());
									sub.setSummary(builderDetail
											.toString());
									order.items.add(sub);
								}
							}
						}

					}
					// Also reached when "data" is absent; order then stays null.
					result = true;
				} else {
					if (jo.has("message")) {
						message = jo.getString("message");
					}
					// A failed business code still counts as accepted, so StoreReportThread
					// reports success and the caller has to check code and message.
					result = true;
				}
			}
		} catch (Exception e) {

		}
		return result;
	}
}
