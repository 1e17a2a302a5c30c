/*
 * Turns the promotion reply into gift cart items. accepts reads code. For code "1" it walks
 * promotion_gifts and each promotion's gift_infos, building one CartItem per complete gift entry;
 * for other codes it keeps message instead. It returns true whenever code is present.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order.request;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderResponse;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionGiftResponse  extends OrderResponse {
	public String code;
	public String message;
	/**
	 * Filled only by accepts and never cleared; sendRequest builds a new response for each
	 * attempt, so items do not pile up across retries.
	 */
	public LinkedList<CartItem>  gifts = new LinkedList<CartItem>();

	public PromotionGiftResponse() {
		super(130);
	}

	@Override
	public boolean accepts(String src) {
		try {
			JSONObject jObj = new JSONObject(src);
			if (!jObj.isNull("code")) {
				code = jObj.getString("code");
				
				if ("1".equalsIgnoreCase(code) ) {
					if (!jObj.isNull("promotion_gifts")) {
						JSONArray promotion_giftsArr = jObj.getJSONArray("promotion_gifts");
						if(promotion_giftsArr != null){
							for(int i=0; i<promotion_giftsArr.length(); i++) {
								JSONObject promotionGiftInfo = promotion_giftsArr.getJSONObject(i);
								// Promotions lacking promotion_id or gift_infos are skipped
								// silently, and a missing gift_type becomes an empty mode.
								if(promotionGiftInfo == null
										|| promotionGiftInfo.isNull("promotion_id")
										|| promotionGiftInfo.isNull("gift_infos")) continue;
								String promotionId = promotionGiftInfo.getString("promotion_id");
								String giftMode = promotionGiftInfo.isNull("gift_type") ? "":promotionGiftInfo.getString("gift_type");
								JSONArray gift_infosArr = promotionGiftInfo.getJSONArray("gift_infos");
								if(gift_infosArr != null){
									for(int j=0; j<gift_infosArr.length(); j++){
										JSONObject giftInfo = gift_infosArr.getJSONObject(j);
										// A gift needs id, number, unit id and unit name; any gap
										// drops just that gift and keeps the rest of the
										// promotion.
										if(giftInfo == null
												|| giftInfo.isNull("gift_id")
												|| giftInfo.isNull("gift_num")
												|| giftInfo.isNull("gift_unit_id")
												|| giftInfo.isNull("gift_unit_name")) continue;
										CartItem  gift = new CartItem();
									
										gift.setProductId(giftInfo.getString("gift_id"));
										gift.setUnitId(giftInfo.getString("gift_unit_id"));
										gift.setUnitName(giftInfo.getString("gift_unit_name"));
										String giftNum = giftInfo.getString("gift_num");
										gift.setQuantity( StringUtils.parseDouble(giftNum));
										gift.setPromotionId(promotionId);
										gift.setGift(true);
										
										/**附加赠品：除第一个外均标记为附加**/
										if ("2".equals(giftMode)) {
											// j counts every entry, skipped ones too, so if entry
											// 0 is incomplete the gift at j = 1 is still marked
											// additional and none stays unmarked. With three
											// complete gifts, the first is plain and the other two
											// are additional.
											if (j!=0) {
												gift.setAdditional(true);
											}
											
										}
										
										gifts.add(gift);
									}
								}
							}
							
						}
						
					}
				} else {
					if (!jObj.isNull("message")) {
						message = jObj.getString("message");
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		// Reached on a missing code or on any exception; gifts added before an exception stay in
		// the list.
		return false;
	}
}
