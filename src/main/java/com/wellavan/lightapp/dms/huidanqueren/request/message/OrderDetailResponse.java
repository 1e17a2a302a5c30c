/*
 * Parses the sent-order detail reply into a SentOrder holding header fields, a filtered storehouse
 * list with an optional default, and product lines. The result depends only on the top-level code.
 * A present code makes accepts return true even when it is not "1"; in that case only message is
 * read and sentOrder stays null. A missing or null code, invalid JSON or any exception during
 * parsing gives false. Fields already assigned before the exception keep their values, so code and
 * a partly filled sentOrder can survive a false result.
 */
package com.wellavan.lightapp.dms.huidanqueren.request.message;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;
import com.wellavan.lightapp.dms.huidanqueren.request.ReceiptConfirmResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailResponse extends ReceiptConfirmResponse{
	
	public String code;
	public String message;
	public SentOrder sentOrder;
	
	public OrderDetailResponse() {
		super(102);
	}

	@Override
	public boolean accepts(String json) {
		try{
			JSONObject o = new JSONObject(json);
			// A null "code" counts the same as an absent one, and both fall through to return
			// false.
			if (!o.isNull("code")) {
				code = o.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (!o.isNull("data")) {
						JSONObject object = o.getJSONObject("data");
						if (object != null) {
							// sentOrder is created only for code "1" with a non-null data object;
							// each missing or null key becomes an empty string.
							sentOrder = new SentOrder();
							sentOrder.sentId = object.isNull("sent_id") ? "" : object.getString("sent_id");
							sentOrder.cmId = object.isNull("cm_id") ? "" : object.getString("cm_id");
							sentOrder.cmName = object.isNull("cm_name") ? "" : object.getString("cm_name");
							sentOrder.orderNo = object.isNull("order_no") ? "" : object.getString("order_no");
							sentOrder.consignmentDate = object.isNull("consignment_date") ? "": object.getString("consignment_date");
							sentOrder.receiveAddr = object.isNull("receive_addr") ? "" : object.getString("receive_addr");
							sentOrder.orderRemark = object.isNull("order_remark") ? "": object.getString("order_remark");
							sentOrder.createTime = object.isNull("create_time") ? "" : object.getString("create_time");
							sentOrder.creatorName = object.isNull("creator_name") ? "": object.getString("creator_name");
							sentOrder.saleKinds = object.isNull("sale_kinds") ? "" : object.getString("sale_kinds");
							sentOrder.sentTime = object.isNull("sent_time") ? "" : object.getString("sent_time");
							sentOrder.sentName = object.isNull("sent_name") ? "" : object.getString("sent_name");
							sentOrder.signTime = object.isNull("sign_time") ? "" : object.getString("sign_time");
							sentOrder.signName = object.isNull("sign_name") ? "": object.getString("sign_name");
							sentOrder.signStatus = object.isNull("sign_status") ? "": object.getString("sign_status");
							sentOrder.toStorehouseName = object.isNull("to_storehouse_name") ? "": object.getString("to_storehouse_name");
							sentOrder.toStorehouse = object.isNull("to_storehouse") ? "": object.getString("to_storehouse");
							
							//仓库
							if(!object.isNull("store_houses")){
								// The list is cleared before filling, which relies on a newly
								// built SentOrder already holding the storeHouses and products
								// lists.
								sentOrder.storeHouses.clear();
								JSONArray array = object.getJSONArray("store_houses");
								if (array != null) {
									for (int j = 0; j < array.length(); j++) {
										JSONObject jo = array.getJSONObject(j);

										ChexiaoCheckItem item = new ChexiaoCheckItem();
										item.code = jo.isNull("id") ? "" : jo.getString("id");
										item.label = jo.isNull("name") ? "" : jo.getString("name");
										// Entries without both an id and a name are dropped before
										// the default check. For example, with
										// [{id:"A",name:"x",is_default:"1"},{id:"B",name:"",is_default:"1"}],
										// only A is added, and A stays the default.
										if(StringUtils.isEmpty(item.code) || StringUtils.isEmpty(item.label)){
											continue;
										}
										sentOrder.storeHouses.add(item);
										
										// Each later matching entry overwrites the earlier one, so
										// the last kept entry marked "1" becomes the default.
										if(!jo.isNull("is_default") && "1".equals(jo.getString("is_default"))){
											sentOrder.defaultStoreHouse = item;
										}
									}
								}
							}
							
							//商品
							if (!object.isNull("products")) {
								sentOrder.products.clear();
								// A "products" value that is not an array, or an element that is
								// not an object, throws; the catch then makes accepts return
								// false.
								JSONArray array = object.getJSONArray("products");
								if (array != null) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject jo = array.getJSONObject(i);
										ProductInfo product = new ProductInfo();
										product.setDetailId(jo.isNull("detail_id") ? "" : jo.getString("detail_id"));
										product.tag = jo.isNull("sent_detail_id") ? "" : jo.getString("sent_detail_id");
										product.setProductId(jo.isNull("product_id") ? "" : jo.getString("product_id"));
										product.productId = jo.isNull("product_name") ? "" : jo.getString("product_name");
										product.imageUrl = jo.isNull("product_code") ? "" : jo.getString("product_code");
										product.categoryName = jo.isNull("product_spec") ? "" : jo.getString("product_spec");
										product.origin = jo.isNull("product_brand") ? "" : jo.getString("product_brand");
										product.unit = jo.isNull("order_count") ? "" : jo.getString("order_count");
										product.color = jo.isNull("sent_count") ? "" : jo.getString("sent_count");
										product.minPrice = StringUtils.parseNumber(jo.isNull("sent_num") ? "" : jo.getString("sent_num"));
										product.setPrice(StringUtils.parseNumber(jo.isNull("order_price") ? "" : jo.getString("order_price")));
										product.startDate = jo.isNull("sign_count") ? "" : jo.getString("sign_count");
										product.setInputUnit(jo.isNull("sent_input_unit") ? "" : jo.getString("sent_input_unit"));
										product.setInputUnitName(jo.isNull("sent_input_unit_name") ? "" : jo.getString("sent_input_unit_name"));
										// Gift is true only when the key is present and its string
										// is exactly "Y".
										product.setGift(jo.has("is_gift") && "Y".equals(jo.getString("is_gift")));
										sentOrder.products.add(product);
									}
								}
							}
							
						}
					}
				} else {
					// A non-"1" code is a business failure and still returns true; the server's
					// message is kept for display.
					if (!o.isNull("message")) {
						message = o.getString("message");
					}
				}
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}
}
