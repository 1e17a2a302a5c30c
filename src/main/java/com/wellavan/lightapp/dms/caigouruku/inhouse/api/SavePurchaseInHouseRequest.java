/*
 * Builds the save request with code 1003, posting the order id, up_modify_time, the products text
 * and the target store house under data keys, plus an optional review as one JSON string.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;

import org.json.JSONObject;

/**
 * 保存采购入库单.
 */
public class SavePurchaseInHouseRequest extends ApiRequest {
	
	public SavePurchaseInHouseRequest(String authCode, 
									   String up_modify_time, 
									   String id,
									   String products,
									   String to_storehouse,
									   OrderReviewInfo review) {
		super(1003);
		
		label = "/app/dms/client/v1/purchaseinhousemanage_savePurchaseInHouseInfo.action";
		extras.put("Content-Type", "application/x-www-form-urlencoded");	
		try { 
			extras.put("auth-code", authCode); 
		} catch (Exception e) {  }

		// 组织参数
		attributes.put("data.id", id);
		attributes.put("data.up_modify_time", up_modify_time);
		attributes.put("data.products", products);
		attributes.put("data.to_storehouse", to_storehouse);
		
		try {
			// 评价json格式数据
			if(null != review){
				JSONObject jobRate = new JSONObject();
				jobRate.put("review_score", review.reviewScore);
				jobRate.put("review_content", review.reviewContent);
				jobRate.put("review_image", review.reviewImage);
				jobRate.put("review_position", review.reviewPosition);
				jobRate.put("review_lati", review.reviewLati);
				jobRate.put("review_longi", review.reviewLongi);
				jobRate.put("source_type", review.sourceType);
				jobRate.put("reviewer_id", review.reviewerId);
				
				attributes.put("data.appraiseInfo", jobRate.toString());
			}
			
		} catch (Exception e) {
			// A failure while building the JSON is only printed, leaving the request without
			// data.appraiseInfo but with the other fields.
			e.printStackTrace();
		}
	}
}
