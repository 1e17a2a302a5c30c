/*
 * Builds form field definitions from a JSON reply's "metadata" array, which is read only when code
 * is "1"; message is kept for any code. Each entry becomes a FormField filled from the entry
 * itself, its "component" object and its "extParam" object. The field whose code is business_id is
 * also kept in businessField.
 */
package com.wellavan.lightapp.chexiao.response;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.chexiao.request.ChexiaoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元数据查询接口
 */
public class MetadataListResponse extends ChexiaoResponse {
	public String code;
	public String message;
	public List<FormField> fields = new ArrayList<FormField>();
	/**
	 * Holds the last entry whose code is business_id, the same object that is in fields; it stays
	 * null when no entry has that code.
	 */
	public FormField businessField;

	public MetadataListResponse() {
		super(132);
	}

	/**
	 * A JSON error inside the loop is caught and returns false, with only the fields before
	 * the bad entry in the list.
	 */
	@Override
	public boolean accepts(String result) {
		boolean isSucc = true;
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("code")) {
				code = json.getString("code");
				if (!json.isNull("message")) {
					message = json.getString("message");
				}
				if ("1".equalsIgnoreCase(code)) {
					// metadata
					if(!json.isNull("metadata")){
						JSONArray metadataJson = json.getJSONArray("metadata");
						for(int i = 0; i < metadataJson.length(); i ++){
							JSONObject jo = metadataJson.getJSONObject(i);
							FormField f = new FormField();
							f.compId = !jo.isNull("compId") ? jo.getString("compId") : "";
							f.type = !jo.isNull("type") ? jo.getString("type") : "";
							f.name = !jo.isNull("name") ? jo.getString("name") : "";
							f.code = !jo.isNull("code") ? jo.getString("code") : "";
							// These flags are true only when the value is exactly the string "1";
							// a missing or null key gives false.
							f.required = !jo.isNull("isRequired") && "1".equals(jo.getString("isRequired")) ? true : false;
							f.inner = !jo.isNull("isInner") && "1".equals(jo.getString("isInner")) ? true : false;
							f.required = !jo.isNull("isRequired") && "1".equals(jo.getString("isRequired")) ? true : false;
							f.readonly = !jo.isNull("readonly") && "1".equals(jo.getString("readonly")) ? true : false;
							f.sequence = !jo.isNull("sequence") ? jo.getString("sequence") : "";
							f.defaultValue = !jo.isNull("defaultValue") ? jo.getString("defaultValue") : "";
							// component
							JSONObject component = jo.getJSONObject("component");
							f.length = !component.isNull("length") ? component.getString("length") : "";
							// extParam
							JSONObject extParam = jo.getJSONObject("extParam");
							String selectItems = !extParam.isNull("selectItem") ? extParam.getString("selectItem") : "";
							// selectItem holds options joined by "#". For example, "a#b#c" gives
							// three SelectableItems, each built from the same part text passed
							// twice.
							String[] split = selectItems.split("#");
							for (String item : split) {
								SelectableItem selectItem = new SelectableItem(item, item);
								f.options.add(selectItem);
							}
							f.max = !extParam.isNull("max") ? extParam.getString("max") : "";
							f.selectable = !extParam.isNull("selectable") && "1".equals(extParam.getString("selectable")) ? true : false;
							f.pwidth = !extParam.isNull("pwidth") ? extParam.getString("pwidth") : "";
							if("business_id".equals(f.code)){
								businessField = f;
							}
							fields.add(f);
						}
					}
				}
			} else {
				isSucc = false;
			}

		} catch (JSONException e) {
			isSucc = false;
			e.printStackTrace();
		}
		return isSucc;
	}
}
