/*
 * Parses a field-options body into FieldOption entries, taking each entry's type, code, value,
 * select_item and label. fields is recreated on every accepts call, so it holds only the last
 * body's entries, and missing keys become empty strings.
 */
package com.wellavan.lightapp.kehu.response;

import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.net.CmResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户字段选项响应
 * 
 * FieldOptionsResponse
 */
public class FieldOptionsResponse extends CmResponse
{
	public String code,message;
	public ArrayList<FieldOption> fields;

	public FieldOptionsResponse()
	{
		super(118);
	}
	
	@Override
	public boolean accepts(String body)
	{
		boolean result = false;
		try
		{
			JSONObject response = new JSONObject(body);
			JSONArray data;
			JSONObject card;
			FieldOption field;
			
			code = response.optString("code");
			message=response.optString("message");
			data = response.optJSONArray("data");
			fields = new ArrayList<FieldOption>();
			for (int i = 0; data != null && i < data.length(); i++)
			{
				// getJSONObject throws when a data element is not an object; parsing stops,
				// accepts returns false and fields keeps the entries read before it.
				card = data.getJSONObject(i);
				field = new FieldOption();
				field.fieldType = card.optString("field_type");
				// The entry's "code" key feeds fieldKey, while the top-level "code" fills the
				// response's own code field.
				field.fieldKey = card.optString("code");
				field.value = card.optString("value");
				field.selectItem = card.optString("select_item");
				field.label = card.optString("label");
				fields.add(field);
			}
			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
