/*
 * Parses the reply for one purchase-inbound order into detail, an OrderListItem holding header
 * fields, the selectable store houses with a default, and the product lines as ProductInfo
 * objects. accepts returns false only for text that is not JSON, a missing code or a parsing
 * exception; a code other than "1" still returns true with detail left null and message filled, so
 * callers must check resultCode. Every string field falls back to an empty string when its key is
 * absent or JSON null.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采购入库单详情.
 */
public class PurchaseInHouseDetailResponse extends ApiResponse {
	public String resultCode, message;
	
	/**
	 * Null until a code "1" reply with a data object is parsed.
	 */
	public OrderListItem detail;

	public PurchaseInHouseDetailResponse() {
		super(102);
	}

	@Override
	public boolean accepts(String content) {
		boolean boolFlag = true;
		try {
			JSONObject jObjData = new JSONObject(content);
			
			// 返回编码
			if (!jObjData.isNull("code")) {
				resultCode = jObjData.getString("code");
				// The code comparison ignores case, while order_type and order_source below are
				// compared exactly.
				if("1".equalsIgnoreCase(resultCode)){
					// 返回内容
					if(!jObjData.isNull("data")){
						JSONObject jObjectContent = jObjData.getJSONObject("data");
						if(null != jObjectContent){
							
							detail = new OrderListItem();
							detail.id = (!jObjectContent.isNull("id"))?jObjectContent.getString("id"):"";
							
							detail.sentNo = (!jObjectContent.isNull("sent_no"))?jObjectContent.getString("sent_no"):"";
							
							// fxOrder is true only when order_type is exactly "FX", and
							// mdwxxdOrder only when order_source is exactly "MDWXXD"; absent keys
							// give false.
							detail.fxOrder = ((!jObjectContent.isNull("order_type")) && "FX".equals(jObjectContent.getString("order_type")));
							
							detail.mdwxxdOrder = ((!jObjectContent.isNull("order_source")) && "MDWXXD".equals(jObjectContent.getString("order_source")));
							
							detail.orderId = (!jObjectContent.isNull("order_id"))?jObjectContent.getString("order_id"):"";
							
							// purchaseNo comes from purchase_no here while sent_no fills sentNo;
							// the list response instead fills purchaseNo from send_no.
							detail.purchaseNo = (!jObjectContent.isNull("purchase_no"))?jObjectContent.getString("purchase_no"):"";//采购单号
							
							detail.date = (!jObjectContent.isNull("date"))?jObjectContent.getString("date"):"";
							
							detail.empId = (!jObjectContent.isNull("emp_id"))?jObjectContent.getString("emp_id"):"";
							
							detail.empName = (!jObjectContent.isNull("emp_name"))?jObjectContent.getString("emp_name"):"";
							
							detail.sendTime = (!jObjectContent.isNull("send_time"))?jObjectContent.getString("send_time"):"";
							
							detail.sendName = (!jObjectContent.isNull("send_name"))?jObjectContent.getString("send_name"):"";
							
							detail.cmId = (!jObjectContent.isNull("cm_id"))?jObjectContent.getString("cm_id"):"";
							
							detail.cmName = (!jObjectContent.isNull("cm_name"))?jObjectContent.getString("cm_name"):"";
							
							detail.status = (!jObjectContent.isNull("purchase_status"))?jObjectContent.getString("purchase_status"):"";
							
							detail.statusName = (!jObjectContent.isNull("purchase_status_name"))?jObjectContent.getString("purchase_status_name"):"";
							
							detail.receiveName = (!jObjectContent.isNull("receive_name"))?jObjectContent.getString("receive_name"):"";
							
							detail.receivePhone = (!jObjectContent.isNull("receive_phone"))?jObjectContent.getString("receive_phone"):"";
							
							detail.receiveTel = (!jObjectContent.isNull("receive_tel"))?jObjectContent.getString("receive_tel"):"";
							
							detail.receiveAddr = (!jObjectContent.isNull("receive_addr"))?jObjectContent.getString("receive_addr"):"";
							
							detail.remark = (!jObjectContent.isNull("remark"))?jObjectContent.getString("remark"):"";
							
							detail.productsCount = (!jObjectContent.isNull("products_count"))?jObjectContent.getString("products_count"):"";
							
							// The consignment date and modify time are read from the keys ending
							// in _str.
							detail.consignmentDate = (!jObjectContent.isNull("consignment_date_str"))?jObjectContent.getString("consignment_date_str"):"";
							
							detail.supplyId = (!jObjectContent.isNull("supply_id"))?jObjectContent.getString("supply_id"):"";
							
							detail.supplyName = (!jObjectContent.isNull("supply_name"))?jObjectContent.getString("supply_name"):"";
							
							detail.toStorehouseName = (!jObjectContent.isNull("to_storehouse_name"))?jObjectContent.getString("to_storehouse_name"):"";
							
							detail.toStorehouse = (!jObjectContent.isNull("to_storehouse"))?jObjectContent.getString("to_storehouse"):"";
							
							detail.modifyTime = (!jObjectContent.isNull("modify_time_str"))?jObjectContent.getString("modify_time_str"):"";

							// 仓库列表
							if(!jObjectContent.isNull("store_houses")){
								// The list is emptied before filling so it holds only entries from
								// this reply.
								detail.storeHouses.clear();
								JSONArray jAry = jObjectContent.getJSONArray("store_houses");
								if(null != jAry){
									JSONObject jObject;
									ChexiaoCheckItem storeHouseItem;
									for(int i = 0;i < jAry.length();i ++){
										jObject = jAry.getJSONObject(i);
										storeHouseItem = new ChexiaoCheckItem();
										// A missing id or name becomes an empty string, and an
										// entry with either one empty is skipped, so it is neither
										// listed nor eligible as the default.
										storeHouseItem.code = jObject.isNull("id") ? "" : jObject.getString("id");
										storeHouseItem.label = jObject.isNull("name") ? "" : jObject.getString("name");
										
										if(StringUtils.isEmpty(storeHouseItem.code) || StringUtils.isEmpty(storeHouseItem.label)){
											continue;
										}
										
										detail.storeHouses.add(storeHouseItem);
										
										// 默认仓库
										if(!jObject.isNull("is_default") && "1".equals(jObject.getString("is_default"))){
											// Each kept entry with is_default "1" overwrites the
											// default, so with two such entries the later one
											// wins; with none, defaultStoreHouse is not set here.
											detail.defaultStoreHouse = storeHouseItem;
										}
									}
								}
							}
							
							// 解析录单商品数据
							if(!jObjectContent.isNull("products")){
								// Product lines are rebuilt the same way, one ProductInfo per
								// array element, with no elements skipped.
								detail.products.clear();
								JSONArray jAry = jObjectContent.getJSONArray("products");
								if(null != jAry){
									JSONObject jObject;
									for(int i = 0; i < jAry.length();i ++){
										jObject = jAry.getJSONObject(i);

										ProductInfo productItem = new ProductInfo();
										// 入库单明细ID
										productItem.setDetailId(!jObject.isNull("detail_id") ? jObject.getString("detail_id") : "");
										
										productItem.setId(!jObject.isNull("id") ? jObject.getString("id") : "");
										
										// 商品名字
										productItem.productId = !jObject.isNull("name") ? jObject.getString("name") : "";
										
										// As with name stored in productId, code is stored in
										// imageUrl, barcode in description, spec in both
										// categoryId and categoryName, and brand in origin.
										productItem.imageUrl = !jObject.isNull("code") ? jObject.getString("code") : ""; // 商品编码
										
										productItem.description = !jObject.isNull("barcode") ? jObject.getString("barcode") : "";
										
										productItem.categoryId = !jObject.isNull("spec") ? jObject.getString("spec") : "";// 规格
										
										productItem.categoryName = !jObject.isNull("spec") ? jObject.getString("spec") : "";
										
										productItem.origin = !jObject.isNull("brand") ? jObject.getString("brand") : "";// 品牌
										
										// The gift flag is true only when is_gift is present and
										// equals "1".
										productItem.setGift(jObject.has("is_gift") &&"1".equals(jObject.getString("is_gift")));
										
										// 订货数量
										productItem.setOrderCount(StringUtils.toDouble(!jObject.isNull("order_count") ? jObject.getString("order_count") : ""));
										
										// The fomat_order_count text is kept in unit, next to the
										// numeric order_count set above.
										productItem.unit = !jObject.isNull("fomat_order_count") ? jObject.getString("fomat_order_count") : "";
										
										// 订货单位
										productItem.setOrderInputUnit(!jObject.isNull("order_input_unit") ? jObject.getString("order_input_unit") : "");
										
										productItem.setOrderInputUnitName(!jObject.isNull("order_input_unit_name") ? jObject.getString("order_input_unit_name") : "");
										
										productItem.ratio = StringUtils.toDoubleOrDefault(!jObject.isNull("order_base_unit_count") ? jObject.getString("order_base_unit_count") : "", 0.0);
										
										
										// 发货数量
										productItem.color = !jObject.isNull("fomat_sent_num") ? jObject.getString("fomat_sent_num") : "";
										
										// Sent quantities: fomat_sent_num goes to color, sent_num
										// to minPrice, sent_base_unit_num to maxPrice,
										// sent_input_unit_name to material and sent_input_unit to
										// model.
										productItem.minPrice = StringUtils.toDouble(!jObject.isNull("sent_num") ? jObject.getString("sent_num") : "");
										
										productItem.maxPrice = StringUtils.toDouble(!jObject.isNull("sent_base_unit_num") ? jObject.getString("sent_base_unit_num") : "");
										
										productItem.material = !jObject.isNull("sent_input_unit_name") ? jObject.getString("sent_input_unit_name") : "";
										
										productItem.model = !jObject.isNull("sent_input_unit") ? jObject.getString("sent_input_unit") : "";
										
										// 签收数量
										productItem.batchNo = !jObject.isNull("fomat_sign_num") ? jObject.getString("fomat_sign_num") : "";
										
										// Signed quantities follow the same pattern:
										// fomat_sign_num to batchNo, sign_num to listPrice,
										// sign_base_unit_num to price, sign_input_unit_name to
										// expireDate and sign_input_unit to serialNo.
										productItem.listPrice = StringUtils.toDouble(!jObject.isNull("sign_num") ? jObject.getString("sign_num") : "");
										
										productItem.price = StringUtils.toDouble(!jObject.isNull("sign_base_unit_num") ? jObject.getString("sign_base_unit_num") : "");
										
										productItem.expireDate = !jObject.isNull("sign_input_unit_name") ? jObject.getString("sign_input_unit_name") : "";
										
										productItem.serialNo = !jObject.isNull("sign_input_unit") ? jObject.getString("sign_input_unit") : "";
										
										detail.products.add(productItem);
									}
								}
							}
						}
					}
				}else{
					// On a code other than "1" only message is read, and accepts still returns
					// true.
					if (!jObjData.isNull("message")) {
						message = jObjData.getString("message");
					}
				}
			} else {
				boolFlag = false;
			}
		} catch (Exception e) {
			// A wrong type, such as store_houses not being an array, lands here and yields false
			// even though detail may already be partly filled.
			boolFlag = false;
		}
		return boolFlag;
	}

}
