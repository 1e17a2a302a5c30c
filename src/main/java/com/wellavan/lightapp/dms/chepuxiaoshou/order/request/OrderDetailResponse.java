/*
 * Turns an order detail reply into one OrderInfo holding header fields, product lines, promotions
 * with their bundled products, and extension columns. Every top-level scalar key is also copied
 * raw into rawValues, and typed fields then pick known keys with empty-string or zero fallbacks.
 * Product ids from order lines and promotion items are gathered together, so productCount counts
 * distinct products. Only a missing "code" or an exception escaping the per-field guards makes
 * accepts return false. A non-"1" code is still accepted, with its message kept.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.order.request;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dms.chepuxiaoshou.model.OrderInfo;
import com.wellavan.lightapp.dms.chepuxiaoshou.net.CommandResult;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailResponse extends CommandResult {
	/**
	 * Holds the raw "code" string; "1" is the only value treated as success.
	 */
	public String resultCode2;
	public String message;
	/**
	 * Stays null until a successful reply with a "data" object is parsed.
	 */
	public OrderInfo order;

	public OrderDetailResponse() {
		super(122);
	}

	@Override
	public boolean accepts(String data) {
		try {
			JSONObject root = new JSONObject(data);
			if (!root.isNull("code")) {
				resultCode2 = root.getString("code");
				if ("1".equalsIgnoreCase(resultCode2)) {
					if (!root.isNull("data")) {
						JSONObject obj = root.getJSONObject("data");
						if (obj != null) {
							order = new OrderInfo();
							// Every top-level key except the three nested collections is copied as
							// text into rawValues, keeping fields that have no typed member.
							Iterator<?> it = obj.keys();
							while (it.hasNext()) {
								String key = it.next().toString();
								// These three keys are parsed into typed collections further down,
								// so they are left out of rawValues.
								if ("products".equals(key) ||
										"promotions".equals(key) ||
										"extColumnValues".equals(key)) {
									continue;
								}
								order.rawValues.put(key, obj.getString(key));
							}
							
							// Absent or JSON-null fields become empty strings, so none of these
							// string fields is left null.
							order.id = !obj.isNull("id") ? obj.getString("id") : "";
							order.orderNo = !obj.isNull("order_no") ? obj.getString("order_no") : "";
							order.date = !obj.isNull("date") ? obj.getString("date") : "";
							order.empId = !obj.isNull("emp_id") ? obj.getString("emp_id") : "";
							order.empName = !obj.isNull("emp_name") ? obj.getString("emp_name") : "";

							order.createTime = !obj.isNull("create_time") ? obj.getString("create_time") : "";
							order.modifyTimeStr = !obj.isNull("modify_time_str") ? obj.getString("modify_time_str") : "";

							order.createTimeStr = !obj.isNull("create_time_str") ? obj.getString("create_time_str") : "";
							order.cmId = !obj.isNull("cm_id") ? obj.getString("cm_id") : "";
							order.cmName = !obj.isNull("cm_name") ? obj.getString("cm_name") : "";
							// Each amount has its own try, so one unparsable value such as "abc"
							// becomes 0 without losing the rest of the order;
							// Double.valueOf("12.50") gives 12.5.
							try {
								order.orderAmount = !obj.isNull("order_amount") ? Double.valueOf(obj.getString("order_amount")) : 0d;
							} catch (Exception e) {
								order.orderAmount = 0d;
							}
							try {
								order.orderDiscountAmount = !obj.isNull("order_discount_amount") ? Double.valueOf(obj.getString("order_discount_amount")) : 0d;
							} catch (Exception e) {
								order.orderDiscountAmount = 0d;
							}

							try {
								order.orderTaxAmount = !obj.isNull("order_tax_amount") ? Double.valueOf(obj.getString("order_tax_amount")) : 0d;
							} catch (Exception e) {
								order.orderTaxAmount = 0d;
							}
							try {
								order.orderCostAmount = !obj.isNull("order_cost_amount") ? Double.valueOf(obj.getString("order_cost_amount")) : 0d;
							} catch (Exception e) {
								order.orderCostAmount = 0d;
							}
							order.locationC = !obj.isNull("location_c") ? obj.getString("location_c") : "";

							order.locationA = !obj.isNull("location_a") ? obj.getString("location_a") : "";
							order.pictures = !obj.isNull("pictures") ? obj.getString("pictures") : "";
							order.receiveName = !obj.isNull("receive_name") ? obj.getString("receive_name") : "";
							order.receivePhone = !obj.isNull("receive_phone") ? obj.getString("receive_phone") : "";
							order.receiveTel = !obj.isNull("receive_tel") ? obj.getString("receive_tel") : "";
							order.receiveAddr = !obj.isNull("receive_addr") ? obj.getString("receive_addr") : "";
							order.remark = !obj.isNull("remark") ? obj.getString("remark") : "";
							order.consignmentDate = !obj.isNull("consignment_date_str") ? obj.getString("consignment_date_str") : "";
							order.supplyId = !obj.isNull("supply_id") ? obj.getString("supply_id") : "";
							order.supplyName = !obj.isNull("supply_name") ? obj.getString("supply_name") : "";
							order.fromStorehouseName = !obj.isNull("from_storehouse_name") ? obj.getString("from_storehouse_name") : "";
							order.fromStorehouse = !obj.isNull("from_storehouse") ? obj.getString("from_storehouse") : "";
							
							// Collects distinct product ids from both order lines and promotion
							// items; its size becomes productCount.
							List<String> pIds = new ArrayList<String>();
							if (!obj.isNull("products")) {
								// Clearing first means the list holds only lines from this reply.
								order.products.clear();
								JSONArray products = obj.getJSONArray("products");
								if (products != null) {
									for (int i = 0; i < products.length(); i++) {
										JSONObject item = products.getJSONObject(i);
										ProductInfo p = new ProductInfo();
										// All raw fields of the line are kept in attributes for
										// code that reads them by key.
										Iterator<?> it2 = item.keys();
										while (it2.hasNext()) {
											String key = it2.next().toString();
											p.attributes.put(key, item.getString(key));
										}
										// attributes gets a "name_spec" entry copied from "spec",
										// the same value nameSpec receives below.
										p.attributes.put("name_spec", p.attributes.get("spec"));
										
										p.setId(!item.isNull("id") ? item.getString("id") : "");
										p.name = !item.isNull("name") ? item.getString("name") : "";
										p.code = !item.isNull("code") ? item.getString("code") : "";
										p.barcodeNo = !item.isNull("barcode") ? item.getString("barcode") : "";
										p.spec = !item.isNull("spec") ? item.getString("spec") : "";
										p.nameSpec = !item.isNull("spec") ? item.getString("spec") : "";
										p.brand = !item.isNull("brand") ? item.getString("brand") : "";
										// Price and count go through StringUtils.parseDouble,
										// which is given an empty string when the field is absent.
										p.setPrice(StringUtils.parseDouble(!item.isNull("order_price") ? item.getString("order_price") : ""));

										p.setCount(StringUtils.parseDouble(!item.isNull("order_count") ? item.getString("order_count") : ""));
										// barcode here receives the line amount, price times
										// count, formatted with the configured amount decimals;
										// for price 2.5 and count 4 the product is 10.0 before
										// formatting.
										p.barcode = ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(p.getPrice(), 0.0d) * StringUtils.toDouble(p.getCount(), 0.0d), ProductPriceHelper.getAmountDecimalMaxLength(), true);
										p.sentNum = !item.isNull("sent_num") ? item.getString("sent_num") : "";
										
										p.formatOrderCount = !item.isNull("fomat_order_count") ? item.getString("fomat_order_count") : "";
										p.propValues = !item.isNull("prop_values") ? item.getString("prop_values") : "";
										p.setInputUnit(!item.isNull("order_input_unit") ? item.getString("order_input_unit") : "");
										p.setRemark(!item.isNull("remark") ? item.getString("remark") : "");
										p.setInputUnitName(!item.isNull("order_input_unit_name") ? item.getString("order_input_unit_name") : "");
										p.setDetailId(!item.isNull("detail_id") ? item.getString("detail_id") : "");
										
										// A line is a gift only when is_gift is the string "1"; a
										// missing field or any other value gives false.
										p.setGift(Boolean.valueOf(!item.isNull("is_gift") && "1".equals(item.getString("is_gift"))));
										// Gift lines get the localized gift label in parentheses
										// before the name, read through the running app instance,
										// so parsing needs that instance to exist.
										p.displayName = (p.getGift().booleanValue() ? "(" + ExmobiApp.getInstance().getString(R.string.gift) + ")" : "") + p.name;

										order.products.add(p);
										// Gift and regular lines of one product share an id and
										// are counted once.
										if(!pIds.contains(p.getProductId())){
											pIds.add(p.getProductId());
										}
									}
								}
							}
							 if(!obj.isNull("promotions")){
								 order.promotions.clear();
								 JSONArray promotions = obj.getJSONArray("promotions");
								 // Unlike the product lines, promotion fields are read without
								 // isNull checks: a missing key throws, and the outer catch then
								 // makes accepts return false.
								 for(int i=0; i<promotions.length(); i++){
									 JSONObject item = promotions.getJSONObject(i);
									 ProductValidity pv = new ProductValidity();
									 pv.setId(item.getString("promotion_id"));
									 pv.setTitle(item.getString("title"));
									 pv.setStartTime(item.getString("start_time"));
									 pv.setEndTime(item.getString("end_time"));
									 pv.setPrice(StringUtils.parseDouble(item.getString("promotion_price")));
									 pv.quantity = StringUtils.parseDouble(item.getString("promotion_num"));
									 // A promotion without "prods" is still added, with no
									 // batches.
									 if(item.has("prods")){
										 JSONArray prods = item.getJSONArray("prods");
										 for(int j=0; j<prods.length(); j++){
											 JSONObject prod = prods.getJSONObject(j);
											 ProductCacheDetail pcd = new ProductCacheDetail();
											 pcd.setProductId(prod.getString("pd_id"));
											 // Each bundled item records the id of its promotion,
											 // linking it back to pv.
											 pcd.setPromotionId(pv.getId());
											 pcd.productName = prod.getString("name");
											 pcd.unitName = prod.getString("name_spec");
											 // barcode on the cache detail holds the item's
											 // prop_values text.
											 pcd.barcode = prod.getString("prop_values");
											 pcd.setPrice(StringUtils.parseDouble(prod.getString("price")));
											 pcd.setGift(Boolean.valueOf("1".equals(prod.getString("is_gift"))));
											 pcd.setCount(StringUtils.parseDouble(prod.getString("num")));
											 pcd.setInputUnit(prod.getString("input_unit"));
											 pcd.setInputUnitName(prod.getString("input_unit_name"));
											 
											 pv.batches.add(pcd);
											 
											 if(!pIds.contains(pcd.getProductId())){
													pIds.add(pcd.getProductId());
												}
										 }
									 }
									 
									 order.promotions.add(pv);
								 }
							 }
							 
							
							// Example: lines for products A and A (one of them a gift) plus a
							// promotion item B give pIds [A, B] and productCount 2.
							order.productCount = pIds.size();
								
							
							// Each extension column becomes a ChexiaoContact keyed by its "code";
							// entries with an empty code are dropped.
							if(!obj.isNull("extColumnValues")){
								JSONArray extColumnValues = obj.getJSONArray("extColumnValues");
								for(int i=0; i<extColumnValues.length(); i++){
									JSONObject ecv = extColumnValues.getJSONObject(i);
									if(ecv != null){
										String name = !ecv.isNull("name") ? ecv.getString("name") : "";
										String phone = !ecv.isNull("value") ? ecv.getString("value") : "";
										String key = !ecv.isNull("code") ? ecv.getString("code") : "";
										String id = !ecv.isNull("compid") ? ecv.getString("compid") : "";
										
										ChexiaoContact contact= new ChexiaoContact();
										// Field mapping as coded: compid to contactId, value to
										// contactName, name to contactPhone, code to contactEmail.
										contact.contactId = id;
										contact.contactName = phone;
										contact.contactPhone = name;
										contact.contactEmail = key;
										if(!StringUtils.isEmpty(key)){
											order.extColumns.put(key, contact);
										}
									}
								}
							}
							
						} 
					}

				} else if (!root.isNull("message")) {
					message = root.getString("message");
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
