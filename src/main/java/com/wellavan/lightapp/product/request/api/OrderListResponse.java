/*
 * Parses a JSON order-list reply into two flat lists: one DingHuoHui per order and one
 * DingHuoHuiPd per detail line. accepts reads the top-level code and message, and walks data only
 * when code is "1" in any case and data is not null, reading each order's details array as it
 * goes. A detail is tied to its order by copying the order id into the detail's spec field, since
 * the two lists are kept apart. Neither list is cleared, so parsing twice with one instance
 * appends the second reply's rows after the first.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.lightapp.product.request.ProductResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListResponse extends ProductResponse {
	public List<DingHuoHui> orders = new ArrayList<DingHuoHui>();
	/**
	 * Detail lines from every order, in the order they were read; each holds its parent order id
	 * in spec.
	 */
	public List<DingHuoHuiPd> details = new ArrayList<DingHuoHuiPd>();
	public String code;
	public String message;

	public OrderListResponse() {
		super(133);
	}

	@Override
	public boolean accepts(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// A reply without code is rejected, but one whose code is not "1" still returns true
			// with empty lists, so callers must check code themselves.
			if (json.has("code")) {
				code = json.getString("code");
				if (json.has("message"))
					message = json.getString("message");
				if ("1".equalsIgnoreCase(code) && !json.isNull("data")) {
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						// json is reused for each order and later for each detail, so from here on
						// it no longer points at the top-level object.
						json = array.getJSONObject(i);
						DingHuoHui order = new DingHuoHui();
						// Orders whose id is null or missing are skipped together with their
						// details.
						if (!json.isNull("id")) {
							// Values go into DingHuoHui setters whose names differ from the data
							// they hold; the inline notes give the real field, for example cm_name
							// stored through setRemark.
							order.setCode(json.getString("id"));//订单编号
							order.setPrice(StringUtils.parseNumber(json.isNull("amount") ? "" : json.getString("amount")));//订单金额
							order.setUnit(json.isNull("book_no") ? "" : json.getString("book_no"));//单号
							order.setSpec(json.isNull("brand") ? "" : json.getString("brand"));//品牌
							order.setBarcode(json.isNull("cm_id") ? "" : json.getString("cm_id"));//客户编号
							order.setRemark(json.isNull("cm_name") ? "" : json.getString("cm_name"));//客户名
							order.setBatchNo(json.isNull("price_type") ? "" : json.getString("price_type"));//价格类型
							order.setWarehouse(json.isNull("remark") ? "" : json.getString("remark"));//备注
							order.setStoreName(json.isNull("subject") ? "" : json.getString("subject"));//主题
							order.setColor(json.isNull("submit_emp_id") ? "" : json.getString("submit_emp_id"));//提交的业务员编号
							order.setSize(json.isNull("submit_emp_name") ? "" : json.getString("submit_emp_name"));//提交的业务员名字
							order.setUpdateTime(json.isNull("submit_time") ? "" : json.getString("submit_time"));//提交的时间
							order.setUnitName(json.isNull("type") ? "" : json.getString("type"));//数据状态
							order.setCostPrice(StringUtils.parseNumber(json.isNull("un_back_amount") ? "" : json.getString("un_back_amount")));//未回款金额

							// The order is added before its details are read, so if a later detail
							// throws, this order stays in the list while accepts returns false.
							orders.add(order);
							
							if(json.isNull("details")) {
								continue;
							}
							JSONArray array2 = json.getJSONArray("details");
							for (int j = 0; j < array2.length(); j++) {
								json = array2.getJSONObject(j);
								// A detail without detail_id is dropped, and the rest of that
								// order's details are still read.
								if(json.isNull("detail_id")) {
									continue;
								}
								DingHuoHuiPd detail = new DingHuoHuiPd();
								detail.setItemCode(json.getString("detail_id"));//明细单内码
								detail.setSpec(order.getCode());//订单编号
								detail.setBatchNo(json.isNull("base_unit") ? "" : json.getString("base_unit"));//基本单位
								detail.setAmount(StringUtils.parseNumber(json.isNull("base_unit_num") ? "" : json.getString("base_unit_num")));//基本单位下的基本数量
								detail.setUnit(json.isNull("input_unit") ? "" : json.getString("input_unit"));//录入单位
								detail.setRemark(json.isNull("input_unit_name") ? "" : json.getString("input_unit_name"));//录入单位名
								detail.setTaxPrice(StringUtils.parseNumber(json.isNull("num") ? "" : json.getString("num")));//订单下单量
								detail.setUnitPrice(StringUtils.parseNumber(json.isNull("price") ? "" : json.getString("price")));//订单单价
								detail.setItemName(json.isNull("prod_id") ? "" : json.getString("prod_id"));//产品ID
								detail.setDiscount(StringUtils.parseNumber(json.isNull("stay_back_num") ? "" : json.getString("stay_back_num")));//未回量
								// Only the exact string "1" marks a gift; a missing value becomes
								// "" and so false.
								detail.setEnabled("1".equals(json.isNull("is_gift") ? "" : json.getString("is_gift")));//是否礼品

								details.add(detail);
							}
						}
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any JSON error, such as data or details not being an array, returns false, and both
			// lists keep whatever was added before the error.
			return false;
		}
		return true;
	}
}
