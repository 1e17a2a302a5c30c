/*
 * Parses a sent-order detail reply. When "code" is "1", accepts builds a SentOrder from the "data"
 * object: text fields get "" for null or missing keys, the two amounts become doubles, and
 * "products" becomes a ProductInfo list. Other codes keep only the message. It returns false when
 * "code" is null or absent or any parse step throws, and true otherwise, including when "data" is
 * missing and order is not set.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.model.SentOrder;
import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.welmerex.gaea.client.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentOrderDetailResponse extends OrderResponse {
	public String code;
	public String message;
	
	public SentOrder order;

	public SentOrderDetailResponse() {
		super(127);
	}

	@Override
	public boolean accepts(String data) {
		boolean result = true;
		try {
			JSONObject resObject = new JSONObject(data);
			if (!resObject.isNull("code")) {
				code = resObject.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if(!resObject.isNull("data")){
						JSONObject dataObj = resObject.getJSONObject("data");
						if(dataObj != null){
							order = new SentOrder();
							order.id = dataObj.isNull("id") ? "" : dataObj.getString("id");
							order.sentNo = dataObj.isNull("sent_no") ? "" : dataObj.getString("sent_no");
							order.orderNo = dataObj.isNull("order_no") ? "" : dataObj.getString("order_no");
							order.modifyTimeStr = dataObj.isNull("modify_time_str") ? "" : dataObj.getString("modify_time_str");
							order.sendTime = dataObj.isNull("send_time") ? "" : dataObj.getString("send_time");
							order.sendName = dataObj.isNull("send_name") ? "" : dataObj.getString("send_name");
							order.cmId = dataObj.isNull("cm_id") ? "" : dataObj.getString("cm_id");
							order.cmName = dataObj.isNull("cm_name") ? "" : dataObj.getString("cm_name");
							order.productsCount = dataObj.isNull("products_count") ? "" : dataObj.getString("products_count");
							order.fromStorehouseName = dataObj.isNull("from_storehouse_name") ? "" : dataObj.getString("from_storehouse_name");
							order.fromStorehouse = dataObj.isNull("from_storehouse") ? "" : dataObj.getString("from_storehouse");

							// Each amount is parsed in its own try, so a bad value yields 0
							// without failing the whole reply: "12.5" gives 12.5, while "abc"
							// gives 0.
							try{
								order.sendAmount = dataObj.isNull("send_amount") ? 0 : Double.valueOf(dataObj.getString("send_amount"));
							}catch (Exception e){
								order.sendAmount = 0;
							}
							try{
								order.incentivesAmount = dataObj.isNull("incentives_amount") ? 0 : Double.valueOf(dataObj.getString("incentives_amount"));
							}catch (Exception e){
								order.incentivesAmount = 0;
							}
							
							if(!dataObj.isNull("products")){
								// The list is cleared before products are added, so it holds only
								// the products of this reply.
								order.products.clear();
								JSONArray productArray = dataObj.getJSONArray("products");
								if(productArray != null){
									for(int i=0;i<productArray.length();++i){
										// A products element that is not an object throws here.
										// The outer catch then returns false, with order already
										// assigned and only partly filled.
										JSONObject productObj = productArray.getJSONObject(i);
										ProductInfo tempProduct = new ProductInfo();
										tempProduct.setDetailId(productObj.isNull("detail_id") ? "" : productObj.getString("detail_id"));
										tempProduct.setId(productObj.isNull("id") ? "" : productObj.getString("id"));
										tempProduct.productName =  productObj.isNull("name") ? "" : productObj.getString("name");
										// Several values are stored under unrelated field names:
										// code goes into imageUrl, barcode into description, spec
										// into categoryId, brand into origin and fomat_sent_num
										// into unit. Code reading ProductInfo from this reply must
										// follow that mapping.
										tempProduct.imageUrl =  productObj.isNull("code") ? "" : productObj.getString("code");
										tempProduct.description =  productObj.isNull("barcode") ? "" : productObj.getString("barcode");
										tempProduct.categoryId =  productObj.isNull("spec") ? "" : productObj.getString("spec");
										tempProduct.setOrderPrice(StringUtils.parseDouble(productObj.isNull("order_price")?"":productObj.getString("order_price")));
										tempProduct.setSentNum(StringUtils.parseDouble(productObj.isNull("sent_num")?"":productObj.getString("sent_num")));
										tempProduct.origin =  productObj.isNull("brand") ? "" : productObj.getString("brand");
										tempProduct.unit =  productObj.isNull("fomat_sent_num") ? "" : productObj.getString("fomat_sent_num");
										// The input unit and its name come from the sent_ keys,
										// not from the ordered unit.
										tempProduct.setInputUnit(productObj.isNull("sent_input_unit") ? "" : productObj.getString("sent_input_unit"));
										tempProduct.setInputUnitName(productObj.isNull("sent_input_unit_name")? "":productObj.getString("sent_input_unit_name"));

										tempProduct.setRemarks(productObj.isNull("remarks")? "":productObj.getString("remarks"));

										order.products.add(tempProduct);
									}
								}
							}
						}
					}
				} else {
					// On a non-"1" code only message is kept, order stays unset and the result is
					// still true.
					if (!resObject.isNull("message")) {
						message = resObject.getString("message");
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
