/*
 * Parses a customer-detail JSON reply into public fields that callers read once accepts returns
 * true. A single pass over the top-level object fills each part only when its key is present:
 * status strings, approval and roster flags, the first dealer, the cmdetail field list with a
 * code-to-position index, the linkman configuration sorted by sequence, the linkman rows as string
 * maps, credit data and the cuxiaoDisplayList promotions. Any exception during parsing makes
 * accepts return false, but parts filled before the failure stay set.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.model.PromotionItem;
import com.wellavan.lightapp.kehu.net.CmResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.welmerex.gaea.client.util.StringUtils;

public class CustomerDetailResponse extends CmResponse {
	/**
	 * One map per linkman object, holding every key of that object with its value. accepts appends
	 * to this list and does not clear it.
	 */
	public ArrayList<HashMap<String, String>> linkmen = new ArrayList<HashMap<String, String>>();
	/**
	 * Maps each cmdetail code to its index in that array. Every parsed item is added to fields, so
	 * this is also its index in fields. A duplicate code keeps the later index.
	 */
	public HashMap<String,Integer> fieldIndexes = new HashMap<String, Integer>();
	public String resultCode,resultMessage,approval,noVerifyValues,photo;
	/**
	 * Scratch slot reused by the cmdetail loop. After parsing it holds the last item built, or
	 * null if cmdetail was absent.
	 */
	public CmDetailItem field;
	public ArrayList<CmDetailItem> fields = new ArrayList<CmDetailItem>();
	public ArrayList<CmDetailItem> linkmanConfig = new ArrayList<CmDetailItem>();
	public int otherDetail; 
	public String creatorId;
	/**
	 * Stays null unless cuxiaoDisplayList is present. An empty array gives an empty list.
	 */
	public ArrayList<PromotionItem> promotions;
	public DealerInfo dealerDetail;
	public boolean tenantVerdict = false;
	/** The customer is on the roster (list of registered customers). */
	public boolean cmRoster = false;
	public CreditInfo creditData;
	public CustomerDetailResponse(){
		super(103);
	}
	/**
	 * Keys are checked with has() first, so absent keys leave defaults. A present key of the wrong
	 * JSON type, or a cmdetail entry lacking code, field_type or label, throws and makes this
	 * return false. Lists are appended to, so calling this twice on one instance accumulates
	 * entries.
	 */
	@Override
	public boolean accepts(String json) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(json);
			if(jobj.has("code")){
				resultCode = jobj.getString("code");
			}
			if(jobj.has("message")){
				resultMessage = jobj.getString("message");
			}
			if(jobj.has("cmapproval")){
				approval = jobj.getString("cmapproval");
				// cmRoster is only read when cmapproval is present. A missing cmRoster defaults to
				// "0", so the flag is true only for the exact string "1".
				cmRoster = "1".equals(jobj.optString("cmRoster", "0"));
			}
			
			if(jobj.has("hasNoVerifyVals")){
				noVerifyValues = jobj.getString("hasNoVerifyVals");
			}
			if(jobj.has("cmPhoto")){
				photo = jobj.getString("cmPhoto");
			}
			if(jobj.has("cmotherdetail")){
				this.otherDetail = jobj.getInt("cmotherdetail");
			}
			if(jobj.has("tenant_verdict")){
				JSONObject tenant = null;
				tenant = jobj.getJSONObject("tenant_verdict");
				// The tenant flag comes from a nested key. If tenant_verdict exists but lacks that
				// key, getString throws and the whole parse returns false.
				tenantVerdict = "1".equals(tenant.getString("isPepsiCn"));
			}
			
			if(jobj.has("dealerDetail")){
				JSONArray dobjs = jobj.getJSONArray("dealerDetail");
 				// Only the first dealer is used. An empty array leaves dealerDetail null, and any
 				// later elements are ignored.
 				if(dobjs.length()>0){
					  JSONObject dealer = dobjs.getJSONObject(0);
				dealerDetail = new DealerInfo();
					  dealerDetail.id=dealer.optString("id", "");
					  dealerDetail.name=dealer.optString("name", "");
					  dealerDetail.levelName=dealer.optString("level_name", "");
				}
			}
			if(jobj.has("cmdetail")){
				JSONArray obj = jobj.getJSONArray("cmdetail");
				for(int i=0;i<obj.length();i++){
					JSONObject cd = obj.getJSONObject(i);
					field = new CmDetailItem();
					// code, field_type and label are required: getString throws when one is
					// missing, aborting the parse.
					field.code = cd.getString("code");
					field.type = cd.getString("field_type");
					field.label = cd.getString("label");
					if(cd.has("max_len")){
						field.maxLen = cd.getString("max_len");
					}
					if(cd.has("must_input")){
						field.mustInput = cd.getString("must_input");
					}
					if(cd.has("select_item")){
						field.selectItem = cd.getString("select_item");
					}
					if(cd.has("max_pic")){
						// Picture limits arrive as strings and are converted through
						// StringUtils.parseInt with 0 given as the default.
						field.maxPic = StringUtils.parseInt(cd.getString("max_pic"), 0);
					}
					if(cd.has("max_pic_size")){
						field.maxPicSize =  StringUtils.parseInt(cd.getString("max_pic_size"), 0);
					}
					if(cd.has("allow_sel")){
						// Flags such as allow_sel, readonly and ignore are true only for the
						// string "1"; "0", "true" or any other value gives false.
						field.allowSel = "1".equals(cd.getString("allow_sel"));
					}
					if(cd.has("value")){
						field.value = cd.getString("value");
					}
					if(cd.has("display_value")){
						field.displayValue = cd.getString("display_value");
					}
					if(cd.has("readonly")){
						field.readonly = "1".equals(cd.getString("readonly"));
					}
					if(cd.has("ignore")){
						field.ignore = "1".equals(cd.getString("ignore"));
					}
					if(cd.has("pic_url")){
						field.picUrl = cd.getString("pic_url");
					}
					if(cd.has("location_a")){
						field.locationA = cd.getString("location_a");					
					}
					if(cd.has("can_share")){
						field.canShare = cd.getString("can_share");					
					}
					if(cd.has("cm_share_setting")){
						field.cmShareSetting = cd.getString("cm_share_setting");					
					}
					if(cd.has("cm_id")){
						field.cmId = cd.getString("cm_id");					
					}
					if(cd.has("mss_country_name")){
						field.mssCountryName = cd.getString("mss_country_name");					
					}
					if(cd.has("mss_province_name")){
						field.mssProvinceName = cd.getString("mss_province_name");					
					}
					if(cd.has("mss_area_name")){
						field.mssAreaName = cd.getString("mss_area_name");					
					}
					if(cd.has("mss_city_name")){
						field.mssCityName = cd.getString("mss_city_name");					
					}
					if(cd.has("mss_country")){
						field.mssCountry = cd.getString("mss_country");					
					}
					if(cd.has("mss_province")){
						field.mssProvince = cd.getString("mss_province");					
					}
					if(cd.has("mss_city")){
						field.mssCity = cd.getString("mss_city");					
					}
					if(cd.has("mss_area")){
						field.mssArea = cd.getString("mss_area");					
					}
					if(cd.has("needVerify")){
						field.needVerify = cd.optString("needVerify", "0");					
					}
					// description and accessoryList are always assigned, to empty strings when
					// absent. The other attributes keep whatever CmDetailItem initialises them to
					// when their key is missing.
					field.description = cd.optString("description", ""); 
					field.accessoryList = cd.optString("accessoryList", "");
					fieldIndexes.put(field.code, i);			
					fields.add(field);
				}
			}

			if(jobj.has("create_data")){
				JSONObject createData = jobj.getJSONObject("create_data");
				if(createData!=null){
					if(createData.has("creator_id")){
						creatorId = createData.getString("creator_id");
					}
				}
			}
			if(jobj.has("linkman_config")){
				JSONArray linkmenconfigs = jobj.getJSONArray("linkman_config");
				if(linkmenconfigs!=null&&linkmenconfigs.length()>0){
					for (int i = 0; i < linkmenconfigs.length(); i++) {
						CmDetailItem item = new CmDetailItem();					
						JSONObject jo = linkmenconfigs.getJSONObject(i);
						// Unlike cmdetail entries, linkman_config entries tolerate missing keys,
						// defaulting code, label and the other strings to empty.
						item.code = jo.has("code") ? jo.getString("code") : "";
						item.mustInput = jo.has("must_input") ? jo.getString("must_input") : "";
						item.label = jo.has("label") ? jo.getString("label") : "";
						// A missing sequence becomes 0, so it sorts ahead of positive sequences.
						// For example, sequences 2, absent, 1 end up ordered absent (0), 1, 2.
						item.sequence = (float) (jo.has("sequence") ? jo.optDouble("sequence", 0) : 0);
						item.type = jo.optString("field_type", "");
						item.maxLen = jo.optString("max_len", "");
						item.selectItem = jo.optString("select_item", "");
						item.ignore = "1".equals(jo.optString("ignore", ""));
						linkmanConfig.add(item);
						// CustomerLoader.apply gets each item right after it is added, together
						// with the list as built so far and before sorting.
						CustomerLoader.apply(item, this.linkmanConfig);
					}
				}
				// Sorts by ascending sequence. Collections.sort is stable, so equal sequences keep
				// their array order.
				Collections.sort(linkmanConfig, new FieldSequenceComparator(this));
			}
			if(jobj.has("linkman")){
				JSONArray linkmenobj = jobj.getJSONArray("linkman");
				for (int i = 0; i < linkmenobj.length(); i++) {
					JSONObject jo = linkmenobj.getJSONObject(i);
					Iterator<String> iters = jo.keys();
					HashMap<String,String> linkman = new HashMap<String,String>();
					while(iters.hasNext()){
						String key = iters.next();;
						// optString gives the string form of non-string values, so every map value
						// is a String.
						String value = jo.optString(key);
						linkman.put(key, value);
					}
					linkmen.add(linkman);				
				
				}
			}	
			
			// optJSONObject yields null when credit_data is absent or not an object, and
			// creditData then stays null.
			JSONObject creditDetail = jobj.optJSONObject("credit_data");
			if(creditDetail!=null){
					creditData = new CreditInfo();
					creditData.id = creditDetail.optString("id", "");
					creditData.creditId = creditDetail.optString("credit_id", "");
					creditData.name = creditDetail.optString("name", "");
					// creditName mirrors name; the reply is not read for it separately.
					creditData.creditName = creditData.name;
			}
			if(jobj.has("cuxiaoDisplayList")){
				JSONArray promotionlist = jobj.getJSONArray("cuxiaoDisplayList");
				if(promotionlist!=null){
					promotions = new ArrayList<PromotionItem>();
					 for(int j=0;j<promotionlist.length();j++){
						 JSONObject object = promotionlist.getJSONObject(j);
						 PromotionItem item = new PromotionItem();
						 item.id = object.optString("id", "");
						 item.name = object.optString("name", "");
						 item.startDate = object.optString("start_date", "");
						 item.endDate = object.optString("end_date", "");
						 item.cmId = object.optString("cm_id", "");
						 promotions.add(item);
					 } 
				}
			}
		} catch (Exception e) {
		// Any failure returns false without undoing fields already assigned above.
		return false;
		}
		return true;
	}
}
