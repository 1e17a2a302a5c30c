package com.wellavan.lightapp.returngoods.response;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnFormMetadataResponse extends ReturnResponse {

	public String code;
	public String message;
	/**
	 * The list is created with the object and never cleared, so calling accepts twice on one
	 * instance appends the fields again.
	 */
	public List<FormField> metadataFields = new ArrayList<FormField>();
	public FormField orderTypeField;

	public ReturnFormMetadataResponse() {
		super(510);
	}

	@Override
	public boolean accepts(String content) {
		// Returns false when code is missing or null, or on a JSON error part way through, which
		// is logged; fields parsed so far stay in the list.
		boolean result = true;
		try {
			JSONObject json = new JSONObject(content);
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// counts as no code.
			if (!json.isNull("code")) {
				this.code = json.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if (! json.isNull("metadata")) {
						JSONArray metadataArray = json.getJSONArray("metadata");
						for (int i = 0; i < metadataArray.length(); i++) {
							JSONObject jsonObject = metadataArray.getJSONObject(i);
							
							FormField field = new FormField();
							field.compId = jsonObject.isNull("compId") ? "" : jsonObject.getString("compId");
							field.type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
							field.name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
							field.code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
							// Flags are true only for the exact string "1". Values like "true" or
							// "01", a missing key or a null all give false.
							field.required = jsonObject.isNull("isRequired") ? false : "1".equals(jsonObject.getString("isRequired"));
							field.inner = jsonObject.isNull("isInner") ? false : "1".equals(jsonObject.getString("isInner"));
							field.required = jsonObject.isNull("isRequired") ? false : "1".equals(jsonObject.getString("isRequired"));
							field.readonly = jsonObject.isNull("readonly") ? false : "1".equals(jsonObject.getString("readonly"));
							field.sequence = jsonObject.isNull("sequence") ? "" : jsonObject.getString("sequence");
							field.defaultValue = jsonObject.isNull("defaultValue") ? "" : jsonObject.getString("defaultValue");
							
							// getJSONObject throws when component is missing or not an object,
							// which ends parsing through the catch below.
							JSONObject componentObject = jsonObject.getJSONObject("component");
							field.length = componentObject.isNull("length") ? "" : componentObject.getString("length");
							
							JSONObject extParamObject = jsonObject.getJSONObject("extParam");
							String selectItem = extParamObject.isNull("selectItem") ? "" : extParamObject.getString("selectItem");
							// selectItem is a #-separated list, and each piece becomes one option
							// built with the same string for both arguments. For example,
							// "Box#Bag" gives the options Box and Bag, and a trailing # adds no
							// extra option.
							String[] cars = selectItem.split("#");
							for (String item : cars) {
								SelectableItem si = new SelectableItem(item, item);
								field.options.add(si);
							}
							field.max = extParamObject.isNull("max") ? "" : extParamObject.getString("max");
							field.selectable = extParamObject.isNull("selectable") ? false : "1".equals(extParamObject.getString("selectable"));
							field.pwidth = extParamObject.isNull("pwidth") ? "" : extParamObject.getString("pwidth");
							
							metadataFields.add(field);
						}
					}
					// Fixed fields are parsed like the ones above, with defaultValueName added and
					// a check for the order-type code.
					if (! json.isNull("fixMetadata")) {
						JSONArray metadataArray = json.getJSONArray("fixMetadata");
						for (int i = 0; i < metadataArray.length(); i++) {
							JSONObject jsonObject = metadataArray.getJSONObject(i);
							
							FormField field = new FormField();
							field.compId = jsonObject.isNull("compId") ? "" : jsonObject.getString("compId");
							field.type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
							field.name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
							field.code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
							field.required = jsonObject.isNull("isRequired") ? false : "1".equals(jsonObject.getString("isRequired"));
							field.inner = jsonObject.isNull("isInner") ? false : "1".equals(jsonObject.getString("isInner"));
							field.required = jsonObject.isNull("isRequired") ? false : "1".equals(jsonObject.getString("isRequired"));
							field.readonly = jsonObject.isNull("readonly") ? false : "1".equals(jsonObject.getString("readonly"));
							field.sequence = jsonObject.isNull("sequence") ? "" : jsonObject.getString("sequence");
							field.defaultValue = jsonObject.isNull("defaultValue") ? "" : jsonObject.getString("defaultValue");
							field.defaultValueName = jsonObject.isNull("defaultValueName") ? "" : jsonObject.getString("defaultValueName");
							
							JSONObject componentObject = jsonObject.getJSONObject("component");
							field.length = componentObject.isNull("length") ? "" : componentObject.getString("length");
							
							JSONObject extParamObject = jsonObject.getJSONObject("extParam");
							String selectItem = extParamObject.isNull("selectItem") ? "" : extParamObject.getString("selectItem");
							String[] cars = selectItem.split("#");
							for (String item : cars) {
								SelectableItem si = new SelectableItem(item, item);
								field.options.add(si);
							}
							field.max = extParamObject.isNull("max") ? "" : extParamObject.getString("max");
							field.selectable = extParamObject.isNull("selectable") ? false : "1".equals(extParamObject.getString("selectable"));
							field.pwidth = extParamObject.isNull("pwidth") ? "" : extParamObject.getString("pwidth");
							
							if ("return_order_type".equals(field.code)) {
								this.orderTypeField = field;
							}
							
							metadataFields.add(field);
						}
					}
				} else {
					// A non-"1" code adds no fields and only records message when it is present.
					if (! json.isNull("message")) {
						this.message = json.getString("message");
					}
				}
			} else {
				result = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
