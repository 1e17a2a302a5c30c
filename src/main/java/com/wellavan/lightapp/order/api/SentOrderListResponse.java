/*
 * Parses a sent-order list reply. When "code" is "1", accepts creates a new orders list and adds
 * one SentOrder per object in the "data" array, each with header text fields and a ProductInfo
 * list built from its "details" array. Other codes store only the message. It returns false when
 * "code" is null or absent or a parse step throws, and true otherwise.
 */
package com.wellavan.lightapp.order.api;

import java.util.ArrayList;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.order.model.SentOrder;
import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentOrderListResponse extends OrderResponse {
	public String code;
	public String message;
	
	public List<SentOrder> orders;
	
	public SentOrderListResponse() {
		super(128);
	}

	@Override
	public boolean accepts(String data) {
		boolean result = true;
		try{
			JSONObject resObject = new JSONObject(data);
			if(!resObject.isNull("code")){
				code = resObject.getString("code");
				if("1".equalsIgnoreCase(code)){
					// orders is replaced only on code "1", so on another code it keeps whatever it
					// held before (null on a new instance). A "1" reply with null or missing
					// "data" yields an empty list.
					orders = new ArrayList<SentOrder>();
					
					if(!resObject.isNull("data")){
						JSONArray orderArray = resObject.getJSONArray("data");
						if(orderArray != null){
							for(int i=0;i<orderArray.length();++i){
								// If an element throws partway through the list, orders keeps the
								// entries added so far and the result is false.
								JSONObject orderObj = orderArray.getJSONObject(i);
								if(orderObj != null){
									SentOrder tmpOrder = new SentOrder();
									tmpOrder.id = orderObj.isNull("id") ? "" : orderObj.getString("id");
									// The header keys here are camelCase, unlike the snake_case
									// keys of the detail reply, and the product keys below are all
									// lower case.
									tmpOrder.sentNo = orderObj.isNull("sentNo") ? "" : orderObj.getString("sentNo");
									tmpOrder.sendTime = orderObj.isNull("sentTime") ? "" : orderObj.getString("sentTime");
									tmpOrder.sendName = orderObj.isNull("sentUserName") ? "" : orderObj.getString("sentUserName");
									tmpOrder.fromStorehouseName = orderObj.isNull("storehouseName") ? "" : orderObj.getString("storehouseName");
									tmpOrder.writeOffStatus = orderObj.isNull("writeOffStatus") ? "" : orderObj.getString("writeOffStatus");
									tmpOrder.writeOffStatusName = orderObj.isNull("writeOffStatusName") ? "": orderObj.getString("writeOffStatusName");
									
									if(!orderObj.isNull("details")){
										tmpOrder.products.clear();
										JSONArray productArray = orderObj.getJSONArray("details");
										if(productArray != null){
											for(int j=0;j<productArray.length();++j){
												JSONObject productObj = productArray.getJSONObject(j);
												ProductInfo tempProduct = new ProductInfo();
												tempProduct.setId(productObj.isNull("productid") ? "" : productObj.getString("productid"));
												tempProduct.productName =  productObj.isNull("productname") ? "" : productObj.getString("productname");
												// As in the detail parser, the product code is
												// stored in imageUrl and the barcode in description,
												// while namespec goes into categoryName here.
												tempProduct.imageUrl =  productObj.isNull("productcode") ? "" : productObj.getString("productcode");
												tempProduct.description =  productObj.isNull("productbarcode") ? "" : productObj.getString("productbarcode");
												tempProduct.categoryName = productObj.isNull("namespec")?"":productObj.getString("namespec");
												// The sent quantity is read from hasdelivery, and
												// its formatted text from formatsentnum into unit.
												tempProduct.setSentNum(StringUtils.parseDouble(productObj.isNull("hasdelivery")?"":productObj.getString("hasdelivery")));//出库数量
												tempProduct.unit =  productObj.isNull("formatsentnum") ? "" : productObj.getString("formatsentnum");
												tempProduct.setInputUnitName(productObj.isNull("inputunitname")?"":productObj.getString("inputunitname"));
												tempProduct.setRemarks(productObj.isNull("remarks")?"":productObj.getString("remarks"));
												// Only the exact string "1" marks a gift; a null or
												// missing key, or any other value, sets false.
												tempProduct.setIsGift("1".equals(productObj.isNull("isgift")?"":productObj.getString("isgift")));

												tmpOrder.products.add(tempProduct);
											}
										}
									}
									
									orders.add(tmpOrder);
								}
							}
						}
					}
					
				}else {
					if(!resObject.isNull("message")){
						message = resObject.getString("message");
					}
				}
			}else{
				return false;
			}
		}catch (Exception e) {
			result = false;
		}
		return result;
	}
}
