/*
 * Parses a promotion reply with Gson into PromotionPayload, then copies it into app models: data
 * stays as raw string maps in items, and each 1.0 and 2.0 promotion becomes a ProductValidity
 * whose batches hold its bought and gift products as ProductCacheDetail entries. Only code "1"
 * fills these lists; any other non-empty code returns true with just code and message set, and an
 * empty code returns false. Each promotion list is cleared only when the payload carries that
 * list, so an absent list keeps results from an earlier call. Timestamps are printed to standard
 * output around both parsing steps.
 */
package com.wellavan.lightapp.product.request.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.request.ProductResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PromotionResponse extends ProductResponse {
	
	/**
	 * Raw data rows, one map per row; replaced by an empty list when code is "1" but data is
	 * absent.
	 */
	public List<HashMap<String, String>> items;
	public List<ProductValidity> promotions = new ArrayList<ProductValidity>();
	public List<ProductValidity> promotionsV2 = new ArrayList<ProductValidity>();
	public String code;
	public String message;
	
	
	public PromotionResponse() {
		super(110);
	}

	@Override
	public boolean accepts(String content) {
		try {
			// Used only to stamp the timing lines printed to standard output.
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
			System.out.println("time===gson开始解析=============="+formatter.format(new Date()));
			// Gson fills the nested classes by their @SerializedName keys and leaves fields null
			// for missing keys; for null or empty content fromJson returns null and the
			// payload.code access throws, which is caught as false.
			PromotionPayload payload = new Gson().fromJson(content, PromotionPayload.class);
			System.out.println("time===gson完成解析=============="+formatter.format(new Date()));
			
			if(!StringUtils.isEmpty(payload.code)){
				code = payload.code;
				if(!StringUtils.isEmpty(payload.message))
					message = payload.message;
				
				if ("1".equalsIgnoreCase(code)) {
					
					System.out.println("time===客户价格开始解析=============="+formatter.format(new Date()));
					items = payload.data;
					if(items == null){
						items = new ArrayList<HashMap<String,String>>();
					}
					
					//1.0的促销结构
					if(payload.promotions!=null){
						promotions.clear();
						for(int i=0;i<payload.promotions.size();i++){
							ProductValidity promo = new ProductValidity() ;
							PromotionV1Info tmp = payload.promotions.get(i);
							
							promo.setPromotionId(StringUtils.nullToEmpty(tmp.promotionId));//获取促销ID
							promo.setTitle(StringUtils.nullToEmpty(tmp.title));	// 促销标题
							promo.setStartTime(StringUtils.nullToEmpty(tmp.startTime));//获取促销开始时间
							promo.setEndTime(StringUtils.nullToEmpty(tmp.endTime));//获取促销结束时间
							promo.setPromotionPrice(StringUtils.parseNumber(StringUtils.nullToEmpty(tmp.promotionPrice)));//获取促销指导售价
							// The source string tags where a promotion came from: "promotions" on
							// this path, "promotions_v2" on the 2.0 path.
							promo.setSource("promotions");//促销来源（1.0促销）
							promo.setGiftType(StringUtils.normalize(tmp.giftType));//获取促销赠送类型
							
							// 获取每个促销中的购买与赠送的产品
							if(tmp.prods!=null){
								promo.batches.clear();
								for(int j=0;j<tmp.prods.size();j++){
									ProductCacheDetail detail = new ProductCacheDetail();
									PromotionProductInfo pp = tmp.prods.get(j);
									
									detail.setPdId(StringUtils.nullToEmpty(pp.pdId));//促销的产品ID
									// Reads the id already set on promo, so it depends on
									// setPromotionId running first.
									detail.setPromotionId(promo.getPromotionId());//促销ID
									detail.setPrice(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.price)));//促销价格
									// Only the exact string "1" makes a product a gift; null
									// becomes "" and so false.
									detail.setGift("1".equals(StringUtils.nullToEmpty(pp.isGift))?Boolean.TRUE:Boolean.FALSE);//是否为赠品
									detail.setNum(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.num)));//促销购买数量
									detail.setInputUnit(StringUtils.nullToEmpty(pp.inputUnit));//下单单位
									detail.setInputUnitName(StringUtils.nullToEmpty(pp.inputUnitName));//下单单位名称
									detail.setBasePrice(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.basePrice)));//基本单位价格
									detail.setBaseUnitNum(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.baseUnitNum)));//基本单位数量
									detail.setBaseUnit(StringUtils.nullToEmpty(pp.baseUnit));//基本单位
									detail.setBaseUnitName(StringUtils.nullToEmpty(pp.baseUnitName));//基本单位名称
									detail.setSource("promotions");//促销来源（1.0促销）
									promo.batches.add(detail);
									
								}
							}
							promotions.add(promo);
						}
					}
					
					//2.0的促销结构
					if(payload.promotionsV2!=null){
						// Cleared only when promotions_v2 is present, like the 1.0 list above.
						promotionsV2.clear();
						for(int i=0;i<payload.promotionsV2.size();i++){
							ProductValidity promo = new ProductValidity() ;
							PromotionV2Info tmpv2 = payload.promotionsV2.get(i);
							
							promo.setPromotionId(StringUtils.nullToEmpty(tmpv2.id));//促销ID
							promo.setTitle(StringUtils.nullToEmpty(tmpv2.name));//获取促销名称
							// The 2.0 reply has no start time, so today's date in yyyy-MM-dd form
							// is used, while 1.0 start times come from start_time.
							promo.setStartTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));//默认开始时间
							promo.setEndTime(StringUtils.nullToEmpty(tmpv2.endDate));//获取促销结束时间
							promo.setCalcModeText(StringUtils.nullToEmpty(tmpv2.calcModeText));//促销描述
							promo.setSource("promotions_v2");//促销来源（2.0促销）
							promo.setGiftType(StringUtils.normalize(tmpv2.giftType));//获取促销赠送类型
							
							// A promotion_tag of exactly TAG_TJ sets tagged on every bought and
							// gift product of this promotion.
							boolean isTag = "TAG_TJ".equals(StringUtils.nullToEmpty(tmpv2.promotionTag));
							// Cleared even when promotion_pds is absent, unlike the 1.0 path,
							// which clears batches only when prods exist.
							promo.batches.clear();
							//获取每个促销中的用于购买与赠送的产品
							if(tmpv2.promotionPds!=null){
								for(int j=0;j<tmpv2.promotionPds.size();j++){
									ProductCacheDetail detail = new ProductCacheDetail();
									PromotionItemRef pp = tmpv2.promotionPds.get(j);
									detail.setPdId(StringUtils.nullToEmpty(pp.id));//促销的产品ID
									detail.setPromotionId(promo.getPromotionId());
									// Products from promotion_pds are never gifts; gifts come only
									// from gift_pds below, and both share the batches list, told
									// apart by this flag.
									detail.setGift(Boolean.FALSE);
									detail.setNum(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.num)));//促销购买数量
									// 2.0 items carry only an id, a count and a unit name, so
									// price and base-unit fields stay unset.
									detail.setInputUnitName(StringUtils.nullToEmpty(pp.unitName));//下单单位名称
									detail.setTagged(isTag);
									detail.setSource("promotions_v2");//促销来源（2.0促销）
									promo.batches.add(detail);
								}
							}
							
							//设置赠送商品
							if(tmpv2.giftPds!=null){
								for(int j=0;j<tmpv2.giftPds.size();j++){
									ProductCacheDetail detail = new ProductCacheDetail();
									PromotionItemRef pp = tmpv2.giftPds.get(j);
									detail.setPdId(StringUtils.nullToEmpty(pp.id));
									detail.setPromotionId(promo.getPromotionId());
									detail.setGift(Boolean.TRUE);
									detail.setNum(StringUtils.parseNumber(StringUtils.nullToEmpty(pp.num)));
									detail.setInputUnitName(StringUtils.nullToEmpty(pp.unitName));
									detail.setTagged(isTag);
									detail.setSource("promotions_v2");//促销来源（2.0促销）
									promo.batches.add(detail);
								}
							}
							promotionsV2.add(promo);
						}
					}
					
					System.out.println("time======客户价格解析完成==========="+formatter.format(new Date()));
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * 促销接口返回解析对象
	 */
	class PromotionPayload{
		/**
		 * Gson target for the whole reply; Gson reads JSON numbers into these String fields as
		 * text, and the values are converted when copied into the models.
		 */
		@SerializedName("code")
		public String code;
		@SerializedName("message")
		public String message;
		@SerializedName("data")
		public List<HashMap<String, String>> data;
		@SerializedName("promotions_v2")
		public List<PromotionV2Info> promotionsV2;
		@SerializedName("promotions")
		public List<PromotionV1Info> promotions;
	}
	
	/**
	 * 2.0结构中的基本促销信息
	 */
	class PromotionV2Info{
		/**
		 * One 2.0 promotion: bought products and gift products come in separate lists.
		 */
		@SerializedName("id")
		public String id; //促销Id
		@SerializedName("name")
		public String name; //促销名字
		@SerializedName("end_date")
		public String endDate; //促销结束日期
		@SerializedName("calc_mode_text")
		public String calcModeText; //促销描述
		@SerializedName("promotion_tag")
		public String promotionTag; //促销标签
		
		@SerializedName("promotion_pds")
		public List<PromotionItemRef> promotionPds;
		@SerializedName("gift_pds")
		public List<PromotionItemRef> giftPds;
		
		@SerializedName("gift_type")
		public String giftType;
	}
	
	
	/**
	 * 2.0促销中的购买或赠送商品
	 */
	class PromotionItemRef
	{
		
		/**
		 * Shared by promotion_pds and gift_pds; whether an entry is a gift is set by the list it
		 * came from.
		 */
		@SerializedName("id")
		public String id;//商品ID
		@SerializedName("num")
		public String num;//购买或赠送的商品数量
		@SerializedName("unit_name")
		public String unitName;//单位名称
	}
	/**
	 * 1.0的促销结构
	 */
	class PromotionV1Info{
		/**
		 * One 1.0 promotion, with bought and gift products mixed in prods and told apart by
		 * is_gift.
		 */
		@SerializedName("promotion_id")
		public String promotionId;//促销ID
		@SerializedName("title")
		public String title;	// 促销标题
		@SerializedName("start_time")
		public String startTime;//获取促销开始时间
		@SerializedName("end_time")
		public String endTime;//获取促销结束时间
		@SerializedName("promotion_price")
		public String promotionPrice;//获取促销指导售价
		@SerializedName("gift_type")
		public String giftType;//促销赠送类型
		
		@SerializedName("prods")
		public List<PromotionProductInfo> prods;
		
	}
	
	/**
	 * 每个促销下面的商品信息
	 *
	 */
	class PromotionProductInfo{
		/**
		 * Prices and counts are kept as strings here and turned into numbers with
		 * StringUtils.parseNumber when copied.
		 */
		@SerializedName("pd_id")
		public String pdId;//促销的商品Id
		@SerializedName("price")
		public String price;//促销价格
		@SerializedName("is_gift")//是否为赠送1或者0
		public String isGift;//是否为赠品
		@SerializedName("num")
		public String num;//促销购买数量
		@SerializedName("input_unit")
		public String inputUnit;//下单单位
		@SerializedName("input_unit_name")
		public String inputUnitName;//下单单位名称
		@SerializedName("base_price")
		public String basePrice;//基本单位价格
		@SerializedName("base_unit_num")
		public String baseUnitNum;//基本单位数量
		@SerializedName("base_unit")
		public String baseUnit;//基本单位
		@SerializedName("base_unit_name")
		public String baseUnitName;//基本单位名称
	}
}
