package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.net.CmResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.welmerex.gaea.client.util.StringUtils;

public class FieldMetadataResponse extends CmResponse {

	private ArrayList<CmDetailItem> cmDetails;
	public ArrayList<CmDetailItem> allFields;
	/** 联系人表头信息 **/
	private ArrayList<CmDetailItem>linkManItems;
	public boolean tenantVerdict = false;
	
	public FieldMetadataResponse() {
		super(101);
	}

	/**
	 * The map holds the live lists under cmDetails and linkManItems, and linkManItems may be null.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmDetails", cmDetails);
		map.put("linkManItems", linkManItems);
		return map;
	}

	/**
	 * Both item lists are recreated on every call. metadata is fetched first with getJSONArray, so
	 * a reply without it fails before the tenant flag or linkman config are read.
	 */
	@Override
	public boolean accepts(String rslt) {
		JSONObject jo;
		try {
			cmDetails = new ArrayList<CmDetailItem>();
			allFields = new ArrayList<CmDetailItem>();
			jo = new JSONObject(rslt);
			JSONArray obj = jo.getJSONArray("metadata");
			if(jo.has("tenant_verdict")){
				JSONObject tenant = null;
				tenant = jo.getJSONObject("tenant_verdict");
				tenantVerdict = "1".equals(tenant.getString("isPepsiCn"));
			}
			if(jo.has("linkman_config")){
				JSONArray linkmenconfigs = jo.getJSONArray("linkman_config");
				linkManItems = new ArrayList<CmDetailItem>();
				if(linkmenconfigs!=null&&linkmenconfigs.length()>0){
					for (int i = 0; i < linkmenconfigs.length(); i++) {
						CmDetailItem item = new CmDetailItem();					
						JSONObject jod = linkmenconfigs.getJSONObject(i);
						item.code = jod.has("code") ? jod.getString("code") : "";
						item.mustInput = jod.has("must_input") ? jod.getString("must_input") : "";
						item.label = jod.has("label") ? jod.getString("label") : "";
						// A missing sequence counts as 0.
						item.sequence = (float) (jod.has("sequence") ? jod.optDouble("sequence", 0) : 0);
						item.type = jod.optString("field_type", "");
						item.maxLen = jod.optString("max_len","");
						item.selectItem = jod.optString("select_item","");
						item.ignore = "1".equals(jod.optString("ignore", ""));
						linkManItems.add(item);
						// apply sees each item with the list built so far; these linkman items are
						// not sorted afterwards.
						CustomerLoader.apply(item, linkManItems);
					}
				}
			}
			for (int i = 0; i < obj.length(); i++) {
				JSONObject it = obj.getJSONObject(i);
				CmDetailItem item = new CmDetailItem();
				item.code = it.getString("code");
				item.label = it.getString("label");
				item.type = it.getString("field_type");
				item.sequence = (float) (it.has("sequence") ? it.optDouble("sequence", 0) : 0);
				item.value = it.optString("value", "");
				boolean hasMaxLen = it.has("max_len");
				if (hasMaxLen) {
					item.maxLen = it.getString("max_len");
				}
				if (it.has("must_input")) {
					item.mustInput = it.getString("must_input");
				}
				if (it.has("select_item")) {
					item.selectItem = it.getString("select_item");
				}
				if (it.has("max_pic")) {
					item.maxPic = StringUtils.parseInt(it.getString("max_pic"), 0);
				}
				if (it.has("max_pic_size")) {
					item.maxPicSize = StringUtils.parseInt(it.getString("max_pic_size"), 0);
				}
				if (it.has("allow_sel")) {
					item.allowSel = "1".equals(it.getString("allow_sel"));
				}
				if (it.has("readonly")) {

					item.readonly = "1".equals(it.getString("readonly"));
				}
				if (it.has("display_value")) {
					item.displayValue = it.getString("display_value");
				}
				if (it.has("cm_share_setting")) {
					item.cmShareSetting = it.getString("cm_share_setting");
				}
				item.description = it.optString("description", "");
				cmDetails.add(item);
			}
			JSONArray fixobj = jo.optJSONArray("fixmetadata");
			for (int i = 0; fixobj != null && i < fixobj.length(); i++) {
				JSONObject it = fixobj.getJSONObject(i);
				CmDetailItem item = new CmDetailItem();
				item.code = it.getString("code");
				item.label = it.getString("label");
				item.type = it.getString("field_type");
				item.sequence = (float) (it.has("sequence") ? it.optDouble("sequence", 0) : 0);
				item.value = it.optString("value", "");
				boolean hasMaxLen = it.has("max_len");
				if (hasMaxLen) {
					item.maxLen = it.getString("max_len");
				}
				if (it.has("must_input")) {
					item.mustInput = it.getString("must_input");
				}
				if (it.has("select_item")) {
					item.selectItem = it.getString("select_item");
				}
				if (it.has("max_pic")) {
					item.maxPic = StringUtils.parseInt(it.getString("max_pic"), 0);
				}
				if (it.has("max_pic_size")) {
					item.maxPicSize = StringUtils.parseInt(it.getString("max_pic_size"), 0);
				}
				if (it.has("allow_sel")) {
					item.allowSel = "1".equals(it.getString("allow_sel"));
				}
				if(it.has("ignore")){
					item.ignore = "1".equals(it.getString("ignore"));
				}
				if (it.has("readonly")) {
					item.readonly = "1".equals(it.getString("readonly"));
				}
				item.description = it.optString("description", "");
				allFields.add(item);
			}
			cmDetails.addAll(allFields);
			Collections.sort(cmDetails, new ApFloatComparator(this));
		} catch (Exception e) {
			// Returns false on any exception; fields set so far, including tenantVerdict, stay as
			// they are.
			return false;
		}
		return true;
	}

}
