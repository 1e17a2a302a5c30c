/*
 * Parses a single-order reply into an OrderInfo with its product lines: for code "1" it reads
 * total and the data object, and absent string fields become empty strings. Product lines are
 * either listed one by one or, depending on the StoreCountHelper display type, grouped by product
 * key with lines of matching end date and unit merged. For any other code only the message is
 * kept; a missing code or any exception makes accepts return false.
 */
package com.wellavan.lightapp.store.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.store.upload.StoreResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述: 订单详情消息回包
 */
public class OrderDetailResponse extends StoreResponse {
	/** 消息包中的data */
	public OrderInfo order;
	/** 返回码，1成功 */
	public String resultCode;
	/** 返回失败时的提示文本 */
	public String resultMessage;
	/**
	 * Taken from the top-level total key when code is "1"; stays 0 otherwise.
	 */
	public int total;

	public OrderDetailResponse() {
		super(122);
	}

	@Override
	public boolean accepts(String str) {
		try {
			JSONObject json = new JSONObject(str);
			if (json.has("code")) {
				resultCode = json.getString("code");
				if ("1".equalsIgnoreCase(resultCode)) {
					if (json.has("total")) {
						total = json.getInt("total");
					}
					if (json.has("data")) {
						JSONObject jo = json.getJSONObject("data");
						if (jo != null) {
							OrderInfo o = new OrderInfo();
							// order is set before its fields are filled, so an exception later in
							// parsing leaves a partly filled order even though accepts returns
							// false.
							order = o;
							o.id = jo.has("id") ? jo.getString("id") : "";
							o.orderNo = jo.has("orderNo") ? jo.getString("orderNo")
									: "";
							o.submitDate = jo.has("submitDate") ? jo
									.getString("submitDate") : "";
							o.submitTime = jo.has("submitTime") ? jo
									.getString("submitTime") : "";
							o.empId = jo.has("empId") ? jo.getString("empId") : "";
							o.empName = jo.has("empName") ? jo.getString("empName")
									: "";
							o.cmId = jo.has("cmId") ? jo.getString("cmId") : "";
							o.cmName = jo.has("cmName") ? jo.getString("cmName")
									: "";

							// The inner catch keeps a non-numeric amount from rejecting the whole
							// reply; it falls back to 0, as does a missing key.
							try {
								o.amount = jo.has("amount") ? Double.valueOf(jo
										.getString("amount")) : 0;
							} catch (Exception e) {
								o.amount = 0;
							}

							o.locationC = jo.has("locationC") ? jo
									.getString("locationC") : "";
							o.locationA = jo.has("locationA") ? jo
									.getString("locationA") : "";
							o.pictures = jo.has("pictures") ? jo.getString("pictures")
									: "";
							o.remarks = jo.has("remarks") ? jo.getString("remarks")
									: "";
							o.confirmEmpId = jo.has("confirmEmpId") ? jo
									.getString("confirmEmpId") : "";
							o.confirmEmpName = jo.has("confirmEmpName") ? jo
									.getString("confirmEmpName") : "";
							o.confirmTime = jo.has("confirmTime") ? jo
									.getString("confirmTime") : "";
							if (jo.has("products")) {
								JSONArray ja = jo.getJSONArray("products");
								// LinkedHashMap keeps groups in the order their key first appears,
								// which becomes the order of o.products.
								LinkedHashMap<String, List<ProductInfo>> dupMap = new LinkedHashMap<String, List<ProductInfo>>();
								if (ja != null) {
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jp = ja.getJSONObject(i);
										ProductInfo p = new ProductInfo();
										p.setProductId(jp.has("id") ? jp
												.getString("id") : "");
										p.name = jp.has("name") ? jp
												.getString("name") : "";
										p.spec = jp.has("spec") ? jp
												.getString("spec") : "";
										p.setPrice(StringUtils.toDouble(
												jp.has("inputPrice") ? jp
														.getString("inputPrice")
														: "", 0.00));
										p.setQty(StringUtils
												.toDouble(
														jp.has("qty") ? jp
																.getString("qty")
																: "", 0.00));
										p.amount = StringUtils
												.toDouble(
														jp.has("amount") ? jp
																.getString("amount")
																: "", 0.00);
										p.setRemark(jp.has("productRemarks") ? jp
												.getString("productRemarks")
												: "");
										p.brand = jp.has("brand") ? jp
												.getString("brand") : "";
										// Each tag flag is true when the key is present with a
										// non-empty value, whatever that value says.
										p.isNew = jp.has("tagNew")
												&& !TextUtils.isEmpty(jp
														.getString("tagNew"));
										p.isHot = jp.has("tagHot")
												&& !TextUtils.isEmpty(jp
														.getString("tagHot"));
										p.isGift = jp.has("tagGift")
												&& !TextUtils.isEmpty(jp
														.getString("tagGift"));
										p.isSale = jp.has("tagSale")
												&& !TextUtils.isEmpty(jp
														.getString("tagSale"));
										p.code = jp.has("code") ? jp
												.getString("code") : "";
										p.barcode = jp.has("barcode") ? jp
												.getString("barcode") : "";
										p.status = jp.has("status") ? jp
												.getString("status") : "";
										p.saleStatus = jp.has("saleStatus") ? jp
												.getString("saleStatus") : "";
										p.formatNum = jp.has("fomatNum") ? jp
												.getString("fomatNum") : "";
										p.nameSpec = jp.has("nameSpec") ? jp
												.getString("nameSpec") : "";
										p.setInputUnit(jp.has("inputUnit") ? jp
												.getString("inputUnit") : "");
										p.setInputUnitName(jp
												.has("inputUnitName") ? jp
												.getString("inputUnitName")
												: "");
										p.propValues = jp.has("propValues") ? jp
												.getString("propValues") : "";
										p.setScDate(jp.has("scDate") ? jp
												.getString("scDate") : "");
										p.setDqDate(jp.has("dqDate") ? jp
												.getString("dqDate") : "");
										p.setIntervalName(jp
												.has("intervalName") ? jp
												.getString("intervalName") : "");

												// In ONLY_COUNT mode each line is added as it is and
												// dupMap stays empty, so the grouping loop below
												// adds nothing.
												if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT) {
													o.products.add(p);
												} else {
											// 同一商品中到期日期和单位相同的明细合并数量与金额
											if (dupMap.containsKey(p
													.getKey())) {
												List<ProductInfo> items = dupMap
														.get(p.getKey());
												boolean isDup = false;
												for (ProductInfo item : items) {
													// Concatenating with "" compares the values as text
													// without a null check, so two null end dates or
													// units count as equal.
													if (("" + item.getEndDate())
															.equals("" + p.getEndDate())
															&& ("" + item.getUnit())
																	.equals("" + p.getUnit())) {
														// Merging sums into the first matching line, e.g.
														// quantities 2 and 3 with amounts 10 and 15 become
														// one line of 5 and 25; the later line is dropped.
														item.setQty(StringUtils.toDouble(item.getQty(), 0d)
																		+ StringUtils.toDouble(p.getQty(), 0d));
														item.amount = StringUtils.toDouble(item.amount, 0d)
																		+ StringUtils.toDouble(p.amount, 0d);
														isDup = true;
														break;
													}
												}

												// A line with the same key but a different end date
												// or unit stays a separate line inside the group.
												if (!isDup) {
													items.add(p);
												}
											} else {
												List<ProductInfo> items = new ArrayList<ProductInfo>();
												items.add(p);
												dupMap.put(p.getKey(), items);
											}
										}
									}

									// Each group becomes one wrapper ProductInfo whose product id
									// is the group key and whose items hold the group's lines, so
									// in this mode o.products holds wrappers rather than raw
									// lines.
									for (String key : dupMap.keySet()) {
										List<ProductInfo> items = dupMap
												.get(key);
										ProductInfo np = new ProductInfo();
										np.setProductId(items.get(0)
												.getKey());
										np.items.addAll(items);
										o.products.add(np);
									}
								}
							}
						}
					}
				} else {
					// The message is read only for a code other than "1".
					if (json.has("message")) {
						resultMessage = json.getString("message");
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
