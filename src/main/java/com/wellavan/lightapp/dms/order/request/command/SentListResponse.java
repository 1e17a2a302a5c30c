/*
 * Parses the delivery record list reply into SentRecord objects and their DeliveryItem lines.
 * OrderReportSender calls accepts with the raw body on a freshly created instance, so both lists
 * start empty. Each record's product lines go both into that record and into the flat products
 * list. A body that is not JSON, lacks code or fails midway returns false, which the sender turns
 * into a disabled response with resultCode 1005.
 */
package com.wellavan.lightapp.dms.order.request.command;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.caigoudingdan.model.SentRecord;
import com.wellavan.lightapp.dms.order.request.OrderReportResponse;
import com.wellavan.lightapp.product.model.DeliveryItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * products holds the same DeliveryItem objects that sit in each SentRecord's products, so a change
 * made to an item through either list shows in both.
 */
public class SentListResponse extends OrderReportResponse {

	/** 服务器访问结果 */
	public String code;

	/** 说明 */
	public String message;

	/** 返回结果总数量 */
	public String reviewCount;
	
	/** 所有配货记录中的商品 */
	public LinkedList<DeliveryItem> products = new LinkedList<DeliveryItem>();
	/** 配货记录列表 */
	public List<SentRecord> sentList = new ArrayList<SentRecord>();
	
	
	public SentListResponse() {
		super(109);
	}

	@Override
	public boolean accepts(String content) {
		// Returns true whenever code is present. Code 1, compared case-insensitively, fills the
		// lists, and any other value only stores message, so callers must check code to tell a
		// server refusal from success. A missing or null code, or any parse exception, returns
		// false.
		boolean valid = false;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("code")) {
				this.code = jsonObject.getString("code");
				if ("1".equalsIgnoreCase(this.code)) {

					if (!jsonObject.isNull("reviewCount")) {
						this.reviewCount = jsonObject.getString("reviewCount");
					}
					// A missing or null data array still counts as success and leaves both lists
					// empty.
					if (!jsonObject.isNull("data")) {
						JSONArray recordArray = jsonObject.getJSONArray("data");
						if (recordArray != null) {
							for (int i = 0; i < recordArray.length(); i++) {
								JSONObject recordObject = recordArray.getJSONObject(i);
								if (recordObject != null) {

									// These five values stay in locals because the product loop
									// below reuses them for each item's number, labels and sign
									// status.
									String sentTime = "";
									String sentNo = "";
									String sentName = "";
									String signTime = "";
									String signStatus = "";

									SentRecord record = new SentRecord();
									
									// Each field falls back to an empty string when its key is
									// absent or holds JSON null, so these record fields get
									// non-null strings.
									String sentId = !recordObject.isNull("sent_id") ?recordObject.getString("sent_id") : "";
									sentNo = !recordObject.isNull("sent_no") ? recordObject.getString("sent_no") : "";
									sentTime = !recordObject.isNull("sent_time") ? recordObject.getString("sent_time") : "";
									sentName = !recordObject.isNull("sent_name") ? recordObject.getString("sent_name") : "";
									signTime = !recordObject.isNull("sign_time") ? recordObject.getString("sign_time") : "";
									
									signStatus = !recordObject.isNull("sign_status") ? recordObject.getString("sign_status") : "";
									
									record.sentId = sentId;
									record.sentNo = sentNo;
									
									String cmId = !recordObject.isNull("cm_id") ? recordObject.getString("cm_id") : "";
									record.cmId = cmId;
									
									String cmName = !recordObject.isNull("cm_name") ? recordObject.getString("cm_name") : "";
									record.cmName = cmName;
									
									String orderNo = !recordObject.isNull("order_no") ? recordObject.getString("order_no") : "";
									record.orderNo = orderNo;
									
									String consignmentDate = !recordObject.isNull("consignment_date") ? recordObject.getString("consignment_date") : "";
									record.consignmentDate = consignmentDate;
									
									String receiveAddr = !recordObject.isNull("receive_addr") ? recordObject.getString("receive_addr") : "";
									record.receiveAddr = receiveAddr;
									
									String orderRemark = !recordObject.isNull("order_remark") ? recordObject.getString("order_remark") : "";
									record.orderRemark = orderRemark;
									
									String createTime = !recordObject.isNull("create_time") ? recordObject.getString("create_time") : "";
									record.createTime = createTime;
									
									String creatorName = !recordObject.isNull("creator_name") ? recordObject.getString("creator_name") : "";
									record.creatorName = creatorName;
									
									String saleKinds = !recordObject.isNull("sale_kinds") ? recordObject.getString("sale_kinds") : "";
									record.saleKinds = saleKinds;
									
									
									
									record.sentTime = sentTime;
									record.sentName = sentName;
									
									String toStorehouseName = !recordObject.isNull("to_storehouse_name") ? recordObject.getString("to_storehouse_name") : "";
									record.toStorehouseName = toStorehouseName;
									
									String toStorehouse = !recordObject.isNull("to_storehouse") ? recordObject.getString("to_storehouse") : "";
									record.toStorehouse = toStorehouse;
									
									record.signTime = signTime;
									
									// signName must be read here, before the product loop, because
									// each item's sign label joins it with signTime.
									String signName = !recordObject.isNull("sign_name") ? recordObject.getString("sign_name") : "";
									record.signName = signName;
									
									record.signStatus = signStatus;
									
									String recordTime = !recordObject.isNull("record_time") ? recordObject.getString("record_time") : "";
									record.recordTime = recordTime;
									

									String logisticsStatus = !recordObject.isNull("logistics_status") ? recordObject.getString("logistics_status") : "";
									record.logisticsStatus = logisticsStatus;
									
									String logisticsName = !recordObject.isNull("logistics_name") ? recordObject.getString("logistics_name") : "";
									record.logisticsName = logisticsName;
									
									if (!recordObject.isNull("products")) {
										JSONArray productsArray = recordObject.getJSONArray("products");
										if (productsArray != null) {
											for (int j = 0; j < productsArray.length(); j++) {
												JSONObject productsObject = productsArray.getJSONObject(j);
												DeliveryItem item = new DeliveryItem();
												
												item.sentNo = sentNo;
												// Labels join time and name with two spaces, so
												// sent_time T and sent_name N give "T  N"; a missing
												// time leaves the label starting with the two
												// spaces.
												item.sentLabel = sentTime+"  "+sentName;
												item.signLabel = signTime+"  "+signName;
												item.signStatus = signStatus;
												
												
												String sentNum = !productsObject.isNull("sent_num") ? productsObject.getString("sent_num") : "";
												// sent_num is normalized before it is stored; the
												// other counts are kept exactly as returned.
												sentNum = StringUtils.normalizeNumber(sentNum);
												item.setSentNum(sentNum);
												
												String sentUnitName = !productsObject.isNull("sent_input_unit_name") ? productsObject.getString("sent_input_unit_name") : "";
												item.setSentUnitName(sentUnitName);
												
												
												String productId = !productsObject.isNull("product_id") ? productsObject.getString("product_id") : "";
												item.setProductId(productId);
												
												String productName = !productsObject.isNull("product_name") ? productsObject.getString("product_name") : "";
												item.productName = productName;
												
												String productCode = !productsObject.isNull("product_code") ? productsObject.getString("product_code") : "";
												item.productCode = productCode;

												String remark = !productsObject.isNull("remark") ? productsObject.getString("remark") : "";
												item.setRemark(remark);
												
												
												String productSpec = !productsObject.isNull("product_spec") ? productsObject.getString("product_spec") : "";
												item.productSpec = productSpec;
												
												String productBrand = !productsObject.isNull("product_brand") ? productsObject.getString("product_brand") : "";
												item.productBrand = productBrand;
										
												String orderCount = !productsObject.isNull("order_count") ? productsObject.getString("order_count") : "";
												item.orderCount = orderCount;
												
												String sentCount = !productsObject.isNull("sent_count") ? productsObject.getString("sent_count") : "";
												item.sentCount = sentCount;
												
												String signCount = !productsObject.isNull("sign_count") ? productsObject.getString("sign_count") : "";
												item.signCount = signCount;

												// Only the exact string Y marks a gift; any other
												// value or a missing key means not a gift.
												boolean isGift = !productsObject.isNull("is_gift") ? productsObject.getString("is_gift").equals("Y") : false;
												item.setGift(isGift);

												this.products.add(item);
												
												record.products.add(item);
											}
										}
									}
								
									// A record is added only after all of its product lines have
									// parsed.
									sentList.add(record);
								}
							}
						}
					}
					valid = true;
				} else {
					if (!jsonObject.isNull("message")) {
						this.message = jsonObject.getString("message");
					}
					valid = true;
				}
			}
		} catch (Exception e) {
			valid = false;
		}
		return valid;
	}

}
