/*
 * Parses the order review reply into resultCode, message and an optional review. accepts fails
 * only when the text is not JSON, lacks code or throws while parsing; any other code still returns
 * true, so callers must compare resultCode with "1" themselves.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;

import org.json.JSONObject;

/**
 * 获取订单评价.
 */
public class OrderReviewInfoResponse extends ApiResponse {
	public String resultCode, message;
	
	public OrderReviewInfo review;

	public OrderReviewInfoResponse() {
		super(104);
	}

	@Override
	public boolean accepts(String content) {
		boolean boolFlag = true;
		try {
			JSONObject jObjData = new JSONObject(content);
			// 解析code
			if (!jObjData.isNull("code")) {
				// The message is kept for every code, not only for errors.
				resultCode = jObjData.getString("code");
				
				// 解析message
				if(!jObjData.isNull("message")){
					message = jObjData.getString("message");
				}
				
				// 解析内容
				if("1".equalsIgnoreCase(resultCode) && !jObjData.isNull("data")){
					JSONObject jObjectData = jObjData.getJSONObject("data");
					
					if(null != jObjectData){
						review = new OrderReviewInfo();
						
						// 距离
						review.positionDistance = (!jObjectData.isNull("position_distance"))?jObjectData.getString("position_distance"):"";
						
						// 评价内容
						review.reviewContent = (!jObjectData.isNull("review_content"))?jObjectData.getString("review_content"):"";
						
						// 评价图片
						review.reviewImage = (!jObjectData.isNull("review_image"))?jObjectData.getString("review_image"):"";

						// 评价纬度
						review.reviewLati = (!jObjectData.isNull("review_lati"))?jObjectData.getString("review_lati"):"";
						
						// 评价经度
						review.reviewLongi = (!jObjectData.isNull("review_longi"))?jObjectData.getString("review_longi"):"";
						
						// 评价位置
						review.reviewPosition = (!jObjectData.isNull("review_position"))?jObjectData.getString("review_position"):"";
						
						// 评价分数
						review.reviewScore = (!jObjectData.isNull("review_score"))?jObjectData.getString("review_score"):"";
						
						// 评价时间
						review.reviewTime = (!jObjectData.isNull("review_time"))?jObjectData.getString("review_time"):"";
						
						// 评价人
						review.reviewerName = (!jObjectData.isNull("reviewer_name"))?jObjectData.getString("reviewer_name"):"";
						
						// 来源
						review.sourceType = (!jObjectData.isNull("source_type"))?jObjectData.getString("source_type"):"";
					}
				}
			} else {
				boolFlag = false;
			}
		} catch (Exception e) {
			// Any parsing exception, including data that is not an object, also yields false.
			boolFlag = false;
		}
		return boolFlag;
	}

}
